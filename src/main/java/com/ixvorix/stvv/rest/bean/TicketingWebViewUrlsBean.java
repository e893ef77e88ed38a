/*
 * Holds two web view URLs, one for ticketing and one for parking.
 */
package com.ixvorix.stvv.rest.bean;

public class TicketingWebViewUrlsBean {
	private String ticketing;
	private String parking;
	/**
	 * Unlike the other beans, both URLs default to null, so callers must check for null before
	 * loading either one.
	 */
	public TicketingWebViewUrlsBean() {
		super();
		this.ticketing = null;
		this.parking = null;
	}
	public String getTicketing() {
		return ticketing;
	}
	public void setTicketing(String ticketing) {
		this.ticketing = ticketing;
	}
	public String getParking() {
		return parking;
	}
	public void setParking(String parking) {
		this.parking = parking;
	}
	

}
