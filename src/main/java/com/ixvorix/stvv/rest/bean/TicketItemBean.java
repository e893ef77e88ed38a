/*
 * Holds the seat location and prices of one ticket: entrance, section, row and seat strings, plus
 * a ticket price and a shipping price. It matches part of TicketBean.TicketData, in camelCase and
 * without the event id, detail or cancelled flag. All strings start as "" and both prices start at
 * 0.0.
 */
package com.ixvorix.stvv.rest.bean;

public class TicketItemBean {
	private String ticketEntrance;
	private String ticketSection;
	private String ticketRow;
	private String ticketSeat;
	/**
	 * Both prices are doubles with no currency field, so the unit is whatever the caller stores.
	 */
	private double ticketPrice;
	private double ticketShippingPrice;
	public TicketItemBean() {
		super();
		this.ticketEntrance = "";
		this.ticketSection = "";
		this.ticketRow = "";
		this.ticketSeat = "";
		this.ticketPrice = 0.0;
		this.ticketShippingPrice = 0.0;
	}
	public String getTicketEntrance() {
		return ticketEntrance;
	}
	public void setTicketEntrance(String ticketEntrance) {
		this.ticketEntrance = ticketEntrance;
	}
	public String getTicketSection() {
		return ticketSection;
	}
	public void setTicketSection(String ticketSection) {
		this.ticketSection = ticketSection;
	}
	public String getTicketRow() {
		return ticketRow;
	}
	public void setTicketRow(String ticketRow) {
		this.ticketRow = ticketRow;
	}
	public String getTicketSeat() {
		return ticketSeat;
	}
	public void setTicketSeat(String ticketSeat) {
		this.ticketSeat = ticketSeat;
	}
	public double getTicketPrice() {
		return ticketPrice;
	}
	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public double getTicketShippingPrice() {
		return ticketShippingPrice;
	}
	public void setTicketShippingPrice(double ticketShippingPrice) {
		this.ticketShippingPrice = ticketShippingPrice;
	}
	
	
}
