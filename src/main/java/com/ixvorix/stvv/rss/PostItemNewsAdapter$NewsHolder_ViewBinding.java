/*
 * Looks up the image, title and date views of a news list holder in the row layout, and clears
 * them again on unbind. Each lookup is required, so a missing id or a wrong view type fails
 * binding, with the quoted field name in the error.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemNewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private PostItemNewsAdapter.NewsHolder target;

  public PostItemNewsAdapter$NewsHolder_ViewBinding(PostItemNewsAdapter.NewsHolder target,
      View source) {
    this.target = target;

    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
  }

  @Override
  public void unbind() {
    PostItemNewsAdapter.NewsHolder target = this.target;
    // Unbinding twice throws, because the holder reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
  }
}
