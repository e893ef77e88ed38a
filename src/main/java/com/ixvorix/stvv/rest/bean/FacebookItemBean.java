/*
 * Holds one feed entry made of an item type, a post and an ad. The only constructor supplies all
 * three, so the field defaults are always overwritten on construction.
 */
package com.ixvorix.stvv.rest.bean;

public class FacebookItemBean {
	private int itemType = 1;
	private FacebookPost post = null;
	private AdBean ad = null;
	
	public FacebookItemBean(int itemType, FacebookPost post, AdBean ad){
		this.itemType = itemType;
		this.post = post;
		this.ad = ad;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public FacebookPost getPost() {
		return post;
	}

	public void setPost(FacebookPost post) {
		this.post = post;
	}

	public AdBean getAd() {
		return ad;
	}

	public void setAd(AdBean ad) {
		this.ad = ad;
	}
	
	
}
