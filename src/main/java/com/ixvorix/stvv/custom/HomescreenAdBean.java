/*
 * Carries an isDownloaded flag together with the ad's path and link strings; all three come from
 * the constructor and there are no setters.
 */
package com.ixvorix.stvv.custom;

public class HomescreenAdBean {

    private boolean isDownloaded = false;
    private String adPath = null;
    private String link = null;

    public HomescreenAdBean(boolean isDownloaded, String adPath, String link) {
        this.isDownloaded = isDownloaded;
        this.adPath = adPath;
        this.link = link;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public String getAdPath() {
        return adPath;
    }

    public String getLink() {
        return link;
    }
}
