/*
 * Wraps one row of a video list that holds either a PostDataVideo or an AdBean, tagged by an int
 * item type.
 */
package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataVideo;

public class VideoItemBean {
	private int itemType;
	private PostDataVideo video;
	private AdBean ad;
	
	/**
	 * Nothing checks that itemType agrees with which of video or ad is set. Either one may be
	 * null, and the caller picks the type that tells readers which one to use.
	 */
	public VideoItemBean(int itemType, PostDataVideo video, AdBean ad) {
		super();
		this.itemType = itemType;
		this.video = video;
		this.ad = ad;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public PostDataVideo getVideo() {
		return video;
	}
	public void setVideo(PostDataVideo video) {
		this.video = video;
	}
	public AdBean getAd() {
		return ad;
	}
	public void setAd(AdBean ad) {
		this.ad = ad;
	}
	
	
}
