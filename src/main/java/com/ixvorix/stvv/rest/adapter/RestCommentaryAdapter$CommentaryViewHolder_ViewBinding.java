/*
 * Connects the tvCommentary view to CommentaryViewHolder.commentaryText at construction and clears
 * that field when unbind is called.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestCommentaryAdapter$CommentaryViewHolder_ViewBinding implements Unbinder {

    private RestCommentaryAdapter.CommentaryViewHolder target;

    public RestCommentaryAdapter$CommentaryViewHolder_ViewBinding(RestCommentaryAdapter.CommentaryViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has the wrong type; the field
        // description is used in that error message.
        target.commentaryText = Utils.findRequiredViewAsType(source, R.id.tvCommentary, "field 'commentaryText'", TextView.class);
    }

    @Override
    public void unbind() {
        RestCommentaryAdapter.CommentaryViewHolder target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.commentaryText = null;
    }
}
