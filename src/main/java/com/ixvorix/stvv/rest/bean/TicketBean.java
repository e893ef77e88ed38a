/*
 * Models a ticket order response: success and payment flags, one TData order with its TicketData
 * lines, and the saved PaymentOption entries. The three nested classes are inner, not static, so
 * code outside a TicketBean instance must create them as bean.new TData(). Every string starts as
 * "" and every list starts empty, so getters on a fresh instance do not return null.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

public class TicketBean {
	private boolean success;
	private boolean process_payment;
	private TData data;
	private ArrayList<PaymentOption> payment_options;
	
	
	/**
	 * Both flags default to true, so a bean whose flags are never set reads as a successful order
	 * that still needs payment.
	 */
	public TicketBean() {
		super();
		this.success = true;
		this.process_payment = true;
		this.data = new TData();
		this.payment_options = new ArrayList<PaymentOption>();
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public boolean isProcess_payment() {
		return process_payment;
	}
	public void setProcess_payment(boolean process_payment) {
		this.process_payment = process_payment;
	}
	public TData getData() {
		return data;
	}
	public void setData(TData data) {
		this.data = data;
	}
	public ArrayList<PaymentOption> getPayment_options() {
		return payment_options;
	}
	public void setPayment_options(ArrayList<PaymentOption> payment_options) {
		this.payment_options = payment_options;
	}



	/**
	 * One stored payment method. The card fields and the bank field sit side by side, and nothing
	 * here enforces which ones are filled for a given type.
	 */
	public class PaymentOption{
		private String type = "";
		private String stripeCustomer = "";
		private String card_brand = "";
		private String card_last4 = "";
		private String card_number_masked = "";
		private String bank = "";

		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getStripeCustomer() {
			return stripeCustomer;
		}
		public void setStripeCustomer(String stripeCustomer) {
			this.stripeCustomer = stripeCustomer;
		}
		public String getCard_brand() {
			return card_brand;
		}
		public void setCard_brand(String card_brand) {
			this.card_brand = card_brand;
		}
		public String getCard_last4() {
			return card_last4;
		}
		public void setCard_last4(String card_last4) {
			this.card_last4 = card_last4;
		}
		public String getCard_number_masked() {
			return card_number_masked;
		}
		public void setCard_number_masked(String card_number_masked) {
			this.card_number_masked = card_number_masked;
		}
		public String getBank() {
			return bank;
		}
		public void setBank(String bank) {
			this.bank = bank;
		}
		
		
	}

	/**
	 * Order header. It keeps local ids (order_id, customer_id, match_id) apart from remote ones
	 * (remote_customer_id, remote_match_id). ticket_count is stored on its own and is not derived
	 * from ticket_data.size(), so the two can differ.
	 */
	public class TData{
		private String order_id ;
		private String order_guid;
		private String sro_user_id;
		/**
		 * Stored as a double, so sums of prices can pick up binary rounding, for example 0.1 + 0.2
		 * gives 0.30000000000000004.
		 */
		private double order_price;
		private String order_status;
		private String remote_match_id;
		private int ticket_count;
		private ArrayList<TicketData> ticket_data ;
		private String customer_id ;
		private String remote_customer_id;
		private String match_id ;

		public TData(){
			this.order_id = "";
			this.order_guid = "";
			this.sro_user_id = "";
			this.order_price = 0.0;
			this.order_status = "";
			this.remote_match_id = "";
			this.ticket_count = 0;
			this.ticket_data = new ArrayList<TicketData>();
			this.customer_id = "";
			this.remote_customer_id = "";
			this.match_id = "";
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
		public String getSro_user_id() {
			return sro_user_id;
		}
		public void setSro_user_id(String sro_user_id) {
			this.sro_user_id = sro_user_id;
		}
		public double getOrder_price() {
			return order_price;
		}
		public void setOrder_price(double order_price) {
			this.order_price = order_price;
		}
		public String getOrder_status() {
			return order_status;
		}
		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}
		
		public int getTicket_count() {
			return ticket_count;
		}
		public void setTicket_count(int ticket_count) {
			this.ticket_count = ticket_count;
		}
		public ArrayList<TicketData> getTicket_data() {
			return ticket_data;
		}
		public void setTicket_data(ArrayList<TicketData> ticket_data) {
			this.ticket_data = ticket_data;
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
		
		

	}
	
	/**
	 * One ticket line in an order, with its seat location, price, shipping price and a cancelled
	 * flag that defaults to false.
	 */
	public class TicketData{
		private String sro_event_id;
		private String ticket_detail;
		private String ticket_entrance;
		private String ticket_section;
		private String ticket_row;
		private String ticket_seat;
		private double ticket_price;
		/**
		 * Shipping is kept apart from ticket_price, so a total has to add the two.
		 */
		private double ticket_shipping_price;
		private boolean ticket_cancelled;
		
		public TicketData(){
			this.sro_event_id = "";
			this.ticket_detail = "";
			this.ticket_entrance = "";
			this.ticket_section = "";
			this.ticket_row = "";
			this.ticket_seat = "";
			this.ticket_price = 0.0;
			this.ticket_shipping_price = 0.0;
			this.ticket_cancelled = false;
		}
		public String getSro_event_id() {
			return sro_event_id;
		}
		public void setSro_event_id(String sro_event_id) {
			this.sro_event_id = sro_event_id;
		}
		public String getTicket_detail() {
			return ticket_detail;
		}
		public void setTicket_detail(String ticket_detail) {
			this.ticket_detail = ticket_detail;
		}
		public String getTicket_entrance() {
			return ticket_entrance;
		}
		public void setTicket_entrance(String ticket_entrance) {
			this.ticket_entrance = ticket_entrance;
		}
		public String getTicket_section() {
			return ticket_section;
		}
		public void setTicket_section(String ticket_section) {
			this.ticket_section = ticket_section;
		}
		public String getTicket_row() {
			return ticket_row;
		}
		public void setTicket_row(String ticket_row) {
			this.ticket_row = ticket_row;
		}
		public String getTicket_seat() {
			return ticket_seat;
		}
		public void setTicket_seat(String ticket_seat) {
			this.ticket_seat = ticket_seat;
		}
		public double getTicket_price() {
			return ticket_price;
		}
		public void setTicket_price(double ticket_price) {
			this.ticket_price = ticket_price;
		}
		public double getTicket_shipping_price() {
			return ticket_shipping_price;
		}
		public void setTicket_shipping_price(double ticket_shipping_price) {
			this.ticket_shipping_price = ticket_shipping_price;
		}
		public boolean isTicket_cancelled() {
			return ticket_cancelled;
		}
		public void setTicket_cancelled(boolean ticket_cancelled) {
			this.ticket_cancelled = ticket_cancelled;
		}
		
		
	}
}
