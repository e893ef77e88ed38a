package com.ixvorix.stvv.rest.bean;

/**
 * One club TV video: thumbnail image, title and the video URL.
 */
public class PostDataVideoTv {
	private String id;
	private String image;
	private String title;
	private String video;

	/**
	 * Arguments run id, image, title, video, all Strings, so a swapped pair compiles. id has no
	 * getter.
	 */
	public PostDataVideoTv(String id, String image, String title, String video) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.video = video;
	}

	public String getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
	public String getVideo() {
		return video;
	}
}
