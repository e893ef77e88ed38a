/*
 * Builds a three-tab pager of order lists under this fragment's child fragment manager and links
 * it to a TabLayout. The shared StadiaCacheMain.ordersPagerIndex is read once when the view is
 * created, and only if it lies in 0..2. It is written on every page selection, so the index
 * outlives this fragment's view. Tabs 0 and 1 are the same list class, told apart by a position
 * argument stored under the key that class defines.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * The orders screen: open orders, past orders and season tickets as tabs. It opens on the tab in
 * StadiaCacheMain.ordersPagerIndex and keeps that index on the tab last shown, so coming back from
 * an order's detail shows the same tab.
 */
public class OrdersTabFragment extends Fragment {

    /**
     * Taken from OpenOrdersFragment, so the key written into each tab's arguments is the one that
     * fragment reads back.
     */
    private static final String ARGUMENT_TAB_POSITION = OpenOrdersFragment.ARGUMENT_TAB_POSITION;

    private TabLayout ordersTabLayout;
    private ViewPager ordersPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_tab, container, false);
        ordersTabLayout = rootView.findViewById(R.id.orders_tablayout);
        ordersPager = rootView.findViewById(R.id.orders_pager);

        // A limit of 2 with three pages keeps every tab alive once it has been created, so
        // switching tabs does not rebuild the lists.
        ordersPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity, so they go away with it.
        ordersPager.setAdapter(new OrdersPagerAdapter(getChildFragmentManager()));
        ordersTabLayout.setupWithViewPager(ordersPager);
        // An unset or stale index outside 0..2 (for example -1 or 3) is ignored and the pager
        // stays on tab 0.
        if (StadiaCacheMain.ordersPagerIndex >= 0 && StadiaCacheMain.ordersPagerIndex < 3) {
            ordersPager.setCurrentItem(StadiaCacheMain.ordersPagerIndex);
        }
        // The listener is registered after the restore, so only later page changes write the index
        // back.
        ordersPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                StadiaCacheMain.ordersPagerIndex = position;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A host without an AppCompat action bar throws here, and the title is then left as it
        // was.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Orders);
        } catch (Exception e) {
            // Action bar not available
        }
    }

    /**
     * Tab 0 open orders and tab 1 past orders (both OpenOrdersFragment with their position), tab 2
     * the season tickets.
     */
    private class OrdersPagerAdapter extends FragmentPagerAdapter {
        OrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 2 needs no arguments. Positions 0 and 1 each get a new OpenOrdersFragment
            // whose arguments carry the position under ARGUMENT_TAB_POSITION.
            if (position == 2) {
                return new SeasonTicketOrdersFragment();
            }
            Bundle b = new Bundle();
            b.putInt(ARGUMENT_TAB_POSITION, position);
            OpenOrdersFragment ordersFragment = new OpenOrdersFragment();
            ordersFragment.setArguments(b);
            return ordersFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 1 or 2 falls through to the open orders title.
            switch (position) {
                case 1:
                    return getString(R.string.tab_past_orders);
                case 2:
                    return getString(R.string.Season_Shopping);
                case 0:
                default:
                    return getString(R.string.tab_open_orders);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
