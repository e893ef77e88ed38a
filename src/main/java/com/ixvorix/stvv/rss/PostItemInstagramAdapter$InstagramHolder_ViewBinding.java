/*
 * Wires six views of an Instagram list row into PostItemInstagramAdapter.InstagramHolder by id,
 * and sets them back to null on unbind. The postThumb field is looked up under the igThumb id.
 * Every lookup is required, so a layout that lacks an id, or has a view of another type under it,
 * fails when the holder is created. Unbind succeeds only once, because it clears the target
 * reference it checks.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemInstagramAdapter$InstagramHolder_ViewBinding implements Unbinder {
  private PostItemInstagramAdapter.InstagramHolder target;

  public PostItemInstagramAdapter$InstagramHolder_ViewBinding(
      PostItemInstagramAdapter.InstagramHolder target, View source) {
    this.target = target;

    // The field name and the view id differ here, so renaming either one needs this lookup changed
    // as well.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.igThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.postLikeCnt = Utils.findRequiredViewAsType(source, R.id.postLikeCnt, "field 'postLikeCnt'", TextView.class);
    target.postCommentCnt = Utils.findRequiredViewAsType(source, R.id.postCommentCnt, "field 'postCommentCnt'", TextView.class);
  }

  @Override
  public void unbind() {
    PostItemInstagramAdapter.InstagramHolder target = this.target;
    // A repeated unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ivPlay = null;
    target.postLikeCnt = null;
    target.postCommentCnt = null;
  }
}
