/*
 * Binds GamesFragment's scroll container, progress bar, games list and empty-message view by id
 * when ButterKnife.bind runs in onCreateView, and sets them to null in unbind, which onDestroyView
 * calls.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesFragment_ViewBinding implements Unbinder {
  private GamesFragment target;

  public GamesFragment_ViewBinding(GamesFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws, with the field
    // name in the message.
    target.nswGamesContainer = Utils.findRequiredViewAsType(source, R.id.nswGamesContainer, "field 'nswGamesContainer'", NestedScrollView.class);
    target.pbGames = Utils.findRequiredViewAsType(source, R.id.pbGames, "field 'pbGames'", ProgressBar.class);
    target.rvGames = Utils.findRequiredViewAsType(source, R.id.rvGames, "field 'rvGames'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_games, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    GamesFragment target = this.target;
    // Target is cleared before the fields, so a repeated unbind throws instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nswGamesContainer = null;
    target.pbGames = null;
    target.rvGames = null;
    target.tvEmpty = null;
  }
}
