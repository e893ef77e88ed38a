package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataNews;

/**
 * A Facebook post: the same fields as a news post (image, message as title, date, link) plus its
 * description.
 */
public class FacebookPost extends PostDataNews {

	private String postId = "";

	/**
	 * postTitle carries the post's message. postId is kept only here, not in the news fields.
	 */
	public FacebookPost(String postId, String desc, String postThumbUrl, String postTitle, String postDate, String postLink) {
		this.postId = postId;
		setPostDescription(desc);
		setPostThumbUrl(postThumbUrl);
		setPostTitle(postTitle);
		setPostDate(postDate);
		setPostLink(postLink);
	}

	/**
	 * Returns the desc given to the constructor, stored as the post description.
	 */
	public String getDesc() {
		return getPostDescription();
	}
}
