/*
 * Shows a list of orders in a RecyclerView, picking one of three row kinds from each order's type
 * string: "ticketing", "parking", or anything else, which is treated as a fanshop item order. All
 * three kinds inflate the same item_orders layout and find the same views. Binding fills them in
 * and shows either the match views or the fanshop views. Tapping a row shows a progress dialog
 * that cannot be cancelled and is kept in StadiaCacheMain; this class never dismisses it. The tap
 * then reads the order id from the row, saves the row's index in a static field for the current
 * tab, and replaces the activity's container with OrderDetailViewPagerFragment, added to the back
 * stack.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.OrderDetailViewPagerFragment;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;
import java.util.List;

public class RVPastOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder, so all three places must agree on these values.
     */
    private static final int TYPE_ORDER_WITH_TICKETS_ITEM = 0;
    private static final int TYPE_ORDER_WITH_PARKING_ITEM = 1;
    private static final int TYPE_ORDER_WITH_ITEMS_ITEM = 2;
    private Context mContext;
    private Activity mActivity;
    /**
     * The order currently being bound; onBindViewHolder overwrites it on every call, so it only
     * means something during that call.
     */
    private OpenAndPastOrdersOrderBean data;
    /**
     * The last holder of each kind that was bound; each bind of that kind reassigns it.
     */
    OrderWithTicketsViewHolder holderTickets = null;
    OrderWithParkingViewHolder holderParking = null;
    OrderWithItemsViewHolder holderItems = null;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so
     * getItemCount and binding read the caller's current contents.
     */
    private List<OpenAndPastOrdersOrderBean> datas = new ArrayList<>();
    /**
     * 0 stores the clicked index in openOrdersSelectedItemPosition and any other value stores it
     * in pastOrdersSelectedItemPosition; the value is also passed to the detail fragment.
     */
    private int tabPosition = 0;

    /**
     * The context is used to resolve drawables and colours, and the activity is used for strings,
     * Glide requests, the progress dialog and the fragment transaction.
     */
    public RVPastOrdersAdapter(Context context, Activity activity, List<OpenAndPastOrdersOrderBean> orders, int position) {
        mContext = context;
        mActivity = activity;
        datas = orders;
        tabPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        // Passing the parent but not attaching lets the layout params resolve while leaving
        // attachment to RecyclerView; every view type uses this same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders, parent, false);
        // The listener is set once per created view and reads the order id from the row's text at
        // click time, so it stays correct after the view is recycled and rebound to another order.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the dialog theme; setCancelable(false) below keeps back
                // presses from closing it, so it stays up until other code dismisses it through
                // the static field.
                StadiaCacheMain.dialogOpenOrderClick = new ProgressDialog(mActivity, 3);
                StadiaCacheMain.dialogOpenOrderClick.setMessage(mActivity.getString(R.string.loading));
                StadiaCacheMain.dialogOpenOrderClick.setCancelable(false);
                StadiaCacheMain.dialogOpenOrderClick.show();

                // Stays empty when the row has no tvTicketNumber or its text is empty; the loop
                // below then matches only an order whose id is the empty string, and the bundle
                // carries the empty string.
                String tempOrderId = "";
                OrderDetailViewPagerFragment orderDetailViewPagerFragment = new OrderDetailViewPagerFragment();
                TextView orderIdNumber = (TextView) v.findViewById(R.id.tvTicketNumber);
                if (orderIdNumber != null) {
                    if (!orderIdNumber.getText().toString().equals("")) {
                        tempOrderId = orderIdNumber.getText().toString();
                    }
                }

                // remember which row was opened, per tab
                for (int i = 0; i < datas.size(); i++) {
                    // Linear search by id where the first match wins, so with duplicate ids the
                    // lowest index is stored; with no match the stored position is left unchanged.
                    // Example: ids [A, B, C], tapped row shows "B", tabPosition 1, so
                    // pastOrdersSelectedItemPosition becomes 1.
                    if (datas.get(i).getOrder_id().equals(tempOrderId)) {
                        if (tabPosition == 0){
                            StadiaCacheMain.openOrdersSelectedItemPosition = i;
                        } else {
                            StadiaCacheMain.pastOrdersSelectedItemPosition = i;
                        }
                        break;
                    }
                }


                Bundle bundle = new Bundle();
                // Both branches put the same key and value, so the order id arrives under
                // "orderId" whatever the tab.
                if (tabPosition == 0) {
                    bundle.putString("orderId", tempOrderId);
                } else {
                    bundle.putString("orderId", tempOrderId);
                }

                // Tells the detail fragment which tab the order came from.
                bundle.putInt("tabPosition", tabPosition);

                // Arguments are set before the transaction so the fragment has them when it is
                // created. The activity must be an AppCompatActivity for the cast below. The
                // replace carries the tag "orderDetails" and is added to the back stack, so Back
                // returns to this list.
                orderDetailViewPagerFragment.setArguments(bundle);

                ((AppCompatActivity) mActivity).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, orderDetailViewPagerFragment, "orderDetails")
                        .addToBackStack("orderDetails")
                        .commit();
            }
        });

        // Any code other than 0 or 1 gets the items holder, matching the default of
        // getItemViewType.
        if (viewType == TYPE_ORDER_WITH_TICKETS_ITEM) {
            return new OrderWithTicketsViewHolder(view);
        } else if (viewType == TYPE_ORDER_WITH_PARKING_ITEM) {
            return new OrderWithParkingViewHolder(view);
        } else {
            return new OrderWithItemsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder convertView, int position) {

        // The type is recomputed from the same position, so the cast in each branch matches the
        // holder made for that type.
        data = datas.get(position);
        int viewType = getItemViewType(position);

        if (viewType == TYPE_ORDER_WITH_TICKETS_ITEM) {
            holderTickets = (OrderWithTicketsViewHolder) convertView;
            if (holderTickets != null) {

                // Visibility is set on every bind because holders are recycled between rows of
                // different kinds. Ticket rows show the match date and game block and hide the
                // fanshop and shipping labels.
                holderTickets.txtMatchDate.setVisibility(View.VISIBLE);
                holderTickets.matchGame.setVisibility(View.VISIBLE);
                holderTickets.fanshopPurchase.setVisibility(View.GONE);
                holderTickets.shippingMethod.setVisibility(View.GONE);

                holderTickets.orderNumber.setText(data.getOrder_id());
                try {
                    // An empty amount is parsed as "0" and formatted with the currency. If parsing
                    // or formatting throws, the raw amount is shown, or "0.00" when it is empty,
                    // followed by StadiaCache.pCurrency. Example: "abc" fails to parse and is
                    // shown as "abc" plus the currency.
                    holderTickets.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0"),  mActivity));
                } catch (Exception e) {
                    holderTickets.amount.setText(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0.00");
                    holderTickets.amount.append(StadiaCache.pCurrency);
                }
                holderTickets.date.setText(data.getOrder_date());
                // The tag holds the order id, next to the visible order date.
                holderTickets.date.setTag(data.getOrder_id());
                holderTickets.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_ticketing));

                // The logo is loaded only when a URL is present, resized to a square of
                // schedule_logo_size pixels, fitted inside without cropping, and faded in.
                if (!TextUtils.isEmpty(data.getHome_team_logo())) {
                    Glide.with(mActivity).load(data.getHome_team_logo())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions()
                                    .override(mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(holderTickets.imgTeamHome);
                }
                // Home and away short names are joined with " - ", for example "ABC - XYZ".
                holderTickets.txtShortNames.setText(data.getHome_team_short() + " - " + data.getAway_team_short());
                if (!TextUtils.isEmpty(data.getAway_team_logo())) {
                    Glide.with(mActivity).load(data.getAway_team_logo())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions()
                                    .override(mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(holderTickets.imgTeamAway);
                }

                holderTickets.txtMatchDate.setText(data.getMatch_date_time());
                // The ticket count is formatted through FormatUtils from the order's ticket count.
                holderTickets.txtTicketCount.setText(FormatUtils.getNumberOfTicketsFormatted(data.getOrder_ticket_count()));

                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to the drawable's minimum size first. For the stripe icon no drawable is
                // attached and any icon from an earlier bind is removed. Instead " - " is appended
                // once to the text the view currently holds.
                if (data.getCardIcon() != R.drawable.stripe) {
                    Drawable res = ContextCompat.getDrawable(mContext, data.getCardIcon());
                    res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
                    holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, res, null);
                } else {
                    String temp = holderTickets.txtPaymentMethod.getText().toString();
                    if (!temp.endsWith(" - ")) {
                        holderTickets.txtPaymentMethod.setText(temp + " - ");
                    }
                    holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, null, null);
                }
                // Each kind gets its own info-strip colour: buy_tickets_bg for tickets, linkedin
                // for parking, base_color_dark for items.
                holderTickets.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buy_tickets_bg));
            }
        } else if (viewType == TYPE_ORDER_WITH_PARKING_ITEM) {
            holderParking = (OrderWithParkingViewHolder) convertView;
            if (holderParking != null) {
                holderParking.txtMatchDate.setVisibility(View.VISIBLE);
                holderParking.matchGame.setVisibility(View.VISIBLE);
                holderParking.fanshopPurchase.setVisibility(View.GONE);
                holderParking.shippingMethod.setVisibility(View.GONE);

                holderParking.orderNumber.setText(data.getOrder_id());
                try {
                    holderParking.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0"),  mActivity));
                } catch (Exception e) {
                    holderParking.amount.setText(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0.00");
                    holderParking.amount.append(StadiaCache.pCurrency);
                }
                holderParking.date.setText(data.getOrder_date());
                holderParking.date.setTag(data.getOrder_id());
                // Parking rows use the parking order-type icon but otherwise the same match layout
                // as ticket rows.
                holderParking.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_parking));

                // Unlike the ticket branch, both logos are requested here without first checking
                // that the URL is non-empty.
                Glide.with(mActivity).load(data.getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holderParking.imgTeamHome);

                holderParking.txtShortNames.setText(data.getHome_team_short() + " - " + data.getAway_team_short());
                Glide.with(mActivity).load(data.getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mActivity.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holderParking.imgTeamAway);

                holderParking.txtMatchDate.setText(data.getMatch_date_time());
                // Parking rows show the match date and the ticket count in the same way as ticket
                // rows.
                holderParking.txtTicketCount.setText(FormatUtils.getNumberOfTicketsFormatted(data.getOrder_ticket_count()));

                holderParking.txtPaymentMethod.setCompoundDrawables(null, null, ContextCompat.getDrawable(mContext, data.getCardIcon()), null);
                // A fresh drawable is bounded to its minimum size, because setCompoundDrawables
                // draws nothing without bounds. It replaces the drawable set on the previous line.
                // Here the card icon is attached for every card, including stripe.
                Drawable res = ContextCompat.getDrawable(mContext, data.getCardIcon());
                res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
                holderParking.txtPaymentMethod.setCompoundDrawables(null, null, res, null);

                // Parking rows use the linkedin colour for the info strip.
                holderParking.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.linkedin));
            }
        } else {
            holderItems = (OrderWithItemsViewHolder) convertView;
            if (holderItems != null) {
                // Item orders have no match, so the match date and game block are hidden and the
                // fanshop and shipping labels are shown.
                holderItems.txtMatchDate.setVisibility(View.GONE);
                holderItems.matchGame.setVisibility(View.GONE);
                holderItems.fanshopPurchase.setVisibility(View.VISIBLE);
                holderItems.shippingMethod.setVisibility(View.VISIBLE);

                holderItems.orderNumber.setText(data.getOrder_id());
                try {
                    holderItems.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0"),  mActivity));
                } catch (Exception e) {
                    holderItems.amount.setText(!"".equals(data.getOrder_amount()) ? data.getOrder_amount() : "0.00");
                    holderItems.amount.append(StadiaCache.pCurrency);
                }
                holderItems.date.setText(data.getOrder_date());
                holderItems.date.setTag(data.getOrder_id());
                holderItems.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_merchandising));
                holderItems.fanshopPurchase.setText(mActivity.getString(R.string.fanshop_order));
                // The comparison ignores case, so "N" or "n" shows DELIVERED and any other value
                // shows PAYMENT.
                if (data.getOrder_pickup().equalsIgnoreCase("N")) {
                    holderItems.shippingMethod.setText(mActivity.getString(R.string.DELIVERED));
                } else {
                    holderItems.shippingMethod.setText(mActivity.getString(R.string.PAYMENT));
                }

                holderItems.txtPaymentMethod.setCompoundDrawables(null, null, ContextCompat.getDrawable(mContext, data.getCardIcon()), null);

                // For item orders the count is the number of entries in getItems(), not a ticket
                // count.
                holderItems.txtTicketCount.setText(FormatUtils.getNumberOfItemsFormatted(data.getItems().size()));

                // As in the parking branch, this bounded drawable replaces the unbounded one set
                // above, so the card icon is visible.
                Drawable res = ContextCompat.getDrawable(mContext, data.getCardIcon());
                res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
                holderItems.txtPaymentMethod.setCompoundDrawables(null, null, res, null);

                holderItems.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.base_color_dark));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The matches are exact and case-sensitive. A null type, or a value such as "Parking" or
        // "merch", falls through to the items type.
        if (datas.get(position).getOrder_type() != null && datas.get(position).getOrder_type().equals("ticketing")) {
            return TYPE_ORDER_WITH_TICKETS_ITEM;
        }
        if (datas.get(position).getOrder_type() != null && datas.get(position).getOrder_type().equals("parking")) {
            return TYPE_ORDER_WITH_PARKING_ITEM;
        }
        return TYPE_ORDER_WITH_ITEMS_ITEM;
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the list held in datas.
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Adds nothing beyond the superclass behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Caches the row's views once at creation so binding avoids repeated lookups. All three holder
     * classes look up the same ids in the shared layout, so the holder class only decides which
     * bind branch runs.
     */
    public class OrderWithTicketsViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;
        TextView amount;
        TextView date;
        ImageView orderType;
        ImageView imgTeamHome;
        ImageView imgTeamAway;
        TextView txtShortNames;
        TextView txtMatchDate;
        TextView txtTicketCount;
        TextView txtPaymentMethod;
        LinearLayout ticketInfo;
        LinearLayout matchGame;
        TextView fanshopPurchase;
        TextView shippingMethod;

        public OrderWithTicketsViewHolder(@NonNull View itemView) {
            super(itemView);

            // tvTicketNumber is also the view the click listener reads to find the order id, so it
            // must hold the order id after binding.
            orderNumber = (TextView) itemView.findViewById(R.id.tvTicketNumber);
            amount = (TextView) itemView.findViewById(R.id.tvTicketPrice);
            date = (TextView) itemView.findViewById(R.id.tvTicketDate);
            orderType = (ImageView) itemView.findViewById(R.id.ivTicketType);
            imgTeamHome = (ImageView) itemView.findViewById(R.id.ivMatchHomeLogo);
            imgTeamAway = (ImageView) itemView.findViewById(R.id.ivMatchAwayLogo);
            txtShortNames = (TextView) itemView.findViewById(R.id.tvGuessScoreText);
            txtMatchDate = (TextView) itemView.findViewById(R.id.tvTicketDateTime);
            txtTicketCount = (TextView) itemView.findViewById(R.id.tvTicketCount);
            txtPaymentMethod = (TextView) itemView.findViewById(R.id.tvPaymentMethod);
            ticketInfo = (LinearLayout) itemView.findViewById(R.id.llTicketInfo);
            matchGame = (LinearLayout) itemView.findViewById(R.id.llMatchGame);
            fanshopPurchase = (TextView) itemView.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = (TextView) itemView.findViewById(R.id.tvShippingMethod);
        }
    }

    /**
     * Same view lookups as the ticket holder; it exists so getItemViewType's parking code maps to
     * its own class and bind branch.
     */
    public class OrderWithParkingViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;
        TextView amount;
        TextView date;
        ImageView orderType;
        ImageView imgTeamHome;
        ImageView imgTeamAway;
        TextView txtShortNames;
        TextView txtMatchDate;
        TextView txtTicketCount;
        TextView txtPaymentMethod;
        LinearLayout ticketInfo;
        LinearLayout matchGame;
        TextView fanshopPurchase;
        TextView shippingMethod;

        public OrderWithParkingViewHolder(@NonNull View itemView) {
            super(itemView);

            orderNumber = (TextView) itemView.findViewById(R.id.tvTicketNumber);
            amount = (TextView) itemView.findViewById(R.id.tvTicketPrice);
            date = (TextView) itemView.findViewById(R.id.tvTicketDate);
            orderType = (ImageView) itemView.findViewById(R.id.ivTicketType);
            imgTeamHome = (ImageView) itemView.findViewById(R.id.ivMatchHomeLogo);
            imgTeamAway = (ImageView) itemView.findViewById(R.id.ivMatchAwayLogo);
            txtShortNames = (TextView) itemView.findViewById(R.id.tvGuessScoreText);
            txtMatchDate = (TextView) itemView.findViewById(R.id.tvTicketDateTime);
            txtTicketCount = (TextView) itemView.findViewById(R.id.tvTicketCount);
            txtPaymentMethod = (TextView) itemView.findViewById(R.id.tvPaymentMethod);
            ticketInfo = (LinearLayout) itemView.findViewById(R.id.llTicketInfo);
            matchGame = (LinearLayout) itemView.findViewById(R.id.llMatchGame);
            fanshopPurchase = (TextView) itemView.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = (TextView) itemView.findViewById(R.id.tvShippingMethod);
        }
    }

    /**
     * Holder for every order that is neither ticketing nor parking; the match views are still
     * found so binding can hide them.
     */
    public class OrderWithItemsViewHolder extends RecyclerView.ViewHolder {
        TextView fanshopPurchase;
        TextView shippingMethod;
        TextView orderNumber;
        TextView amount;
        TextView date;
        ImageView orderType;
        ImageView imgTeamHome;
        ImageView imgTeamAway;
        TextView txtShortNames;
        TextView txtMatchDate;
        TextView txtTicketCount;
        TextView txtPaymentMethod;
        LinearLayout ticketInfo;
        LinearLayout matchGame;

        public OrderWithItemsViewHolder(@NonNull View itemView) {
            super(itemView);

            // The fanshop and shipping labels are the only views whose text is set just for item
            // orders.
            fanshopPurchase = (TextView) itemView.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = (TextView) itemView.findViewById(R.id.tvShippingMethod);
            orderNumber = (TextView) itemView.findViewById(R.id.tvTicketNumber);
            amount = (TextView) itemView.findViewById(R.id.tvTicketPrice);
            date = (TextView) itemView.findViewById(R.id.tvTicketDate);
            orderType = (ImageView) itemView.findViewById(R.id.ivTicketType);
            imgTeamHome = (ImageView) itemView.findViewById(R.id.ivMatchHomeLogo);
            imgTeamAway = (ImageView) itemView.findViewById(R.id.ivMatchAwayLogo);
            txtShortNames = (TextView) itemView.findViewById(R.id.tvGuessScoreText);
            txtMatchDate = (TextView) itemView.findViewById(R.id.tvTicketDateTime);
            txtTicketCount = (TextView) itemView.findViewById(R.id.tvTicketCount);
            txtPaymentMethod = (TextView) itemView.findViewById(R.id.tvPaymentMethod);
            ticketInfo = (LinearLayout) itemView.findViewById(R.id.llTicketInfo);
            matchGame = (LinearLayout) itemView.findViewById(R.id.llMatchGame);
            fanshopPurchase = (TextView) itemView.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = (TextView) itemView.findViewById(R.id.tvShippingMethod);
        }
    }
}
