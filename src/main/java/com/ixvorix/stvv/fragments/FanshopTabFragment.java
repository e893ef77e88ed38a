/*
 * Hosts a two-page pager with tabs: page 0 is a FanshopFragment and page 1 is a
 * FanshopTransactionsFragment. onAttach stores the activity, which onCreateView later casts to
 * StadiaHome to get the analytics tracker. onCreateView inflates the layout, binds the tab layout
 * and pager, sets the action bar title, reports the screen, and attaches the adapter.
 * onDestroyView releases the bindings, and onResume sets the title again.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;

/**
 * Fragment holding the tabbed fanshop view with the sales and orders pages.
 */
public class FanshopTabFragment extends Fragment {

    private View rootView                                   = null;
    /**
     * Set in onCreateView from the host activity; it stays null if that lookup fails.
     */
    private Tracker trackerMain                             = null;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.fanshop_tablayout)
    TabLayout fanshopTabLayout;
    @BindView(R.id.fanshop_pager)
    ViewPager fanshopPager;

    /**
     * Key under which the adapter stores each page's index in that page's arguments.
     */
    private static final String ARGUMENT_TAB_POSITION = "position";

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * views.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreateView, so mActivity is set by the time the tracker is
        // fetched.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fanshop_container, container, false);
        // Must run before any use of fanshopTabLayout or fanshopPager, which stay null until
        // bound.
        unbinder = ButterKnife.bind(this, rootView);

        try
        {
            // A non-AppCompat host or a missing action bar throws here; the catch makes setting
            // the title best-effort.
            AppCompatActivity actionBarAC = (AppCompatActivity) getActivity();
            actionBarAC.getSupportActionBar().setTitle(R.string.shop_sales);
        }
        catch (Exception e) {
            // Action bar not available
        }

        // Set current screen for Google Analytics
        try {
            // Throws ClassCastException if the host is not a StadiaHome, and NullPointerException
            // if it returns no tracker; either way the screen is not reported and only a log line
            // remains.
            trackerMain = ((StadiaHome)mActivity).getTrackerMain();
            trackerMain.setScreenName("Fanshop");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        }
        catch (Exception ex) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // A limit of 4 exceeds the two pages, so once created, neither page is destroyed when the
        // user swipes away from it.
        fanshopPager.setOffscreenPageLimit(4);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        fanshopPager.setAdapter(new FanshopPagerAdapter(getChildFragmentManager()));

        // Posting defers tab setup until after the layout pass; the null check covers the case
        // where onDestroyView has already unbound the fields.
        fanshopTabLayout.post(() -> {
            if (fanshopTabLayout != null && fanshopPager != null) {
                fanshopTabLayout.setupWithViewPager(fanshopPager);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try
        {
            // Repeated on every resume, so the sales title is restored whenever this fragment
            // becomes visible again.
            AppCompatActivity actionBarAC = (AppCompatActivity) getActivity();
            actionBarAC.getSupportActionBar().setTitle(R.string.shop_sales);
        }
        catch (Exception e) {
            // Action bar not available
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind would throw, so this relies on onDestroyView running once for each
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class FanshopPagerAdapter extends FragmentPagerAdapter {
        FanshopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b;
            FanshopFragment fshopFrag;
            FanshopTransactionsFragment tAfrag;
            // Only position 1 yields the orders page; every other index, including 0, yields the
            // sales page with position 0 stored, e.g. getItem(3) gives a FanshopFragment.
            switch (position) {
                case 1:
                    b = new Bundle();
                    tAfrag = new FanshopTransactionsFragment();
                    b.putInt(ARGUMENT_TAB_POSITION, position);
                    tAfrag.setArguments(b);
                    return tAfrag;

                case 0:
                default:
                    b = new Bundle();
                    fshopFrag = new FanshopFragment();
                    b.putInt(ARGUMENT_TAB_POSITION, 0);
                    fshopFrag.setArguments(b);
                    return fshopFrag;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mapping as getItem, so any index other than 1 is labelled as
            // sales.
            switch(position) {
                case 0:
                    return getString(R.string.shop_sales);
                case 1:
                    return getString(R.string.Orders);
                default:
                    return getString(R.string.shop_sales);
            }
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and getPageTitle; the pager only requests
            // positions 0 and 1.
            return 2;
        }
    }
}
