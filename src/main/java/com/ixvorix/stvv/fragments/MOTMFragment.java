/*
 * Fan-experience screen with two tabs, vote history and leaderboard, shown in a ViewPager under a
 * TabLayout. onCreateView picks fixed or scrollable tabs from the display width, gives the pager
 * an adapter backed by the child fragment manager, and links the tabs to the pager later on the UI
 * thread. onResume reports the screen to Firebase Analytics and sets the title.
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

public class MOTMFragment extends Fragment {

    @BindView(R.id.motm_tab)
    TabLayout motmTab;
    @BindView(R.id.motm_pager)
    ViewPager motmPager;

    private View rootView = null;

    private Context mContext;
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the activity for the width check, the Firebase call and the title, plus its
     * application context for Firebase; onCreateView and onResume rely on these being set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Uses the class's simple name both as the screen name and as the screen class.
        mFirebaseAnalytics.setCurrentScreen(mActivity, MOTMFragment.class.getSimpleName(), MOTMFragment.class.getSimpleName());
        // Sets the title both on the action bar and in StadiaHome; a host without an action bar or
        // of another type is ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));

        } catch (Exception ex) {
            //do nothing
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixvorix.stvv.R.layout.fragment_motm_tabs, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);

        // At least TAB_SIZE_MOTM dp of display width gets fixed, filling tabs; narrower screens
        // scroll the tabs so the two titles are not squeezed.
        if (PhoneUtils.getDisplayWidth(mActivity) >= StadiaSettings.TAB_SIZE_MOTM) {
            motmTab.setTabMode(TabLayout.MODE_FIXED);
            motmTab.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            motmTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The child fragment manager makes the two page fragments belong to this fragment rather
        // than to the activity.
        motmPager.setAdapter(new MOTMPagerAdapter(getChildFragmentManager()));

        // Linking runs later from the UI thread's queue, and by then onDestroyView may have nulled
        // the fields, hence the null check.
        motmTab.post(new Runnable() {
            @Override
            public void run() {
                if (motmTab != null && motmPager != null) {
                    motmTab.setupWithViewPager(motmPager);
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class MOTMPagerAdapter extends FragmentPagerAdapter {

        public MOTMPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 occur because getCount returns 2; the default branch still
            // returns a fragment instead of null.
            switch (position) {

                case 0:
                    return new MOTMHistoryFragment();

                case 1:
                    return new MOTMLeaderboardFragment();

                default:
                    return new MOTMHistoryFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem, so tab 0 reads as vote history and
            // tab 1 as leaderboard.
            switch (position) {
                case 0:
                    return getString(R.string.motm_vote_history);
                case 1:
                    return getString(R.string.motm_leaderboard);
                default:
                    return getString(R.string.motm_vote_history);
            }

        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
