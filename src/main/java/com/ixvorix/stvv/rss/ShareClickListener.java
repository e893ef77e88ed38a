package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Shares a post through the system chooser and prefers the original link over the feed link.
 */
class ShareClickListener implements View.OnClickListener {

    final MultiLayoutNewsAdapter adapter;

    ShareClickListener(MultiLayoutNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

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
                // 1111 matches the news adapter's REQUEST_CODE_SHARE, so a result would be
                // delivered to mActivity's onActivityResult.
                adapter.mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 1111);
            }
        }
        catch (Exception ex)
        {
            Log.e("FanFeed", "PostItemNewsRVAdapter: " + ex.getMessage());
        }
    }
}
