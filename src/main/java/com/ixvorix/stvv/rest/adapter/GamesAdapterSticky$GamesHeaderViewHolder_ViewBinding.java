/*
 * Looks up the single month-title TextView of a GamesHeaderViewHolder by id and stores it in the
 * holder, then clears it again on unbind, which throws if called twice.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesAdapterSticky$GamesHeaderViewHolder_ViewBinding implements Unbinder {
  private GamesAdapterSticky.GamesHeaderViewHolder target;

  public GamesAdapterSticky$GamesHeaderViewHolder_ViewBinding(
      GamesAdapterSticky.GamesHeaderViewHolder target, View source) {
    this.target = target;

    // The view with id tvGamesGroup is stored in the field named grupa, so the message on a failed
    // lookup names grupa, not the id.
    target.grupa = Utils.findRequiredViewAsType(source, R.id.tvGamesGroup, "field 'grupa'", TextView.class);
  }

  @Override
  public void unbind() {
    GamesAdapterSticky.GamesHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grupa = null;
  }
}
