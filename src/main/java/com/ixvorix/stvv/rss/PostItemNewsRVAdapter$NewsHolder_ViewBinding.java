/*
 * Wires the text panel, thumbnail, title, date and share button of a RecyclerView news holder to
 * their views, and releases them on unbind.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemNewsRVAdapter$NewsHolder_ViewBinding implements Unbinder {
  private PostItemNewsRVAdapter.NewsHolder target;

  public PostItemNewsRVAdapter$NewsHolder_ViewBinding(PostItemNewsRVAdapter.NewsHolder target,
      View source) {
    this.target = target;

    // Required lookups fail with the quoted field name when the id is missing or the view has
    // another type.
    target.llNewsText = Utils.findRequiredViewAsType(source, R.id.llNewsText, "field 'llNewsText'", LinearLayout.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    // Optional: the share button may be absent from the layout, which leaves ibShare null.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PostItemNewsRVAdapter.NewsHolder target = this.target;
    // Calling unbind a second time throws, since the first call nulled the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNewsText = null;
    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ibShare = null;
  }
}
