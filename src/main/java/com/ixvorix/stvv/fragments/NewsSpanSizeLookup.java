package com.ixvorix.stvv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvorix.stvv.rss.MultiLayoutNewsAdapter;

/**
 * Span sizes per view type of a MultiLayoutNewsAdapter: types 1 and 3 span two columns, type 2
 * one.
 */
class NewsSpanSizeLookup  extends GridLayoutManager.SpanSizeLookup {

    final NewsFragment newsFragment;
    final MultiLayoutNewsAdapter itemAdapter;

    NewsSpanSizeLookup(NewsFragment newsFragment, MultiLayoutNewsAdapter itemAdapter) {
        this.newsFragment = newsFragment;
        this.itemAdapter = itemAdapter;
    }

    @Override
    public int getSpanSize(int i) {
        switch (itemAdapter.getItemViewType(i)) {
            case 1: return 2;
            case 2: return 1;
            case 3: return 2;
            // -1 is not a valid span size; any other view type must not reach this lookup.
            default: return -1;
        }
    }
}
