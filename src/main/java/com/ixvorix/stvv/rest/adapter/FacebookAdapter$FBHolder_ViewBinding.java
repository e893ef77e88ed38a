/*
 * Puts the seven views of a Facebook post row into an FBHolder and nulls them again in unbind,
 * which can run only once. Six of the views are required, and the share button is looked up
 * optionally.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FacebookAdapter$FBHolder_ViewBinding implements Unbinder {
  private FacebookAdapter.FBHolder target;

  public FacebookAdapter$FBHolder_ViewBinding(FacebookAdapter.FBHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // Field names differ from their ids here: postTitleView is bound to postTitleLabel, and
    // postDateView is bound to postDateLabel.
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDesc, "field 'postDesc'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.llFBActions = Utils.findRequiredViewAsType(source, R.id.llFBActions, "field 'llFBActions'", LinearLayout.class);
    // An optional lookup leaves ibShare null, instead of failing, when the layout has no such id.
    // bindPost checks for that null before it sets up sharing.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FacebookAdapter.FBHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.llContent = null;
    target.postTitleView = null;
    target.postDesc = null;
    target.postDateView = null;
    target.llFBActions = null;
    target.ibShare = null;
  }
}
