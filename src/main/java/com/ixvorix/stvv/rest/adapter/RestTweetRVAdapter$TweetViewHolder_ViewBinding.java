/*
 * Fills the six view fields of a RestTweetRVAdapter.TweetViewHolder from a tweet card and clears
 * them on unbind. Five lookups are required and fail when their id is missing. The share button is
 * optional, so a layout without ibShare leaves that field null instead of failing. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestTweetRVAdapter$TweetViewHolder_ViewBinding implements Unbinder {
  private RestTweetRVAdapter.TweetViewHolder target;

  public RestTweetRVAdapter$TweetViewHolder_ViewBinding(RestTweetRVAdapter.TweetViewHolder target,
      View source) {
    this.target = target;

    target.twitterImage = Utils.findRequiredViewAsType(source, R.id.ivTwitterProfile, "field 'twitterImage'", ImageView.class);
    target.twitterName = Utils.findRequiredViewAsType(source, R.id.tvTwitterName, "field 'twitterName'", TextView.class);
    target.twitterUsername = Utils.findRequiredViewAsType(source, R.id.tvTwitterUsername, "field 'twitterUsername'", TextView.class);
    target.twitterText = Utils.findRequiredViewAsType(source, R.id.tvTwitterText, "field 'twitterText'", TextView.class);
    target.twitterDate = Utils.findRequiredViewAsType(source, R.id.tvTwitterDate, "field 'twitterDate'", TextView.class);
    // findOptionalViewAsType returns null when the id is absent, so code that uses ibShare has to
    // handle null.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    RestTweetRVAdapter.TweetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterImage = null;
    target.twitterName = null;
    target.twitterUsername = null;
    target.twitterText = null;
    target.twitterDate = null;
    target.ibShare = null;
  }
}
