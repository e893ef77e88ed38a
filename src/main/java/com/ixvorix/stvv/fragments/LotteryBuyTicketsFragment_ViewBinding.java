/*
 * Fills the fragment's three view fields from the inflated layout and sends button clicks to
 * buyLottery. unbind clears all of that again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class LotteryBuyTicketsFragment_ViewBinding implements Unbinder {
  private LotteryBuyTicketsFragment target;

  private View btnBuyLotteryView;

  public LotteryBuyTicketsFragment_ViewBinding(final LotteryBuyTicketsFragment target, View source) {
    this.target = target;

    View view;
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBuyLottery, "field 'btnBuyLottery' and method 'buyLottery'");
    target.btnBuyLottery = Utils.castView(view, R.id.btnBuyLottery, "field 'btnBuyLottery'", Button.class);
    btnBuyLotteryView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated taps before buyLottery runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyLottery();
      }
    });
    target.ivPoweredBy = Utils.findRequiredViewAsType(source, R.id.ivPoweredBy, "field 'ivPoweredBy'", ImageView.class);
  }

  @Override
  public void unbind() {
    LotteryBuyTicketsFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlaceholder = null;
    target.btnBuyLottery = null;
    target.ivPoweredBy = null;

    // Removing the listener drops the click path's reference to the fragment along with the view
    // field.
    btnBuyLotteryView.setOnClickListener(null);
    btnBuyLotteryView = null;
  }
}
