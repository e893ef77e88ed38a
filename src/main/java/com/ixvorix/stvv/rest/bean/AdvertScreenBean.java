/*
 * Holds one advert's placement, size, content and timing settings, with defaults for a home-screen
 * image banner. It decides from a stored timestamp whether the advert has expired. The caller
 * stamps unixtime in seconds, and calculateValidity compares that stamp against the current clock.
 */
package com.ixvorix.stvv.rest.bean;

public class AdvertScreenBean {

	private String ad_id ="";
	private String ad_display = "banner";
	private int ad_width =0;
	private int ad_height = 0;
	private String ad_screen = "home";
	private String ad_type = "image";
	private String ad_content = null;
	private String ad_destination = null;
	/**
	 * Default display time 30 and validity window 300; the validity window is read in seconds by
	 * calculateValidity.
	 */
	private int ad_display_time = 30;
	private int ad_validity_time = 300;
	/**
	 * Seconds since the epoch. The default 0 means the advert was never stamped, and
	 * calculateValidity treats that as valid.
	 */
	private long unixtime = 0;
	
	/**
	 * Returns true when no timestamp is set (zero or negative) or when the seconds elapsed since
	 * it are at most ad_validity_time. Example with validity 300 and unixtime 1000: at now 1250
	 * the gap is 250, so valid; at now 1301 the gap is 301, so expired. A timestamp in the future
	 * gives a negative gap and counts as valid.
	 */
	public boolean calculateValidity(){		
		long current_time = System.currentTimeMillis()/1000;
		if(
				unixtime <= 0 ||
				(current_time - unixtime <= ad_validity_time)
		){
			return true;
		}else{
			return false;
		}
	}
	
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public int getAd_width() {
		return ad_width;
	}
	public void setAd_width(int ad_width) {
		this.ad_width = ad_width;
	}
	public int getAd_height() {
		return ad_height;
	}
	public void setAd_height(int ad_height) {
		this.ad_height = ad_height;
	}
	public String getAd_screen() {
		return ad_screen;
	}
	public void setAd_screen(String ad_screen) {
		this.ad_screen = ad_screen;
	}
	public String getAd_type() {
		return ad_type;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public String getAd_content() {
		return ad_content;
	}
	public void setAd_content(String ad_content) {
		this.ad_content = ad_content;
	}
	public String getAd_destination() {
		return ad_destination;
	}
	public void setAd_destination(String ad_destination) {
		this.ad_destination = ad_destination;
	}
	public int getAd_display_time() {
		return ad_display_time;
	}
	public void setAd_display_time(int ad_display_time) {
		this.ad_display_time = ad_display_time;
	}
	public int getAd_validity_time() {
		return ad_validity_time;
	}
	public void setAd_validity_time(int ad_validity_time) {
		this.ad_validity_time = ad_validity_time;
	}
	public long getUnixtime() {
		return unixtime;
	}
	public void setUnixtime(long unixtime) {
		this.unixtime = unixtime;
	}
	public String getAd_display() {
		return ad_display;
	}
	public void setAd_display(String ad_display) {
		this.ad_display = ad_display;
	}
	
	
}
