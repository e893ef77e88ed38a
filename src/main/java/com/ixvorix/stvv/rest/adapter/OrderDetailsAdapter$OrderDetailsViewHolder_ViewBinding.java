/*
 * Puts the four order-line text views (product name, quantity, unit price and line total) into the
 * view holder through ButterKnife. Unbind nulls all of them. Each view is required, so a layout
 * that lacks any of these ids fails while the holder is built. A second unbind throws, since the
 * target was cleared by the first.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class OrderDetailsAdapter$OrderDetailsViewHolder_ViewBinding implements Unbinder {
  private OrderDetailsAdapter.OrderDetailsViewHolder target;

  @UiThread
  public OrderDetailsAdapter$OrderDetailsViewHolder_ViewBinding(
      OrderDetailsAdapter.OrderDetailsViewHolder target, View source) {
    this.target = target;

    target.productName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'productName'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.tvPrQty, "field 'qty'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tvPrPrice, "field 'price'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.tvPrTotal, "field 'total'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailsAdapter.OrderDetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.qty = null;
    target.price = null;
    target.total = null;
  }
}
