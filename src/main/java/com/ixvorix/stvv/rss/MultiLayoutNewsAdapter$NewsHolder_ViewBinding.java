/*
 * Fills the news holder's view fields from an inflated row by resource ID and nulls them again on
 * unbind; unbind must follow the constructor and may run only once.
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

public class MultiLayoutNewsAdapter$NewsHolder_ViewBinding implements Unbinder {

    private MultiLayoutNewsAdapter.NewsHolder target;

    public MultiLayoutNewsAdapter$NewsHolder_ViewBinding(MultiLayoutNewsAdapter.NewsHolder target, View source) {
        this.target = target;

        // Required lookups throw if the row layout lacks the ID, so every news row layout must
        // contain these four views.
        target.llNewsText = Utils.findRequiredViewAsType(source, R.id.llNewsText, "field 'llNewsText'", LinearLayout.class);
        target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
        target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
        target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
        // Optional lookup: a layout without ibShare leaves the field null, so callers must check
        // it.
        target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MultiLayoutNewsAdapter.NewsHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llNewsText = null;
        target.postImage = null;
        target.postTitleView = null;
        target.postDateView = null;
        target.ibShare = null;
    }
}
