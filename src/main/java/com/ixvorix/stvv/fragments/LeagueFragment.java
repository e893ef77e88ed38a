/*
 * Shows the league as two swipeable tabs over a ViewPager whose pages are child fragments. On
 * resume it logs the screen to Firebase Analytics and sets the action bar title and the host's
 * title. In onCreateView the tab mode depends on the display width, and the tabs are linked to the
 * pager only after a post to the tab layout's queue. onAttach must run first, because both
 * onResume and onCreateView use the activity it stores.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

/**
 * The league: tab "Standings" (StandingsFragment, one table per group) and tab "Results"
 * (ResultsFragment for the league, one page per round).
 */
public class LeagueFragment extends Fragment {

    @BindView(R.id.league_tab) TabLayout leagueTab;
    @BindView(R.id.league_pager) ViewPager leaguePager;

    private View rootView = null;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;

    private Activity mActivity;
    private Context mContext;

    /**
     * The framework needs an empty public constructor to recreate the fragment after a
     * configuration change or process death.
     */
    public LeagueFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // mContext is the application context set in onAttach, so this works only after
        // attachment.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, LeagueFragment.class.getSimpleName(), LeagueFragment.class.getSimpleName());

        // A host other than StadiaHome, or a missing action bar, throws and stops the title update
        // at that point. The exception is swallowed.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.league);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.league));
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_league, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Displays at least TAB_SIZE_LEAGUE wide get fixed tabs that fill the bar; narrower ones
        // get scrolling tabs.
        if (PhoneUtils.getDisplayWidth(mActivity) >= StadiaSettings.TAB_SIZE_LEAGUE) {
            leagueTab.setTabMode(TabLayout.MODE_FIXED);
            leagueTab.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            leagueTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Using the child fragment manager makes the pages belong to this fragment, so they go
        // away with it rather than staying in the activity's manager.
        leaguePager.setAdapter(new LeaguePagerAdapter(getChildFragmentManager()));
        leagueTab.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs after layout. By then onDestroyView may have unbound the
                // fields, which this null check covers.
                if (leagueTab != null && leaguePager != null) {
                    leagueTab.setupWithViewPager(leaguePager);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class LeaguePagerAdapter extends FragmentPagerAdapter {

        public LeaguePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gives the results pager, with false passed to
            // ResultsFragment.newInstance. Every other position, including 0, gives the standings.
            switch (position) {
                case 1:
                    return ResultsFragment.newInstance(false);
                default:
                    return new StandingsFragment();
            }
        }

        @Override
        public int getCount() {
            // This count must match the positions handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same mapping as getItem: 1 gets the results title, anything
            // else the standings title.
            switch (position) {
                case 1:
                    return getString(R.string.title_section92);
                default:
                    return getString(R.string.title_section9);
            }
        }
    }
}
