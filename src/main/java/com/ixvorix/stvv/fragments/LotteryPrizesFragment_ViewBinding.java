/*
 * ButterKnife binding for LotteryPrizesFragment. The constructor finds the swipe container and the
 * prize-list WebView in the given view and assigns them to the target, and it fails if either is
 * missing or has the wrong type. unbind clears both fields.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class LotteryPrizesFragment_ViewBinding implements Unbinder {
  private LotteryPrizesFragment target;

  public LotteryPrizesFragment_ViewBinding(LotteryPrizesFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.prizeListSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvPrizeList = Utils.findRequiredViewAsType(source, R.id.wvPrizeList, "field 'wvPrizeList'", WebView.class);
  }

  @Override
  public void unbind() {
    LotteryPrizesFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvPrizeList = null;
  }
}
