// Stand-in for org.zakariya.stickyheaders' SectioningAdapter, which is not served here: a small
// sectioned RecyclerView adapter. Each section is an optional header, its items and an optional
// footer, laid out one after another in flat adapter positions. Headers scroll with the list (they
// do not float), so no ghost header rows are inserted; onCreateGhostHeaderViewHolder is kept for
// subclasses that override it. Only the members the app's adapters use or override.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    /** Finds the row at a flat position: {kind, section, item index (items only)}. */
    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            boolean header = doesSectionHaveHeader(s);
            int items = getNumberOfItemsInSection(s);
            int rows = (header ? 1 : 0) + items + (doesSectionHaveFooter(s) ? 1 : 0);
            if (position < start + rows) {
                int i = position - start - (header ? 1 : 0);
                if (i < 0) {
                    return new int[]{TYPE_HEADER, s, -1};
                }
                return i < items ? new int[]{TYPE_ITEM, s, i} : new int[]{TYPE_FOOTER, s, -1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at adapter position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += (doesSectionHaveHeader(s) ? 1 : 0) + getNumberOfItemsInSection(s)
                    + (doesSectionHaveFooter(s) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // Every header, item and footer type passed on here and at the bind calls below is
                // 0 in this stub. The library instead passes what getSectionHeaderUserType,
                // getSectionItemUserType and getSectionFooterUserType return, which is 0 unless a
                // subclass overrides them.
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] row = locate(position);
        switch (row[0]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, row[1], 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, row[1], 0);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, row[1], row[2], 0);
        }
    }
}
