/*
 * Lists season ticket orders and opens an order's detail screen when a row is tapped. The order id
 * reaches the detail fragment through the row's ticket-number text, which onBindViewHolder fills
 * and the click listener parses back. Each bind writes amount, subscription name and
 * payment-method icon into the reused holder. The data and holderTickets fields only ever hold the
 * item that was bound last.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.SeasonTicketOrderDetailViewPagerFragment;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCache;

import java.util.ArrayList;
import java.util.List;

public class RVSeasonTicketOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private Context mContext;
	private Activity mActivity;
	private SeasonTicketOrdersBean data = null;
	private List<SeasonTicketOrdersBean> datas = new ArrayList<SeasonTicketOrdersBean>();
	/**
	 * Overwritten on every bind, so it only points at the last holder bound.
	 */
	OrderWithTicketsViewHolder holderTickets = null;
	
	public RVSeasonTicketOrdersAdapter(Context context, Activity activity, List<SeasonTicketOrdersBean> objects) {

		mContext = context;
		mActivity = activity;
		datas = objects;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
		
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_season_ticket_order, viewGroup, false);
		// The listener is attached once per created view and reads the order id from the view's
		// current text. That way it always matches whatever order was bound there most recently.
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SeasonTicketOrderDetailViewPagerFragment mFragment = new SeasonTicketOrderDetailViewPagerFragment();
				TextView tvTicketNumber = (TextView) v.findViewById(R.id.tvTicketNumber);
				int orderId = 0;
				if (tvTicketNumber != null) {
					if (!tvTicketNumber.getText().toString().equals("")) {
						// For example, the text "1052" sends orderId 1052; empty text sends 0.
						orderId = Integer.parseInt(tvTicketNumber.getText().toString());
					}
				}
				Bundle bundle = new Bundle();
				bundle.putInt("orderId", orderId);
				
				// The next statement casts mActivity to AppCompatActivity, replaces R.id.container
				// with the detail fragment, and adds it to the back stack so that Back returns to
				// this list.
				mFragment.setArguments(bundle);
				
				((AppCompatActivity) mActivity).getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment, "seasonTicketOrderDetails").addToBackStack("seasonTicketOrderDetails").commit();
			}
		});
        return new OrderWithTicketsViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		
		// Kept in a field, so data only ever reflects the most recent bind.
		data = datas.get(pos);
		holderTickets = (OrderWithTicketsViewHolder) holder;
		
		if (holderTickets != null) {
			
			holderTickets.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_ticketing));
			holderTickets.orderNumber.setText(String.valueOf(data.getOrder_id()));
			holderTickets.date.setText(data.getOrder_date());
			// The date view's tag holds the order id as a string.
			holderTickets.date.setTag(data.getOrder_id() + "");
			
			try {
				// An empty amount is parsed as 0. For example, "25.5" is formatted with the
				// currency. If parsing fails, the catch shows the raw text, or "0.00" when it is
				// empty, followed by StadiaCache.pCurrency.
				double amount = Double.parseDouble(
						!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0");
				holderTickets.amount.setText(FormatUtils.formatPriceWithCurrency(amount, mActivity));
			} catch (Exception e) {
				holderTickets.amount.setText(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0.00");
				holderTickets.amount.append(StadiaCache.pCurrency);
			}
			
			// The literal string "null" is treated the same as a missing name, so the view is
			// cleared.
			if (data.getSubscription_name() != null 
					&& !"".equals(data.getSubscription_name()) && !"null".equals(data.getSubscription_name())) {
				holderTickets.tvSubscriptionName.setText(data.getSubscription_name());
			} else {
				holderTickets.tvSubscriptionName.setText("");
			}
			
			// Set Card Icon (Payment Method)
			if (data.getCardIcon() != R.drawable.stripe) {
				Drawable img = ContextCompat.getDrawable(mContext, data.getCardIcon());
				// setCompoundDrawables uses the bounds exactly as given, so they are set to the
				// drawable's minimum size before the icon is placed at the right end.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, img, null);
			} else {
				// This appends " - " to the text already in the view, unless a previous bind of a
				// reused holder already added it.
				holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, null, null);
				String oldText = holderTickets.txtPaymentMethod.getText().toString();
				if (!oldText.endsWith(" - ")) {
					oldText = oldText + " - ";
				}
				holderTickets.txtPaymentMethod.setText(oldText);
			}
			
			// Set Background
			holderTickets.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buy_tickets_bg));
			
        }
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * Looks up each row view once when the holder is created; the ids come from
	 * item_season_ticket_order.
	 */
	public class OrderWithTicketsViewHolder extends RecyclerView.ViewHolder{
		ImageView orderType;
		TextView orderNumber;
		TextView amount;
		TextView date;
		TextView tvSubscriptionName;
		TextView txtPaymentMethod;
		LinearLayout ticketInfo;

		public OrderWithTicketsViewHolder(View view) {
			super(view);
			orderType = (ImageView) view.findViewById(R.id.ivTicketType);
			orderNumber = (TextView) view.findViewById(R.id.tvTicketNumber);
			amount = (TextView) view.findViewById(R.id.tvTicketPrice);
			date = (TextView) view.findViewById(R.id.tvTicketDate);
			tvSubscriptionName = (TextView) view.findViewById(R.id.tvSubscriptionName);
			txtPaymentMethod = (TextView) view.findViewById(R.id.tvPaymentMethod);
			ticketInfo = (LinearLayout) view.findViewById(R.id.llTicketInfo);
		}
	}
}
