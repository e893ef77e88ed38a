/*
 * Holds one season-ticket order parsed from a server JSON object, with its tickets built as
 * SeasonTicketOrdersTicketsBean entries that carry the order's id. Both constructors reset every
 * field to the same defaults, so tickets is never null right after construction. Parsing reads
 * required keys in sequence and only logs a failure, which leaves later fields at their defaults.
 * getCardIcon maps the payment method text to a drawable resource.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import com.ixvorix.stvv.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeasonTicketOrdersBean  implements Serializable {

	private int order_id 				=0;
	private String order_date 			="";
	private String order_amount 		="";
	private int order_ticket_count 		=0;
	private String order_paid_by 		="";
	private String customer_name 		="";
	private String remote_match_id 		="";
	private boolean scannable 			= false;
	private String message 				="";
	private String order_type 			="";
	private String subscription_name 	="";
	/**
	 * This list is public and also reachable through its getter and setter. Both constructors
	 * create it empty, so it becomes null only if setTickets is passed null.
	 */
	public ArrayList<SeasonTicketOrdersTicketsBean> tickets;
	
	public SeasonTicketOrdersBean(){
		this.order_id = 0;
		this.order_date = "";
		this.order_amount = "";
		this.order_ticket_count = 0;
		this.order_paid_by = "";
		this.customer_name = "";
		this.remote_match_id = "";
		this.scannable = false;
		this.message= "";
		this.order_type= "";
		this.subscription_name= "";
		this.tickets = new ArrayList<SeasonTicketOrdersTicketsBean>();
	}
	public SeasonTicketOrdersBean(JSONObject jObj){
		this.order_id = 0;
		this.order_date = "";
		this.order_amount = "";
		this.order_ticket_count = 0;
		this.order_paid_by = "";
		this.customer_name = "";
		this.remote_match_id = "";
		this.scannable = false;
		this.message= "";
		this.order_type= "";
		this.subscription_name= "";
		this.tickets = new ArrayList<SeasonTicketOrdersTicketsBean>();
		try{
			setOrder_id(jObj.getInt("order_id"));
			setOrder_date(jObj.getString("order_date"));
			setOrder_amount(jObj.getString("order_amount"));
			setOrder_ticket_count(jObj.getInt("order_ticket_count"));
			setOrder_paid_by(jObj.getString("order_paid_by"));
			setCustomer_name(jObj.getString("customer_name"));
			// The server key remote_serie_id is stored in the remote_match_id field.
			setRemote_match_id(jObj.getString("remote_serie_id"));
			// scannable and message are optional; when absent they keep false and "".
			if(jObj.has("scannable")){
				setScannable(jObj.getBoolean("scannable"));
			}
			if(jObj.has("message")){
				setMessage(jObj.getString("message"));
			}
			setOrder_type(jObj.getString("order_type"));
			setSubscription_name(jObj.getString("subscription_name"));
			
			// Each array element goes to the ticket bean constructor together with order_id. A
			// JSONException on one element is logged, and the loop then moves on to the next
			// element.
			if(jObj.has("tickets")){
				JSONArray tickets = jObj.getJSONArray("tickets");
				for(int i = 0; i < tickets.length(); i++){
					try{
						 this.tickets.add(new SeasonTicketOrdersTicketsBean(jObj.getInt("order_id"), (JSONObject) tickets.get(i)));
					}catch (JSONException e) {
						Log.e("TicketApp", "SeasonTicketOrdersBean: " + e.getMessage());
			        }
				}
			}
	
                
		}catch (JSONException e) {
			Log.e("TicketApp", "SeasonTicketOrdersBean: " + e.getMessage());
        }catch (Exception e) {
			// Catches any other exception thrown while building the order or its tickets, so the
			// constructor itself does not throw.
			Log.e("TicketApp", "SeasonTicketOrdersBean: " + e.getMessage());
        }
		
	}
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		// A null amount is ignored and the previous value kept; otherwise commas become dots, so
		// "12,50" is stored as "12.50".
		if(null!=order_amount)
			this.order_amount = order_amount.replace(",", ".");
	}
	public int getOrder_ticket_count() {
		return order_ticket_count;
	}
	public void setOrder_ticket_count(int order_ticket_count) {
		this.order_ticket_count = order_ticket_count;
	}
	public String getOrder_paid_by() {
		return order_paid_by;
	}
	public void setOrder_paid_by(String order_paid_by) {
		this.order_paid_by = order_paid_by;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getRemote_match_id() {
		return remote_match_id;
	}
	public void setRemote_match_id(String remote_match_id) {
		this.remote_match_id = remote_match_id;
	}
	
	public ArrayList<SeasonTicketOrdersTicketsBean> getTickets() {
		return tickets;
	}
	public void setTickets(ArrayList<SeasonTicketOrdersTicketsBean> tickets) {
		this.tickets = tickets;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	/**
	 * Compares order_paid_by ignoring case. "amex", "discover", "ideal", "mastercard", "stripe"
	 * and "visa" each select their own icon, and any other value, including "", falls back to the
	 * stripe drawable. The three if-chains test distinct strings, so at most one branch sets res.
	 */
	public int getCardIcon() {
		int res=R.drawable.stripe;
		
		if("amex".equalsIgnoreCase(getOrder_paid_by())){
			res=R.drawable.ic_amex;
		}
		else
		if("discover".equalsIgnoreCase(getOrder_paid_by()))
    	{
    		res=R.drawable.ic_discover;
    	}
		else
		if("ideal".equalsIgnoreCase(getOrder_paid_by()))
    	{
    		res=R.drawable.ideal;
    	}
    	
    	
		if("mastercard".equalsIgnoreCase(getOrder_paid_by())){
			res=R.drawable.ic_mastercard;
		}
		else
		if("stripe".equalsIgnoreCase(getOrder_paid_by()))
    	{
    		res=R.drawable.stripe;
    	}
		
		
		if("visa".equalsIgnoreCase(getOrder_paid_by())){
			res=R.drawable.ic_visa;
		}
		return res;
	}
	
	
	public boolean isScannable() {
		return this.scannable;
	}
	public void setScannable(boolean scannable) {
		this.scannable = scannable;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSubscription_name() {
		return subscription_name;
	}
	public void setSubscription_name(String subscription_name) {
		this.subscription_name = subscription_name;
	}
	
}
