package com.ixvorix.stvv.rest.bean;

/**
 * One live commentary line; the text is HTML.
 */
public class TweetDataLive {
	/**
	 * Holds HTML markup, not plain text.
	 */
	private String text;

	public String getText() {
		return text;
	}
}
