/*
 * Binds a squad group row's title text and its nested player list into the view holder's fields.
 * Unbind clears both and throws if it is called twice.
 */
package com.ixvorix.stvv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SquadAdapter$SquadAdapterViewHolder_ViewBinding implements Unbinder {
  private SquadAdapter.SquadAdapterViewHolder target;

  @UiThread
  public SquadAdapter$SquadAdapterViewHolder_ViewBinding(SquadAdapter.SquadAdapterViewHolder target,
      View source) {
    this.target = target;

    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tvPlayerGroup, "field 'tvGroup'", TextView.class);
    // Required lookup that throws if the row layout lacks this id or the view is not a
    // RecyclerView.
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rvPlayers, "field 'rvItems'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquadAdapter.SquadAdapterViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroup = null;
    target.rvItems = null;
  }
}
