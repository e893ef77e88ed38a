/*
 * Shows the tickets of one season ticket order as swipeable pages, one detail page per ticket.
 * onCreateView reads the order id from the arguments and copies the shared StadiaCacheMain order
 * list if it has been fetched. For each matching order it builds single-ticket copies with
 * createNewObject, and the nested adapter turns each copy into a SeasonTicketOrderDetailFragment.
 * The options menu offers a back action that sets a shared pager index and then swaps in
 * OrdersTabFragment.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersTicketsBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;

public class SeasonTicketOrderDetailViewPagerFragment extends Fragment {

    /**
     * Number of pages kept alive on each side of the current one. onCreateView sets the limit to
     * this value plus one and afterwards back to this value, so 1 is what stays in effect.
     */
    public static final int NUMBER_OFFSCREEN_LIMIT_DETAILS = 1;
    private Context mContext;
    private Unbinder unbinder;
    private Activity mActivity;
    private SeasonTicketOrderDetailsViewPagerAdapter adapter;
    private int orderId;
    /**
     * Snapshot of the cached orders taken in onCreateView. It stays null when the cache has not
     * been fetched, which leaves the pager with no pages.
     */
    private ArrayList<SeasonTicketOrdersBean> datas;
    private FirebaseAnalytics mFirebaseAnalytics;
    @BindView(R.id.pagerDetails)
    ViewPager pagerDetails;

    public SeasonTicketOrderDetailViewPagerFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_season_ticket_order_detail_view_pager, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Turning off clipping while adding horizontal padding lets the neighbouring pages show at
        // the left and right edges of the pager.
        pagerDetails.setClipToPadding(false);
        pagerDetails.setPadding(getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding), 0, getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding), 0);
        pagerDetails.setOffscreenPageLimit(NUMBER_OFFSCREEN_LIMIT_DETAILS + 1);
        if (getArguments() != null && getArguments().containsKey("orderId")) {
            // Without an "orderId" argument the field keeps its default of 0, so only orders whose
            // id is 0 would match below.
            orderId = getArguments().getInt("orderId", 0);
        }
        setHasOptionsMenu(true);

        // The fetched flag is checked, not the list itself; if orders were never fetched, no pages
        // are built. Copying into a new list keeps the loop below apart from later replacements of
        // the shared list.
        if (StadiaCacheMain.seasonTicketOrdersFetched) {
            datas = new ArrayList<>();
            datas.addAll(StadiaCacheMain.seasonTicketOrders);
        }
        ArrayList<SeasonTicketOrdersBean> beanArrayList = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                // Every order with this id contributes, so duplicate ids in the cache add their
                // tickets one after another. For example, a matching order with 3 tickets yields 3
                // pages, each built from the same order data with a different ticket.
                if (datas.get(i).getOrder_id() == orderId) {
                    if (datas.get(i).getTickets() != null) {
                        ArrayList<SeasonTicketOrdersTicketsBean> detailsBeen = datas.get(i).getTickets();
                        for (int c = 0; c < detailsBeen.size(); c++) {
                            // One pager page per ticket of the order
                            SeasonTicketOrdersTicketsBean mbean = datas.get(i).getTickets().get(c);
                            // Each page gets its own order object holding exactly one ticket, so
                            // the detail fragment sees only that ticket in getTickets().
                            beanArrayList.add(createNewObject(datas.get(i), mbean));
                        }
                    }
                }
            }
        }

        // The child fragment manager is used because the page fragments live inside this fragment.
        adapter = new SeasonTicketOrderDetailsViewPagerAdapter(getChildFragmentManager(), beanArrayList);
        pagerDetails.setAdapter(adapter);
        pagerDetails.setCurrentItem(0);
        pagerDetails.setOffscreenPageLimit(NUMBER_OFFSCREEN_LIMIT_DETAILS);
        // Resets the shared current-page index to match setCurrentItem(0). No page-change listener
        // is registered here, so this fragment does not update the index after this.
        StadiaCacheMain.seasonTicketorderDetailPagerCurrentItem = 0;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView. pagerDetails is null from here until the view
        // is created again.
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other menu owners added, so only the orders_menu entries
        // are shown while this fragment takes part in the menu.
        menu.clear();
        inflater.inflate(R.menu.orders_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_orders_back) {
            if (getActivity().getSupportFragmentManager() != null) {
                // The shared index is set to 2 before the transaction, so it already holds that
                // value when OrdersTabFragment is created.
                StadiaCacheMain.ordersPagerIndex = 2;
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new OrdersTabFragment(), "orders")
                        .addToBackStack("orders")
                        .commit();
            }
        }

        // Returns the superclass result even when the back item was handled, so this method does
        // not itself report the item as consumed.
        return super.onOptionsItemSelected(item);
    }

    // Copies the order data into a new order holding only the given ticket
    private SeasonTicketOrdersBean createNewObject(SeasonTicketOrdersBean seasonTicketOrdersBean, SeasonTicketOrdersTicketsBean seasonTicketOrdersTicketsBean) {
        // Order-level values are copied one by one into a fresh bean. The ticket object is added
        // by reference, not copied, so the original order and the page share it.
        SeasonTicketOrdersBean seasonTicketOrdersBean1 = new SeasonTicketOrdersBean();
        seasonTicketOrdersBean1.setOrder_id(seasonTicketOrdersBean.getOrder_id());
        seasonTicketOrdersBean1.setOrder_date(seasonTicketOrdersBean.getOrder_date());
        seasonTicketOrdersBean1.setOrder_amount(seasonTicketOrdersBean.getOrder_amount());
        seasonTicketOrdersBean1.setOrder_ticket_count(seasonTicketOrdersBean.getOrder_ticket_count());
        seasonTicketOrdersBean1.setOrder_paid_by(seasonTicketOrdersBean.getOrder_paid_by());
        seasonTicketOrdersBean1.setCustomer_name(seasonTicketOrdersBean.getCustomer_name());
        seasonTicketOrdersBean1.setRemote_match_id(seasonTicketOrdersBean.getRemote_match_id());
        seasonTicketOrdersBean1.setScannable(seasonTicketOrdersBean.isScannable());
        seasonTicketOrdersBean1.setMessage(seasonTicketOrdersBean.getMessage());
        seasonTicketOrdersBean1.setOrder_type(seasonTicketOrdersBean.getOrder_type());
        seasonTicketOrdersBean1.setSubscription_name(seasonTicketOrdersBean.getSubscription_name());
        ArrayList<SeasonTicketOrdersTicketsBean> seasonTicketOrdersTicketsBeans = new ArrayList<>();
        seasonTicketOrdersTicketsBeans.add(seasonTicketOrdersTicketsBean);
        seasonTicketOrdersBean1.setTickets(seasonTicketOrdersTicketsBeans);
        return seasonTicketOrdersBean1;
    }

    /**
     * Static, so it keeps no reference to the outer fragment; it holds only the list of
     * single-ticket orders.
     */
    public static class SeasonTicketOrderDetailsViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<SeasonTicketOrdersBean> datas;

        public SeasonTicketOrderDetailsViewPagerAdapter(FragmentManager fm, ArrayList<SeasonTicketOrdersBean> datas) {
            super(fm);

            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return this.datas != null ? datas.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The order is put into the bundle as a Serializable under "order", so
            // SeasonTicketOrdersBean and its ticket must be serializable. FragmentPagerAdapter
            // calls getItem only when no fragment for that position exists yet in the fragment
            // manager.
            bundle.putSerializable("order", datas.get(position));
            return SeasonTicketOrderDetailFragment.newInstance(bundle);
        }
    }
}
