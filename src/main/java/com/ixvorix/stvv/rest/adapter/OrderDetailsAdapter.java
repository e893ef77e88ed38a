/*
 * Lists the lines of one order, one row per line, with product name, quantity, unit price and a
 * line total. The total is computed here as quantity times price. Both prices are formatted with a
 * currency through FormatUtils, using the activity the adapter was given. The list is read by
 * position on each bind, so it must not shrink without the adapter being told.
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
import com.ixvorix.stvv.rest.bean.OrderDetailsBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.OrderDetailsViewHolder> {

    private List<OrderDetailsBean.OrderData> orderItems;
    /**
     * Used only to format prices with a currency.
     */
    private Activity mActivity = null;

    public OrderDetailsAdapter(List<OrderDetailsBean.OrderData> items, Activity act) {
        this.orderItems = items;
        this.mActivity = act;
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public OrderDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_item, viewGroup, false);
        return new OrderDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderDetailsViewHolder odViewHolder, int position) {
        odViewHolder.productName.setText(orderItems.get(position).getItem_detail());
        // Concatenating with an empty string turns the quantity into text. This makes setText take
        // a CharSequence and not read the number as a string resource id.
        odViewHolder.qty.setText("" + orderItems.get(position).getItem_qty());
        odViewHolder.price.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(position).getItem_price(), mActivity));

        //add currency
        odViewHolder.total.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(position).getItem_qty() * orderItems.get(position).getItem_price(), mActivity));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class OrderDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProductName)
        TextView productName;

        @BindView(R.id.tvPrQty)
        TextView qty;

        @BindView(R.id.tvPrPrice)
        TextView price;

        @BindView(R.id.tvPrTotal)
        TextView total;

        OrderDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
