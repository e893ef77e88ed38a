package com.ixvorix.stvv.rest.bean;

/**
 * One tweet: author image, name and handle, the text (HTML) and createdAt ("dd.MM.yyyy HH:mm:ss", CET).
 */
public class TweetData {
	private String profileImageUrl;
	private String name;
	private String screenName;
	private String tweetText;
	/**
	 * A plain string in day-first order, so it does not sort by time. Parse it with that pattern
	 * and zone before comparing.
	 */
	private String createdAt;

	public String getProfileImageUrl() {
		return profileImageUrl;
	}
	public String getName() {
		return name;
	}
	public String getScreenName() {
		return screenName;
	}
	public String getTweetText() {
		return tweetText;
	}
	public String getCreatedAt() {
		return createdAt;
	}
}
