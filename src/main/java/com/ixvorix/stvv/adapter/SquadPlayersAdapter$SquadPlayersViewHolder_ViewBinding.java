/*
 * Binds a player item's photo, name label, optional number label and clickable container into the
 * view holder. Unbind clears all four fields and throws if called twice.
 */
package com.ixvorix.stvv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SquadPlayersAdapter$SquadPlayersViewHolder_ViewBinding implements Unbinder {
  private SquadPlayersAdapter.SquadPlayersViewHolder target;

  @UiThread
  public SquadPlayersAdapter$SquadPlayersViewHolder_ViewBinding(
      SquadPlayersAdapter.SquadPlayersViewHolder target, View source) {
    this.target = target;

    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    // Optional lookup: if the layout has no view with this id, the field is left null instead of
    // throwing, so readers must check it.
    target.tvPlayerNumber = Utils.findOptionalViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.rlPlayer = Utils.findRequiredView(source, R.id.rlPlayer, "field 'rlPlayer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SquadPlayersAdapter.SquadPlayersViewHolder target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayer = null;
    target.tvPlayerName = null;
    target.tvPlayerNumber = null;
    target.rlPlayer = null;
  }
}
