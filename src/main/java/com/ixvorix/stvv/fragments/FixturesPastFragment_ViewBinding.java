/*
 * Connects the fragment's list and empty-text fields to views of the inflated layout, and clears
 * them again when unbound.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FixturesPastFragment_ViewBinding implements Unbinder {
  private FixturesPastFragment target;

  public FixturesPastFragment_ViewBinding(FixturesPastFragment target, View source) {
    this.target = target;

    // Fails if the id is missing from the layout or is a different view type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lvPast, "field 'lv'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_schedule_past, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FixturesPastFragment target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvEmpty = null;
  }
}
