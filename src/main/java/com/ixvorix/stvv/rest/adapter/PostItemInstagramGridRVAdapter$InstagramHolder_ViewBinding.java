/*
 * Binds an InstagramHolder's thumbnail image and optional share button from its item view, and
 * clears both fields again on unbind.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.adapter.PostItemInstagramGridRVAdapter.InstagramHolder;

public class PostItemInstagramGridRVAdapter$InstagramHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind so that a later call can tell the bindings are
   * already gone.
   */
  private InstagramHolder target;

  public PostItemInstagramGridRVAdapter$InstagramHolder_ViewBinding(InstagramHolder target,
      View source) {
    this.target = target;

    // The thumbnail view must exist in the layout, while the share button below may be absent and
    // is then left null.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.igThumb, "field 'postThumb'", ImageView.class);
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    InstagramHolder target = this.target;
    // Unbind works once per binding; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.ibShare = null;
  }
}
