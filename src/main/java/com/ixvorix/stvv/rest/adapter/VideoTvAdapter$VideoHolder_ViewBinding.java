/*
 * Looks up the TV row's thumbnail and title views by the postThumbTv and postTitleTvLabel ids and
 * stores them in a VideoTvAdapter.VideoHolder; unbind() nulls both fields and the target, so a
 * second call throws IllegalStateException.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoTvAdapter$VideoHolder_ViewBinding implements Unbinder {
  private VideoTvAdapter.VideoHolder target;

  public VideoTvAdapter$VideoHolder_ViewBinding(VideoTvAdapter.VideoHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumbTv, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleTvLabel, "field 'postTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoTvAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
  }
}
