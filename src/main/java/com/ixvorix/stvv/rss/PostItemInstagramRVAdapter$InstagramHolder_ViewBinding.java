/*
 * Fills the view fields of an Instagram row holder from its inflated layout and clears them again
 * later. ButterKnife.bind in the holder's constructor runs this constructor, which looks up each
 * id in the source view; unbind then nulls every field and drops the holder reference.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemInstagramRVAdapter$InstagramHolder_ViewBinding implements Unbinder {
  private PostItemInstagramRVAdapter.InstagramHolder target;

  public PostItemInstagramRVAdapter$InstagramHolder_ViewBinding(
      PostItemInstagramRVAdapter.InstagramHolder target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view has another type, and the quoted
    // text names the field in that error.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.igThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.postLikeCnt = Utils.findRequiredViewAsType(source, R.id.postLikeCnt, "field 'postLikeCnt'", TextView.class);
    target.postCommentCnt = Utils.findRequiredViewAsType(source, R.id.postCommentCnt, "field 'postCommentCnt'", TextView.class);
    // The share button is optional: a layout without it leaves ibShare null, which the adapter
    // checks before it wires sharing.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PostItemInstagramRVAdapter.InstagramHolder target = this.target;
    // A second unbind throws, since the first call already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ivPlay = null;
    target.postLikeCnt = null;
    target.postCommentCnt = null;
    target.ibShare = null;
  }
}
