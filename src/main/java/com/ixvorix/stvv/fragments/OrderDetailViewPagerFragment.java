/*
 * Builds the pages from a snapshot of a cached order list and hands them to a
 * FragmentPagerAdapter. Each page is an OrderDetailFragment that receives its order bean,
 * serialized into its arguments. An order with two or more tickets is split into per-ticket copies
 * by copyWithTicket, so each page shows one ticket. Before the adapter is set, it resets the
 * shared current and last item markers in StadiaCacheMain, and closes the shared loading dialog
 * itself when no order matches.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderTicketBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Shows one page per ticket of the order whose id arrives in the "orderId" argument, taken from
 * the cached open orders (tabPosition 0) or past orders (1); an order without tickets gets one
 * page.
 */
public class OrderDetailViewPagerFragment extends Fragment {

    /**
     * Keeps one page on each side of the current one alive, so the second page is created as soon
     * as the first is shown.
     */
    public static final int NUMBER_OFFSCREEN_LIMIT_DETAILS = 1;

    private ViewPager pagerDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_detail_view_pager, container, false);
        pagerDetails = rootView.findViewById(R.id.pagerDetails);
        // With clipToPadding off and padding on both sides, the neighbouring pages show in the
        // padding next to the current one.
        pagerDetails.setClipToPadding(false);
        pagerDetails.setPadding(getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding), 0, getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding), 0);

        // Without arguments, the id is empty and the open orders are searched.
        String orderId = "";
        int tabPosition = 0;
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId", "");
            tabPosition = getArguments().getInt("tabPosition", 0);
        }

        // The cached list is copied before the loop reads it. Any tabPosition other than 0 reads
        // the past orders.
        ArrayList<OpenAndPastOrdersOrderBean> orders = new ArrayList<>(tabPosition == 0 ? StadiaCacheMain.openOrders : StadiaCacheMain.pastOrders);
        ArrayList<OpenAndPastOrdersOrderBean> pages = new ArrayList<>();
        for (OpenAndPastOrdersOrderBean order : orders) {
            // Every order with a matching id is added, so a duplicate id in the cache gives
            // duplicate pages.
            if (order.getOrder_id() != null && order.getOrder_id().equals(orderId)) {
                // Example: an order with 3 tickets gives 3 pages, each a copy holding one ticket.
                // With null, 0 or 1 ticket, the original order becomes a single page.
                if (order.getTickets() != null && order.getTickets().size() > 1) {
                    for (OpenAndPastOrdersOrderTicketBean ticket : order.getTickets()) {
                        pages.add(copyWithTicket(order, ticket));
                    }
                } else {
                    pages.add(order);
                }
            }
        }

        // OrderDetailFragment closes the loading dialog of the clicked row once the page after the
        // current one, or the last page, is created.
        StadiaCacheMain.orderDetailPagerCurrentItem = 0;
        // With no match this becomes -1. The dialog is then closed below, because no page will
        // exist to close it.
        StadiaCacheMain.orderDetailPagerLastItem = pages.size() - 1;
        if (pages.isEmpty() && StadiaCacheMain.dialogOpenOrderClick != null && StadiaCacheMain.dialogOpenOrderClick.isShowing()) {
            StadiaCacheMain.dialogOpenOrderClick.dismiss();
        }

        pagerDetails.setAdapter(new OrderDetailsViewPagerAdapter(getChildFragmentManager(), pages));
        pagerDetails.setCurrentItem(0);
        pagerDetails.setOffscreenPageLimit(NUMBER_OFFSCREEN_LIMIT_DETAILS);
        return rootView;
    }

    /**
     * A copy of the order (through its serialized form) holding only the given ticket.
     */
    private OpenAndPastOrdersOrderBean copyWithTicket(OpenAndPastOrdersOrderBean order, OpenAndPastOrdersOrderTicketBean ticket) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Round-tripping through Java serialization makes a deep copy, so setTickets on the
            // copy leaves the cached order untouched. The bean and everything it holds must be
            // Serializable; otherwise the catch below is taken.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(order);
            out.close();
            OpenAndPastOrdersOrderBean copy = (OpenAndPastOrdersOrderBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            ArrayList<OpenAndPastOrdersOrderTicketBean> tickets = new ArrayList<>();
            tickets.add(ticket);
            copy.setTickets(tickets);
            return copy;
        } catch (Exception e) {
            Log.e("ClubAppLog", "OrderDetailViewPagerFragment: " + e.getMessage());
            // On failure the page shows the original order with all its tickets instead of one.
            return order;
        }
    }

    /**
     * Each page gets its order under "order" and its index under "POSITION".
     */
    public static class OrderDetailsViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The list is held as passed in, not copied, so it must not change while the pager uses
         * the adapter.
         */
        private ArrayList<OpenAndPastOrdersOrderBean> datas;

        public OrderDetailsViewPagerAdapter(FragmentManager fm, ArrayList<OpenAndPastOrdersOrderBean> datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Storing the bean in the arguments lets each page get it back after recreation. The
            // index goes next to it under POSITION_KEY, for use alongside the shared markers set
            // in onCreateView.
            bundle.putSerializable(OrderDetailFragment.ORDER_ITEM, datas.get(position));
            bundle.putInt(OrderDetailFragment.POSITION_KEY, position);
            return OrderDetailFragment.newInstance(bundle);
        }
    }
}
