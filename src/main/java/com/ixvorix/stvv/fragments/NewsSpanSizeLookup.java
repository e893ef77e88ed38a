/*
 * Gives a GridLayoutManager the column span for each adapter position, based on the item's view
 * type.
 */
package com.ixvorix.stvv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvorix.stvv.rss.MultiLayoutNewsAdapter;

/**
 * Span sizes per view type of a MultiLayoutNewsAdapter: TYPE_BIG and TYPE_SMALL span two columns,
 * TYPE_MEDIUM one.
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
        // The view type is read from the adapter for each position asked; any type other than the
        // three listed gets -1.
        switch (itemAdapter.getItemViewType(i)) {
            case MultiLayoutNewsAdapter.TYPE_BIG: return 2;
            case MultiLayoutNewsAdapter.TYPE_MEDIUM: return 1;
            case MultiLayoutNewsAdapter.TYPE_SMALL: return 2;
            default: return -1;
        }
    }
}
