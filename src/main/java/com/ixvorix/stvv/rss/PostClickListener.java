/*
 * Opens a news post in WebViewVideoActivity when clicked, after recording an analytics event
 * through the adapter's tracker; it reads the adapter's package-private activity and tracker
 * fields.
 */
package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;

class PostClickListener implements View.OnClickListener {

    final MultiLayoutNewsAdapter adapter;

    PostClickListener(MultiLayoutNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The title view's tag must hold a PostDataNews; a null tag skips the click.
        PostDataNews postData = (PostDataNews) v.findViewById(R.id.postTitleLabel).getTag();
        if (postData != null)
        {
            adapter.trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UI")
                    .setAction("News")
                    .setLabel("News Open")
                    .build());

            if (adapter.mActivity != null) {

                Intent webVideoActivity = new Intent(adapter.mActivity, WebViewVideoActivity.class);
                webVideoActivity.putExtra("link", postData.getPostLink());
                // Passes the original link alongside the feed link; it is an empty string when the
                // post had none.
                webVideoActivity.putExtra("original_link", postData.getPostOriginalLink());
                webVideoActivity.putExtra("allowSharing", true);

                // starting new activity
                adapter.mActivity.startActivity(webVideoActivity);
            }
        }
    }
}
