/*
 * Shares a tweet through the system chooser when a view is clicked. It reads the TweetData stored
 * as the clicked view's tag and starts an ACTION_SEND plain-text intent from the adapter's
 * activity with REQUEST_CODE_SHARE. A view without a tag does nothing, and any exception is only
 * logged.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rest.bean.TweetData;

class ShareClickListener implements View.OnClickListener {

    final RestTweetRVAdapter adapter;

    ShareClickListener(final RestTweetRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // A tag of any other type throws ClassCastException, which the catch below logs.
            TweetData tweetData = (TweetData) view.getTag();
            if (tweetData != null) {
                // share the tweet text and the profile image URL
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String sImage = tweetData.getProfileImageUrl();
                intent.putExtra(Intent.EXTRA_SUBJECT, tweetData.getTweetText());
                // The tweet text goes in the subject, and the body carries the profile image URL.
                intent.putExtra(Intent.EXTRA_TEXT, sImage);
                adapter.mActivity.startActivityForResult(Intent.createChooser(intent, "Share via"), RestTweetRVAdapter.REQUEST_CODE_SHARE);
            }
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestTweetRVAdapter: " + e.getMessage());
        }
    }

}
