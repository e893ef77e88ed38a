/*
 * Shares a news post as plain text through a system chooser. The post comes from the tag that
 * NewsAdapter sets on the share button. The original link is preferred over the post link, and the
 * title becomes the subject. The chooser starts on the adapter's activity with REQUEST_CODE_SHARE,
 * so any result returns to that activity. A null tag does nothing, and any exception is logged
 * rather than raised.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rss.PostDataNews;

class NewsAdapterShareClickListener implements View.OnClickListener {
  final NewsAdapter newsAdapter;

  NewsAdapterShareClickListener(final NewsAdapter newsAdapter) {
    this.newsAdapter = newsAdapter;
  }

  @Override
  public void onClick(View v) {
    try {
      PostDataNews n = (PostDataNews) v.getTag();
      if (n != null) {
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        String shareBody = null;
        // A null or empty original link falls back to the post link.
        if (n.getPostOriginalLink() != null && !n.getPostOriginalLink().equals("")) {
          shareBody = n.getPostOriginalLink();
        } else {
          shareBody = n.getPostLink();
        }
        String shareSub = n.getPostTitle();

        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        newsAdapter.mActivity.startActivityForResult(Intent.createChooser(myIntent, "Share via"), NewsAdapter.REQUEST_CODE_SHARE);
      }
    } catch (Exception e) {
      Log.e("SCWesterlo","PostItemNewsRVAdapter: " + e.getMessage());
    }
  }
}
