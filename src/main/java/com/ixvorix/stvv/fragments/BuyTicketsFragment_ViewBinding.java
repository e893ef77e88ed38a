/*
 * Binds BuyTicketsFragment's two view fields: the constructor finds rvGames and
 * btnBuySeasonTickets in the inflated view and assigns them, and unbind sets both back to null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class BuyTicketsFragment_ViewBinding implements Unbinder {
  private BuyTicketsFragment target;

  public BuyTicketsFragment_ViewBinding(BuyTicketsFragment target, View source) {
    this.target = target;

    target.rvGames = Utils.findRequiredViewAsType(source, R.id.rvGames, "field 'rvGames'", RecyclerView.class);
    target.btnBuySeasonTickets = Utils.findRequiredViewAsType(source, R.id.btnBuySeasonTickets, "field 'btnBuySeasonTickets'", Button.class);
  }

  @Override
  public void unbind() {
    BuyTicketsFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGames = null;
    target.btnBuySeasonTickets = null;
  }
}
