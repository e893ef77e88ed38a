// Stand-in for org.zakariya.stickyheaders' StickyHeaderLayoutManager, which is not served here: a
// plain vertical list layout for a SectioningAdapter (headers scroll with the rows, they do not
// float). The app only declares a field of this type.
package org.zakariya.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager(Context context) {
        super(context);
    }
}
