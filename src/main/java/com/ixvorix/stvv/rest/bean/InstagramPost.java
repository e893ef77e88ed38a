package com.ixvorix.stvv.rest.bean;

/**
 * One Instagram post (element of the instagram feed's "data"). created is "yyyy-MM-dd HH:mm:ss" (CET);
 * is_video "" marks a photo.
 */
public class InstagramPost {
	private String thumbnail;
	private String caption;
	private String url;
	/**
	 * Counts default to 0 when the reply omits them.
	 */
	private int comments;
	private int likes;
	/**
	 * The text holds no zone, so it has to be parsed as CET.
	 */
	private String created;
	/**
	 * A string, not a boolean: test for "" to detect a photo.
	 */
	private String is_video;

	public String getThumbnail() {
		return thumbnail;
	}
	public String getCaption() {
		return caption;
	}
	public String getUrl() {
		return url;
	}
	public int getComments() {
		return comments;
	}
	public int getLikes() {
		return likes;
	}
	public String getCreated() {
		return created;
	}
	public String getIs_video() {
		return is_video;
	}
}
