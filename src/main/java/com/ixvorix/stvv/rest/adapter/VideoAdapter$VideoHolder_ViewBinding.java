/*
 * Fills a VideoAdapter.VideoHolder's thumbnail, title, date and play-icon fields from the row view
 * passed in, matching each to its layout id; the title and date fields come from ids ending in
 * Label. unbind() nulls all four fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoAdapter$VideoHolder_ViewBinding implements Unbinder {
  private VideoAdapter.VideoHolder target;

  public VideoAdapter$VideoHolder_ViewBinding(VideoAdapter.VideoHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ivPlay = null;
  }
}
