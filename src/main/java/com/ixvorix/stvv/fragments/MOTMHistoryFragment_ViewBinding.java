/*
 * Binds six views of a MOTMHistoryFragment from its inflated layout and nulls them on unbind. The
 * swipe container, history list and empty-state view are required and make binding fail when
 * absent, while the three sponsor views are optional and stay null if the layout lacks them, which
 * is why the fragment checks them before use.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MOTMHistoryFragment_ViewBinding implements Unbinder {
    private MOTMHistoryFragment target;

    public MOTMHistoryFragment_ViewBinding(MOTMHistoryFragment target, View source) {
        this.target = target;

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.pollSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
        target.tvMOTMSponsorText = Utils.findOptionalViewAsType(source, R.id.tvMOTMSponsorText, "field 'tvMOTMSponsorText'", TextView.class);
        target.ivMOTMSponsorImage = Utils.findOptionalViewAsType(source, R.id.ivMOTMSponsorImage, "field 'ivMOTMSponsorImage'", ImageView.class);
        target.rvMOTMHistory = Utils.findRequiredViewAsType(source, R.id.rvMOTMHistory, "field 'rvMOTMHistory'", RecyclerView.class);
        target.nsvEmptyMotmHistory = Utils.findRequiredViewAsType(source, R.id.nsvEmptyMotmHistory, "field 'nsvEmptyMotmHistory'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        MOTMHistoryFragment target = this.target;
        // unbind runs only once: the target is dropped before the fields are cleared, so a repeat
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.llSponsor = null;
        target.tvMOTMSponsorText = null;
        target.ivMOTMSponsorImage = null;
        target.rvMOTMHistory = null;
        target.nsvEmptyMotmHistory = null;
    }
}
