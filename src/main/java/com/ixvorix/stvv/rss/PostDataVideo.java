package com.ixvorix.stvv.rss;

/**
 * Video post: the same fields as a news post (thumbnail, title, description, date, link, original
 * link) plus id, duration and views.
 */
public class PostDataVideo extends PostDataNews {

    private String postId = "";
    private String postDuration = "";
    private String postViews = "";

    /**
     * The parameter order differs from the field order: description comes before thumbnail, and
     * the original link comes last. All are Strings, so a swapped argument compiles.
     */
    public PostDataVideo(String postId, String postDescription, String postThumbUrl, String postTitle, String postDate,
                         String postLink, String postDuration, String postViews, String postOriginalLink) {
        this.postId = postId;
        setPostDescription(postDescription);
        setPostThumbUrl(postThumbUrl);
        setPostTitle(postTitle);
        setPostDate(postDate);
        setPostLink(postLink);
        this.postDuration = postDuration;
        this.postViews = postViews;
        setPostOriginalLink(postOriginalLink);
    }
}
