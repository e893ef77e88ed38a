/*
 * Lists the items of a fanshop order with one row per item, showing its description, quantity,
 * unit price and the quantity multiplied by the price. Both amounts are formatted with a currency
 * through FormatUtils, using the activity passed in. The item list is stored as given, and its
 * size sets the row count.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class FanshopOrderDetailsAdapter extends RecyclerView.Adapter<FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder> {

    private List<FanshopOrderDetailsBean.Item> orderItems;
    private Activity mActivity = null;

    public FanshopOrderDetailsAdapter(List<FanshopOrderDetailsBean.Item> items, Activity parmActivity) {
        this.orderItems = items;
        this.mActivity = parmActivity;
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public FanshopOrderDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_order_item, viewGroup, false);
        return new FanshopOrderDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FanshopOrderDetailsViewHolder odViewHolder, int i) {
        odViewHolder.productName.setText(orderItems.get(i).getItemDesc());
        // String.valueOf turns the quantity into text. Passing a bare int to setText would look it
        // up as a string resource id instead.
        odViewHolder.qty.setText(String.valueOf(orderItems.get(i).getItemQty()));
        // The unit price is formatted with its currency. The line total below uses the same
        // formatter.
        odViewHolder.price.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(i).getItemPrice(), mActivity));
        // setText replaces any text left on a recycled holder by the previous row.
        // With qty 3 and price 2.50 the amount passed is 7.50.
        odViewHolder.total.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(i).getItemQty() * orderItems.get(i).getItemPrice(), mActivity));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only calls the default behaviour and adds nothing to it.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the four text views of one order row. ButterKnife.bind fills them when the holder is
     * created.
     */
    public static class FanshopOrderDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProductName) TextView productName;
        @BindView(R.id.tvPrQty) TextView qty;
        @BindView(R.id.tvPrPrice) TextView price;
        @BindView(R.id.tvPrTotal) TextView total;

        FanshopOrderDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
