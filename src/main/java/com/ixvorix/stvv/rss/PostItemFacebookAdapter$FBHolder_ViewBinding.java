/*
 * Wires the four views of a Facebook list row into a PostItemFacebookAdapter.FBHolder by looking
 * each one up by id in the row view, and sets them back to null on unbind. The target field is the
 * only state, and it records whether the bindings are still live.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemFacebookAdapter$FBHolder_ViewBinding implements Unbinder {
  private PostItemFacebookAdapter.FBHolder target;

  public PostItemFacebookAdapter$FBHolder_ViewBinding(PostItemFacebookAdapter.FBHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. A layout without one of these ids, or with a view of another type
    // under it, fails here instead of leaving a null field.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDesc, "field 'postDesc'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
  }

  @Override
  public void unbind() {
    PostItemFacebookAdapter.FBHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDesc = null;
    target.postDateView = null;
  }
}
