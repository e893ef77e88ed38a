/*
 * Holds one ticket of a season-ticket order, built from a ticket JSON object plus the id of the
 * order that owns it. The JSON constructor reads required keys in order and only logs a failure,
 * which leaves later fields at their declared defaults. The two prices are parsed only when their
 * text is present and is not "null".
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SeasonTicketOrdersTicketsBean implements Serializable {

	private int order_id = 0;
	private String ticket_desc = "";
	private String ticket_entrance = "";
	private String ticket_section = "";
	private String ticket_row = "";
	private String ticket_seat = "";
	private double ticket_price = 0.0;
	private double ticket_shipping_price = 0.0;
	/**
	 * Defaults to "N" and is overwritten with whatever string ticket_cancelled holds.
	 */
	private String ticket_cancelled = "N";
	private String barcode = "";
	
	private String card_serial = "";
		
	/**
	 * card_serial is not reset here, but its field initializer already gives "".
	 */
	public SeasonTicketOrdersTicketsBean(){
		this.order_id = 0;
		this.ticket_desc = "";
		this.ticket_entrance = "";
		this.ticket_section = "";
		this.ticket_row = "";
		this.ticket_seat = "";
		this.ticket_price = 0.0;
		this.ticket_shipping_price = 0.0;
		this.ticket_cancelled = "N";
		this.barcode = "";
	}    
	
	/**
	 * The order id comes from the caller rather than from the ticket JSON, which ties each ticket
	 * to the order that listed it.
	 */
	public SeasonTicketOrdersTicketsBean(int order_id , JSONObject jObj){

	try {
		
		setOrder_id(order_id);
		setTicket_desc(jObj.getString("ticket_desc"));
		setTicket_entrance(jObj.getString("ticket_entrance"));
		setTicket_section(jObj.getString("ticket_section"));
		setTicket_row(jObj.getString("ticket_row"));
		setTicket_seat(jObj.getString("ticket_seat"));
		// An empty or "null" price keeps 0.0. A value such as "15.5" becomes 15.5 through
		// getDouble, which also accepts numeric strings, while "abc" throws JSONException and
		// skips the remaining fields.
		if(null!=jObj.getString("ticket_price") && !jObj.getString("ticket_price").equals("") && !jObj.getString("ticket_price").equals("null") ){
			setTicket_price(jObj.getDouble("ticket_price"));
		}
		if(null!=jObj.getString("ticket_shipping_price") && !jObj.getString("ticket_shipping_price").equals("") && !jObj.getString("ticket_shipping_price").equals("null") ){
			setTicket_shipping_price(jObj.getDouble("ticket_shipping_price"));
		}
		setTicket_cancelled(jObj.getString("ticket_cancelled"));
		// barcode and card_serial are optional and stay "" when absent.
		if(jObj.has("barcode")){
			setBarcode(jObj.getString("barcode"));
		}
		if(jObj.has("card_serial")){
			setCard_serial(jObj.getString("card_serial"));
		}
	} catch (JSONException e) {
		Log.e("TicketApp", "SeasonTicketOrdersTicketsBean: " + e.getMessage());
    }catch (Exception e) {
		// Any other exception is also logged, so the constructor does not throw.
		Log.e("TicketApp", "SeasonTicketOrdersTicketsBean: " + e.getMessage());
    }
		
	}
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public String getTicket_desc() {
		return ticket_desc;
	}
	public void setTicket_desc(String ticket_desc) {
		this.ticket_desc = ticket_desc;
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
	public String getTicket_cancelled() {
		return ticket_cancelled;
	}
	public void setTicket_cancelled(String ticket_cancelled) {
		this.ticket_cancelled = ticket_cancelled;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getCard_serial() {
		return card_serial;
	}
	public void setCard_serial(String card_serial) {
		this.card_serial = card_serial;
	}
	
}
