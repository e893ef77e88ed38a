/*
 * Wires the tab bar and pager of an MOTMFragment from its inflated view and clears them again;
 * both lookups are required, so a layout missing either id fails when binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MOTMFragment_ViewBinding implements Unbinder {
    private MOTMFragment target;

    public MOTMFragment_ViewBinding(MOTMFragment target, View source) {
        this.target = target;

        target.motmTab = Utils.findRequiredViewAsType(source, R.id.motm_tab, "field 'motmTab'", TabLayout.class);
        target.motmPager = Utils.findRequiredViewAsType(source, R.id.motm_pager, "field 'motmPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MOTMFragment target = this.target;
        // unbind works only once: the target is dropped before the fields are nulled, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.motmTab = null;
        target.motmPager = null;
    }
}
