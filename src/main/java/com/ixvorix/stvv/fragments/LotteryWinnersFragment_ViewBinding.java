/*
 * Looks up the swipe container, the winners list and the empty text in the inflated layout and
 * stores them on the winners fragment. unbind sets them back to null. A missing id or a wrong view
 * type throws as soon as the binding is built.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Binds the swipe container, the list and the empty text; all three are required views.
 */
public class LotteryWinnersFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null so a repeated call can be
   * detected.
   */
  private LotteryWinnersFragment target;

  public LotteryWinnersFragment_ViewBinding(LotteryWinnersFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvLotteryWinners = Utils.findRequiredViewAsType(source, R.id.rvLotteryWinners, "field 'rvLotteryWinners'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryWinnersFragment target = this.target;
    // A repeated unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvLotteryWinners = null;
    target.tvEmpty = null;
  }
}
