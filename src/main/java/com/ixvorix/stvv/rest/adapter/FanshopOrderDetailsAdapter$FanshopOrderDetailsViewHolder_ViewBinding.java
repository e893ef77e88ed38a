/*
 * Binds the four text views of an order-item row into a FanshopOrderDetailsViewHolder: product
 * name, quantity, unit price and line total. unbind nulls them, and a second call throws because
 * target is already null.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanshopOrderDetailsAdapter$FanshopOrderDetailsViewHolder_ViewBinding implements Unbinder {
  private FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder target;

  public FanshopOrderDetailsAdapter$FanshopOrderDetailsViewHolder_ViewBinding(
      FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder target, View source) {
    this.target = target;

    // Field names differ from their ids: productName comes from tvProductName, and qty, price and
    // total come from tvPrQty, tvPrPrice and tvPrTotal.
    target.productName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'productName'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.tvPrQty, "field 'qty'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tvPrPrice, "field 'price'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.tvPrTotal, "field 'total'", TextView.class);
  }

  @Override
  public void unbind() {
    FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.qty = null;
    target.price = null;
    target.total = null;
  }
}
