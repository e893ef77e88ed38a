/*
 * Wires seven views of a Facebook RecyclerView item into PostItemFacebookRVAdapter.FBHolder by id,
 * and sets them back to null on unbind. Six lookups are required: they fail when the holder is
 * built if the layout lacks the id or the view type differs. The share button is looked up as
 * optional. The target field alone tracks whether the bindings are live, so unbind can succeed
 * only once.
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

public class PostItemFacebookRVAdapter$FBHolder_ViewBinding implements Unbinder {
    private PostItemFacebookRVAdapter.FBHolder target;

    public PostItemFacebookRVAdapter$FBHolder_ViewBinding(PostItemFacebookRVAdapter.FBHolder target, View source) {
        this.target = target;

        target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
        target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
        target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDesc, "field 'postDesc'", TextView.class);
        target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
        target.llFBActions = Utils.findRequiredViewAsType(source, R.id.llFBActions, "field 'llFBActions'", LinearLayout.class);
        // This is an optional lookup: a layout without ibShare leaves the field null instead of
        // throwing, so any code that uses it must check for null.
        target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PostItemFacebookRVAdapter.FBHolder target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postThumb = null;
        target.llContent = null;
        target.postTitleView = null;
        target.postDesc = null;
        target.postDateView = null;
        target.llFBActions = null;
        target.ibShare = null;
    }
}
