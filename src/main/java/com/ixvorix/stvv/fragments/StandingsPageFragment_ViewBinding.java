/*
 * Connects the fragment's six annotated fields to the views of its inflated layout and clears them
 * again. ButterKnife.bind in onCreateView creates this object, which looks up each view by id and
 * checks its type, failing if one is missing. onDestroyView calls unbind, which nulls every field
 * so later code sees the views as gone.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class StandingsPageFragment_ViewBinding implements Unbinder {
  private StandingsPageFragment target;

  public StandingsPageFragment_ViewBinding(StandingsPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.tlStandings = Utils.findRequiredViewAsType(source, R.id.tlStandings, "field 'tlStandings'", TableLayout.class);
    target.tvStandingsUpdated = Utils.findRequiredViewAsType(source, R.id.tvStandingsUpdated, "field 'tvStandingsUpdated'", TextView.class);
    target.tvStandingsPhase = Utils.findRequiredViewAsType(source, R.id.tvStandingsPhase, "field 'tvStandingsPhase'", TextView.class);
    target.tvStHeaderGF = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGF, "field 'tvStHeaderGF'", TextView.class);
    target.tvStHeaderGA = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGA, "field 'tvStHeaderGA'", TextView.class);
    target.tvStHeaderGD = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGD, "field 'tvStHeaderGD'", TextView.class);
  }

  @Override
  public void unbind() {
    StandingsPageFragment target = this.target;
    // A second unbind finds target already cleared and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlStandings = null;
    target.tvStandingsUpdated = null;
    target.tvStandingsPhase = null;
    target.tvStHeaderGF = null;
    target.tvStHeaderGA = null;
    target.tvStHeaderGD = null;
  }
}
