package com.ixvorix.stvv.rest.bean;

/**
 * An ad placed between feed items (element of a feed reply's "ads"): position is the list index it goes to,
 * type is "image" or "video", ad_url the image or video and link where a tap leads.
 */
public class AdBean {
	/**
	 * Defaults to 0 when the reply omits it, placing the ad at the start of the list.
	 */
	private int position = 0;
	private String ad_url;
	private String type;
	private String link;

	public int getPosition() {
		return position;
	}
	public String getAd_url() {
		return ad_url;
	}
	public String getType() {
		return type;
	}
	public String getLink() {
		return link;
	}
}
