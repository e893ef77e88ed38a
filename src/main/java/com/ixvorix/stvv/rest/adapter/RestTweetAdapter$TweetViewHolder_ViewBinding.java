/*
 * Fills the five view fields of a RestTweetAdapter.TweetViewHolder from a tweet row and clears
 * them on unbind. Every lookup is required, so a layout that lacks any of these ids makes the
 * constructor fail. unbind works once; a second call throws IllegalStateException because the
 * target was already cleared.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestTweetAdapter$TweetViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private RestTweetAdapter.TweetViewHolder target;

  public RestTweetAdapter$TweetViewHolder_ViewBinding(RestTweetAdapter.TweetViewHolder target,
      View source) {
    this.target = target;

    // The field twitterImage is bound to the id ivTwitterProfile.
    target.twitterImage = Utils.findRequiredViewAsType(source, R.id.ivTwitterProfile, "field 'twitterImage'", ImageView.class);
    target.twitterName = Utils.findRequiredViewAsType(source, R.id.tvTwitterName, "field 'twitterName'", TextView.class);
    target.twitterUsername = Utils.findRequiredViewAsType(source, R.id.tvTwitterUsername, "field 'twitterUsername'", TextView.class);
    target.twitterText = Utils.findRequiredViewAsType(source, R.id.tvTwitterText, "field 'twitterText'", TextView.class);
    target.twitterDate = Utils.findRequiredViewAsType(source, R.id.tvTwitterDate, "field 'twitterDate'", TextView.class);
  }

  @Override
  public void unbind() {
    RestTweetAdapter.TweetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterImage = null;
    target.twitterName = null;
    target.twitterUsername = null;
    target.twitterText = null;
    target.twitterDate = null;
  }
}
