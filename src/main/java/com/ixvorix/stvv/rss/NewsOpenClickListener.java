/*
 * Opens a news item in WebViewVideoActivity when its row is clicked, first sending a UI analytics
 * event through the adapter's tracker.
 */
package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;

class NewsOpenClickListener implements View.OnClickListener {
	final PostItemNewsRVAdapter adapter;

	NewsOpenClickListener(final PostItemNewsRVAdapter adapter) {
		this.adapter = adapter;
	}

	@Override public void onClick(View v) {
		TextView postTitle = (TextView) v.findViewById(R.id.postTitleLabel);
		// The item comes from the title label's tag; a null tag means no event and no launch.
		PostDataNews link = (PostDataNews) postTitle.getTag();
		if (link != null) {
			adapter.trackerMain.send(new HitBuilders.EventBuilder()
					.setCategory("UI")
					.setAction("News")
					.setLabel("News Open")
					.build());
			// Without an activity the event is still sent, but nothing opens.
			if (adapter.mActivity != null) {
				Intent pop = new Intent(adapter.mActivity, WebViewVideoActivity.class);
				pop.putExtra("link", link.getPostLink());
				pop.putExtra("original_link", link.getPostOriginalLink());
				pop.putExtra("allowSharing", true);
				adapter.mActivity.startActivity(pop);
			}
		}
	}
}
