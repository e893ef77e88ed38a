/*
 * Pairs a numeric item type with a gallery post and an ad reference, all set in the constructor
 * and replaceable by setters. Nothing here checks that the type agrees with which reference is
 * non-null.
 */
package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataGallery;

public class GalleryItemBean {

    /**
     * Stored exactly as passed; no allowed values are defined or checked in this class.
     */
    private int itemType;
    private PostDataGallery galleryItems;
    private AdBean ad;

    public GalleryItemBean(int itemType, PostDataGallery galleryItems, AdBean ad) {
        this.itemType = itemType;
        this.galleryItems = galleryItems;
        this.ad = ad;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public PostDataGallery getGalleryItems() {
        return galleryItems;
    }

    public void setGalleryItems(PostDataGallery galleryItems) {
        this.galleryItems = galleryItems;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }
}
