/*
 * Opens the system share chooser for the InstagramPost stored as the tag of the clicked view. The
 * thumbnail URL, when present, becomes the shared text and the caption becomes the subject.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rest.bean.InstagramPost;

class ShareOnClickListener implements View.OnClickListener {
    final PostItemInstagramGridRVAdapter adapter;
    ShareOnClickListener(final PostItemInstagramGridRVAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        try {
            // A tag that is not an InstagramPost throws here and ends up in the catch block below;
            // a null tag shares nothing.
            InstagramPost post = (InstagramPost) v.getTag();
            if (post != null)
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                if (post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
                    share.putExtra(Intent.EXTRA_TEXT, post.getThumbnail());
                }
                share.putExtra(Intent.EXTRA_SUBJECT, post.getCaption());

                // The chooser is started for a result, so its outcome returns to the adapter's
                // activity under REQUEST_CODE_SHARE.
                adapter.mActivity.startActivityForResult(Intent.createChooser(share, "Share via"), PostItemInstagramGridRVAdapter.REQUEST_CODE_SHARE);
            }
        } catch (Exception e) {
            // Any failure is only logged, so a click that cannot share does nothing visible.
            Log.e("ClubApp", "PostItemInstagramGridRVAdapter: " + e.getMessage());
        }
    }
}
