package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rest.bean.FacebookPost;

/**
 * Shares a post through the system chooser and prefers the original link over the feed link.
 * Serves both the news adapter (tag PostDataNews) and the Facebook adapter (tag FacebookPost).
 */
class ShareClickListener implements View.OnClickListener {

    final MultiLayoutNewsAdapter adapter;
    final PostItemFacebookRVAdapter fbAdapter;

    ShareClickListener(MultiLayoutNewsAdapter adapter) {
        this.adapter = adapter;
        this.fbAdapter = null;
    }

    ShareClickListener(final PostItemFacebookRVAdapter adapter) {
        this.adapter = null;
        this.fbAdapter = adapter;
    }

    @Override
    public void onClick(View view) {

        if (fbAdapter != null) {
            shareFacebookPost(view);
            return;
        }

        try {
            // A tag that is not a PostDataNews throws here and is only logged, so nothing is
            // shared.
            PostDataNews post = (PostDataNews) view.getTag();
            if (post != null)
            {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String link = post.getPostLink();
                if (post.getPostOriginalLink() != null && !post.getPostOriginalLink().equals(""))
                {
                    link = post.getPostOriginalLink();
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, post.getPostTitle());
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                adapter.mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), MultiLayoutNewsAdapter.REQUEST_CODE_SHARE);
            }
        }
        catch (Exception ex)
        {
            Log.e("FanFeed", "PostItemNewsRVAdapter: " + ex.getMessage());
        }
    }

    /**
     * Listener for the ShareButton of the Facebook adapter: sends the designated link through intent, so the user can
     * decide with which application to send it further.
     */
    private void shareFacebookPost(View view) {
        try {
            // The view tag must hold a FacebookPost. Any other tag type throws ClassCastException,
            // which is caught and logged below.
            FacebookPost post = (FacebookPost) view.getTag();
            if (post != null) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String url = post.getPostLink();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, post.getPostTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                // Reaching mActivity works because that field is package-private.
                fbAdapter.mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), PostItemFacebookRVAdapter.REQUEST_CODE_SHARE);
            }
        } catch (Exception e) {
            Log.e("SCWesterlo", "PostItemFacebookRVAdapter: " + e.getMessage());
        }
    }
}
