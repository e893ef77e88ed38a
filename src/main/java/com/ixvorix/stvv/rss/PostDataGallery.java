/*
 * Holds one gallery post's thumbnail, title, description, date and links, optionally filled from a
 * JSON object. The JSON constructor reads keys in order and stops at the first missing required
 * one, logging the error and leaving later fields at their defaults.
 */
package com.ixvorix.stvv.rss;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDataGallery {

    /**
     * Null marks a post without an image; the other fields default to empty strings.
     */
    private String postThumbUrl = null;
    private String postTitle = "";
    private String postDescription = "";
    private String postDate = "";
    private String postLink = "";
    private String postOriginalLink = "";

    public PostDataGallery() {    }

    public PostDataGallery(JSONObject data) {
        try {
            // fromHtml turns markup into text, and concatenating with "" keeps only the plain
            // string, dropping spans.
            setPostTitle("" + Html.fromHtml(data.getString("title")));

            // image is optional; without it the thumbnail stays null.
            if (data.has("image")) {
                setPostThumbUrl(data.getString("image"));
            }

            // getString throws JSONException for a missing key, so a post without link also loses
            // its date.
            setPostLink(data.getString("link"));

            // An empty original_link keeps the "" default.
            if (data.has("original_link") && data.getString("original_link") != null && !data.getString("original_link").equals("")) {
                setPostOriginalLink(data.getString("original_link"));
            }

            setPostDate(data.getString("published"));

        } catch (NumberFormatException e) {
            Log.e("FanFeed", "PostDataNews 1: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("FanFeed", "PostDataNews 2: " + e.getMessage());
        }
    }

    public String getPostThumbUrl() {
        return postThumbUrl;
    }

    public void setPostThumbUrl(String postThumbUrl) {
        this.postThumbUrl = postThumbUrl;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getPostLink() {
        return postLink;
    }

    public void setPostLink(String postLink) {
        this.postLink = postLink;
    }

    public String getPostOriginalLink() {
        return postOriginalLink;
    }

    public void setPostOriginalLink(String postOriginalLink) {
        this.postOriginalLink = postOriginalLink;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public void setPostDescription(String postDescription) {
        this.postDescription = postDescription;
    }
}
