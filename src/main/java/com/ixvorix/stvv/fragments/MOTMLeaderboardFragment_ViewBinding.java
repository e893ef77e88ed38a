/*
 * Sets the four @BindView fields of MOTMLeaderboardFragment to the views with matching ids in the
 * inflated layout, and sets them back to null when unbound. findRequiredViewAsType throws if an id
 * is missing or a view has a different type.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MOTMLeaderboardFragment_ViewBinding implements Unbinder {
  private MOTMLeaderboardFragment target;

  public MOTMLeaderboardFragment_ViewBinding(MOTMLeaderboardFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.motmlSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tlStandings = Utils.findRequiredViewAsType(source, R.id.tlStandings, "field 'tlStandings'", TableLayout.class);
    target.tvStandingsUpdated = Utils.findRequiredViewAsType(source, R.id.tvStandingsUpdated, "field 'tvStandingsUpdated'", TextView.class);
    target.tvLastWinner = Utils.findRequiredViewAsType(source, R.id.tvLastWinner, "field 'tvLastWinner'", TextView.class);
  }

  @Override
  public void unbind() {
    MOTMLeaderboardFragment target = this.target;
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.tlStandings = null;
    target.tvStandingsUpdated = null;
    target.tvLastWinner = null;
  }
}
