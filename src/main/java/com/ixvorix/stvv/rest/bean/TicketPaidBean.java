/*
 * Records the result of a ticket payment. It holds the order and guid, the local and remote
 * customer and match ids, the transaction id or error text, the amount, the ticket count and who
 * paid. Every string starts as "", apart from paid, and the numbers start at zero.
 */
package com.ixvorix.stvv.rest.bean;

public class TicketPaidBean {
	private String order_id;
	private String order_guid;
	private String customer_id;
	private String remote_customer_id;
	private String match_id;
	private String remote_match_id;
	private String transaction_id;
	private String transaction_error;
	private double amount;
	private int ticket_count;
	/**
	 * Kept as a string rather than a boolean. The constructor sets it to "Y".
	 */
	private String paid;
	private String paid_by;
	public TicketPaidBean() {
		super();
		this.order_id = "";
		this.order_guid = "";
		this.customer_id = "";
		this.remote_customer_id = "";
		this.match_id = "";
		this.remote_match_id = "";
		this.transaction_id = "";
		// An empty string, not null, means no error has been recorded.
		this.transaction_error = "";
		this.amount = 0.0;
		this.ticket_count = 0;
		// A fresh instance is already marked "Y", so a caller recording a failed payment must call
		// setPaid itself. Otherwise the bean still reads "Y" next to a non-empty
		// transaction_error.
		this.paid = "Y";
		this.paid_by = "";
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_guid() {
		return order_guid;
	}
	public void setOrder_guid(String order_guid) {
		this.order_guid = order_guid;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getRemote_customer_id() {
		return remote_customer_id;
	}
	public void setRemote_customer_id(String remote_customer_id) {
		this.remote_customer_id = remote_customer_id;
	}
	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public String getRemote_match_id() {
		return remote_match_id;
	}
	public void setRemote_match_id(String remote_match_id) {
		this.remote_match_id = remote_match_id;
	}
	public String getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}
	public String getTransaction_error() {
		return transaction_error;
	}
	public void setTransaction_error(String transaction_error) {
		this.transaction_error = transaction_error;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getTicket_count() {
		return ticket_count;
	}
	public void setTicket_count(int ticket_count) {
		this.ticket_count = ticket_count;
	}
	public String getPaid() {
		return paid;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public String getPaid_by() {
		return paid_by;
	}
	public void setPaid_by(String paid_by) {
		this.paid_by = paid_by;
	}
	
	
}
