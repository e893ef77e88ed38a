/*
 * Holds one news post's thumbnail, title, description, date and links, parsed from a JSON feed
 * object or set through setters. The news adapter reads the thumbnail, title, link and date to
 * fill a row, and the click and share listeners read the link and original link. Parsing runs key
 * by key, so a missing required key logs an error and leaves the remaining fields at their
 * defaults.
 */
package com.ixvorix.stvv.rss;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDataNews {

    /**
     * Null means no image; the adapter then clears the row's image view.
     */
    private String postThumbUrl = null;
    private String postTitle = "";
    private String postDescription = "";
    private String postDate = "";
    private String postLink = "";
    private String postOriginalLink = "";

    public PostDataNews() {

    }

    public PostDataNews(JSONObject data) {
        try {
            // Html.fromHtml converts markup into text; the "" prefix keeps it as a plain String.
            setPostTitle("" + Html.fromHtml(data.getString("title")));

            if (data.has("image")) {
                setPostThumbUrl(data.getString("image"));
            }

            setPostLink(data.getString("link"));

            // Set only when present and non-empty, so listeners that prefer it over postLink fall
            // back when it stays "".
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
