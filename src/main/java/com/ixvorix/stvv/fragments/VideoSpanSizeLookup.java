package com.ixvorix.stvv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvorix.stvv.rss.MultiLayoutVideosAdapter;

/**
 * Gives the span count for each row by view type. TYPE_BIG and TYPE_SMALL fill two spans, and
 * TYPE_MEDIUM fills one.
 */
class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MediaFragment fragment;

    final MultiLayoutVideosAdapter itemAdapter;

    VideoSpanSizeLookup(MediaFragment fragment, MultiLayoutVideosAdapter itemAdapter) {
        this.fragment = fragment;
        this.itemAdapter = itemAdapter;
    }

    /**
     * Two TYPE_MEDIUM items take the room of one TYPE_BIG or TYPE_SMALL item. No result may exceed
     * the grid's span count.
     */
    public int getSpanSize(int position) {
        int itemViewType = itemAdapter.getItemViewType(position);
        if(itemViewType == MultiLayoutVideosAdapter.TYPE_BIG) {
            return 2;
        } else if(itemViewType == MultiLayoutVideosAdapter.TYPE_MEDIUM) {
            return 1;
        } else {
            // Any other type returns -1, which is not a valid span size.
            return itemViewType != MultiLayoutVideosAdapter.TYPE_SMALL?-1:2;
        }
    }
}
