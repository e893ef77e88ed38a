/*
 * Connects SquadFragment's progress bar, squad list and empty text to the inflated layout by id,
 * and clears them again. unbind sets the three fields to null and throws if the binding was
 * already cleared, so each binding is unbound exactly once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SquadFragment_ViewBinding implements Unbinder {
  private SquadFragment target;

  public SquadFragment_ViewBinding(SquadFragment target, View source) {
    this.target = target;

    target.pbTeam = Utils.findRequiredViewAsType(source, R.id.pbTeam, "field 'pbTeam'", ProgressBar.class);
    target.rvSquadGroup = Utils.findRequiredViewAsType(source, R.id.rvSquadGroup, "field 'rvSquadGroup'", RecyclerView.class);
    target.empty_squad = Utils.findRequiredViewAsType(source, R.id.empty_squad, "field 'empty_squad'", TextView.class);
  }

  @Override
  public void unbind() {
    SquadFragment target = this.target;
    // SquadFragment.onDestroyView detaches the list adapter before this clears rvSquadGroup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbTeam = null;
    target.rvSquadGroup = null;
    target.empty_squad = null;
  }
}
