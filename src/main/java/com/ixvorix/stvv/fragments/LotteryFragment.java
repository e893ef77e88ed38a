/*
 * Hosts the four lottery tabs: buy tickets, prizes, my tickets and winners. A ViewPager holds the
 * pages and a TabLayout shows their titles. The pager adapter builds each page's fragment on
 * demand and stores its index in that fragment's arguments under ARGUMENT_TAB_POSITION. The
 * fragment also sends an analytics view when its view is created and sets the action bar title on
 * each resume.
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

public class LotteryFragment extends Fragment {

    /**
     * This is the key under which each tab fragment receives its index, 0 to 3, as matched in
     * getItem.
     */
    public static final String ARGUMENT_TAB_POSITION = "position";

    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    private Unbinder unbinder;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;

    @BindView(R.id.lottery_tablayout)   TabLayout           lotteryTabLayout;
    @BindView(R.id.lottery_pager)       ViewPager           lotteryPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lottery, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Google Analytics: adding screen name
        try {
            // If the host is not a StadiaHome, or its tracker is null, the exception is logged and
            // the tabs still build.
            StadiaHome stadiaHomeInstance = (StadiaHome) mActivity;
            trackerMain = stadiaHomeInstance.getTrackerMain();
            trackerMain.setScreenName("Lottery");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // set offscreen page limit and viewpager properties
        lotteryPager.setOffscreenPageLimit(4);
        // The child fragment manager makes the tab fragments belong to this fragment, so they are
        // removed along with it. With the offscreen limit of 4 and only 4 pages, every page stays
        // alive once created instead of being rebuilt on each swipe.
        lotteryPager.setAdapter(new LotteryPagerAdapter(getChildFragmentManager()));

        // set viewpager (tablayout)
        lotteryTabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after onDestroyView has nulled the bound views, so
                // both are checked before linking the tabs to the pager.
                if (lotteryTabLayout != null && lotteryPager != null) {
                    lotteryTabLayout.setupWithViewPager(lotteryPager);
                }
            }
        });

        // return rootView
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // set actionbar title
        try {
            // If the host is not an AppCompatActivity or has no support action bar, the exception
            // is swallowed and the title stays as it was.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setTitle(R.string.lottery);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind Butterknife
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * This is valid only while the view is bound, because lotteryPager is null after
     * onDestroyView.
     */
    public int getCurrentTab() {
        return lotteryPager.getCurrentItem();
    }

    private class LotteryPagerAdapter extends FragmentPagerAdapter {

        public LotteryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 1 to 3 map to prizes, my tickets and winners. Position 0, like any value not
         * listed, falls to the default buy-tickets page.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            switch (position) {
                case 1:
                    LotteryPrizesFragment lotteryPrizesFragment = new LotteryPrizesFragment();
                    bundle = new Bundle();
                    bundle.putInt(ARGUMENT_TAB_POSITION, 1);
                    lotteryPrizesFragment.setArguments(bundle);
                    return lotteryPrizesFragment;
                case 2:
                    LotteryMyTicketsFragment lotteryMyTicketsFragment = new LotteryMyTicketsFragment();
                    bundle = new Bundle();
                    bundle.putInt(ARGUMENT_TAB_POSITION, 2);
                    lotteryMyTicketsFragment.setArguments(bundle);
                    return lotteryMyTicketsFragment;
                case 3:
                    LotteryWinnersFragment lotteryWinnersFragment = new LotteryWinnersFragment();
                    bundle = new Bundle();
                    bundle.putInt(ARGUMENT_TAB_POSITION, 3);
                    lotteryWinnersFragment.setArguments(bundle);
                    return lotteryWinnersFragment;
                default:
                    LotteryBuyTicketsFragment lotteryBuyTicketsFragment = new LotteryBuyTicketsFragment();
                    bundle = new Bundle();
                    bundle.putInt(ARGUMENT_TAB_POSITION, 0);
                    lotteryBuyTicketsFragment.setArguments(bundle);
                    return lotteryBuyTicketsFragment;
            }
        }

        /**
         * The title order must match getItem, so that tab labels line up with their pages.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.lottery_prizes);
                case 2:
                    return getString(R.string.lottery_my_tickets);
                case 3:
                    return getString(R.string.lottery_winners);
                default:
                    return getString(R.string.lottery_buy_tickets);
            }
        }

        @Override
        public int getCount() {
            // This must equal the number of pages getItem can build, so the pager requests only
            // positions 0 to 3.
            return 4;
        }

    }

}
