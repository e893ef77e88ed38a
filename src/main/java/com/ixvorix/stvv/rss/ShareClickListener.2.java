package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rest.bean.FacebookPost;

/**
 * Listener for the ShareButton: sends the designated link through intent, so the user can decide with which application to send it further.
 */
class ShareClickListener implements View.OnClickListener {
    final PostItemFacebookRVAdapter adapter;

    ShareClickListener(final PostItemFacebookRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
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
                // The request code matches REQUEST_CODE_SHARE in the adapter. Reaching mActivity
                // works because that field is package-private.
                adapter.mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 1111);
            }
        } catch (Exception e) {
            Log.e("SCWesterlo", "PostItemFacebookRVAdapter: " + e.getMessage());
        }
    }

}
