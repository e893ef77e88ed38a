/*
 * Puts the news row's text container, thumbnail, title, date label and share button into the
 * NewsHolder through ButterKnife, and nulls all five on unbind. A second unbind throws because the
 * target has already been set to null.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsHolder target;

  @UiThread
  public NewsAdapter$NewsHolder_ViewBinding(NewsAdapter.NewsHolder target, View source) {
    this.target = target;

    // The text container, thumbnail, title and date are required, so a layout without any one of
    // these ids fails while the holder is being built.
    target.llNewsText = Utils.findRequiredViewAsType(source, R.id.llNewsText, "field 'llNewsText'", LinearLayout.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    // The share button is looked up as optional, so in a layout that lacks it ibShare stays null.
    // This is why NewsAdapter checks it for null before use.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.NewsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNewsText = null;
    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ibShare = null;
  }
}
