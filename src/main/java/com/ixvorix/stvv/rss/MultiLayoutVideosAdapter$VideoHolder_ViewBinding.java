/*
 * Fills the video holder's thumbnail, title and date fields from an inflated row by resource ID
 * and nulls them on unbind, which may run only once.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MultiLayoutVideosAdapter$VideoHolder_ViewBinding implements Unbinder {

    private MultiLayoutVideosAdapter.VideoHolder target;

    public MultiLayoutVideosAdapter$VideoHolder_ViewBinding(MultiLayoutVideosAdapter.VideoHolder target, View source) {
        this.target = target;

        // All three lookups are required, so each video row layout must contain these IDs or
        // binding throws.
        target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
        target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
        target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiLayoutVideosAdapter.VideoHolder target = this.target;
        // Clearing target first makes any later unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postThumb = null;
        target.postTitleView = null;
        target.postDateView = null;
    }
}
