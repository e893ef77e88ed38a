/*
 * Looks up each view that a video row holder needs in the row's view tree and stores it in the
 * holder's fields, then clears those fields again on unbind. The constructor expects a view
 * inflated from a layout containing every listed id, and unbind may be called only once per
 * instance.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemVideoAdapter$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private PostItemVideoAdapter.VideoHolder target;

  @UiThread
  public PostItemVideoAdapter$VideoHolder_ViewBinding(PostItemVideoAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // has another type, so a layout edit that drops or retypes one of these views fails at bind
    // time.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.llVideoText = Utils.findRequiredViewAsType(source, R.id.llVideoText, "field 'llVideoText'", LinearLayout.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDurationAndViewView = Utils.findRequiredViewAsType(source, R.id.postDurationAndViewsLabel, "field 'postDurationAndViewView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostItemVideoAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.llVideoText = null;
    target.postTitleView = null;
    target.postDurationAndViewView = null;
    target.postDateView = null;
    target.ivPlay = null;
  }
}
