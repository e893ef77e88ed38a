package com.ixvorix.stvv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvorix.stvv.rss.MultiLayoutVideosAdapter;

/**
 * Gives the span count for each row by view type. Types 1 and 3 fill two spans, and type 2 fills
 * one.
 */
class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MediaFragment fragment;

    final MultiLayoutVideosAdapter itemAdapter;

    VideoSpanSizeLookup(MediaFragment fragment, MultiLayoutVideosAdapter itemAdapter) {
        this.fragment = fragment;
        this.itemAdapter = itemAdapter;
    }

    public int getSpanSize(int position) {
        int itemViewType = itemAdapter.getItemViewType(position);
        if(itemViewType == 1) {
            return 2;
        } else if(itemViewType == 2) {
            return 1;
        } else {
            // Any other type returns -1, which is not a valid span size.
            return itemViewType != 3?-1:2;
        }
    }
}
