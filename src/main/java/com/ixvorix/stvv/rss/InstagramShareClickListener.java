/*
 * Shares an Instagram post through the system chooser. The share button's tag supplies the post:
 * its thumbnail URL becomes the shared text and its caption the subject, and the adapter's
 * activity launches the chooser.
 */
package com.ixvorix.stvv.rss;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rest.bean.InstagramPost;

class InstagramShareClickListener implements View.OnClickListener {
	final PostItemInstagramRVAdapter adapter;

	InstagramShareClickListener(final PostItemInstagramRVAdapter adapter) {
		this.adapter = adapter;
	}

	@Override public void onClick(View v) {
		try {
			InstagramPost p = (InstagramPost) v.getTag();
			if (p != null) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");

				// An empty or null thumbnail leaves EXTRA_TEXT unset, so only the subject is sent.
				if (p.getThumbnail() != null && !p.getThumbnail().equals("")) {
					sendIntent.putExtra(Intent.EXTRA_TEXT, p.getThumbnail());
				}
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, p.getCaption());

				adapter.mActivity.startActivityForResult(Intent.createChooser(sendIntent, "Share via"), PostItemInstagramRVAdapter.REQUEST_CODE_SHARE);
			}
		} catch (Exception e) {
			// Any exception, a tag of another type included, is only logged and the click does
			// nothing more.
			Log.e("SCWesterlo","PostItemInstagramRVAdapter: "+e.getMessage());
		}
	}
}
