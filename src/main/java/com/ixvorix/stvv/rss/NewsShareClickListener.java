/*
 * Shares a news item as plain text through the system chooser, reading the item from the clicked
 * view's tag and launching from the adapter's activity.
 */
package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class NewsShareClickListener implements View.OnClickListener {
	final PostItemNewsRVAdapter adapter;

	NewsShareClickListener(final PostItemNewsRVAdapter adapter) {
		this.adapter = adapter;
	}

	@Override public void onClick(View v) {
		try {
			PostDataNews p = (PostDataNews) v.getTag();
			if (p != null) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");

				// A non-empty original link is preferred; a null or empty one falls back to the
				// post link.
				String link = (p.getPostOriginalLink() != null && !p.getPostOriginalLink().equals(""))
						? p.getPostOriginalLink() : p.getPostLink();

				sendIntent.putExtra(Intent.EXTRA_SUBJECT, p.getPostTitle());
				sendIntent.putExtra(Intent.EXTRA_TEXT, link);

				adapter.mActivity.startActivityForResult(Intent.createChooser(sendIntent, "Share via"), PostItemNewsRVAdapter.REQUEST_CODE_SHARE);
			}
		} catch (Exception e) {
			// Any exception, a tag of another type included, is only logged.
			Log.e("SCWesterlo","PostItemNewsRVAdapter: "+e.getMessage());
		}
	}
}
