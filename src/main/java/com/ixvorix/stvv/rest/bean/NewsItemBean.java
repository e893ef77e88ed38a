/*
 * Wraps one list entry that can carry a PostDataNews item, an AdBean, or both, tagged with an int
 * itemType. The class does not check that the tag matches which reference is set.
 */
package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataNews;

public class NewsItemBean {
    /**
     * The initializer 1 never survives, because the only constructor always overwrites it with its
     * argument.
     */
    private int itemType = 1;
    private PostDataNews news = null;
    private AdBean ad = null;

    public NewsItemBean(int itemType, PostDataNews news, AdBean ad) {
        this.itemType = itemType;
        this.news = news;
        this.ad = ad;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public PostDataNews getNews() {
        return news;
    }

    public void setNews(PostDataNews news) {
        this.news = news;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }
}
