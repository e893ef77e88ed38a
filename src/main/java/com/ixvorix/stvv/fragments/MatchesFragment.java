/*
 * Hosts two fixture lists under tabs: a TabLayout linked to a ViewPager whose adapter makes one
 * fragment per page. onCreateView binds the views, picks fixed or scrolling tabs from the display
 * width, sets the adapter, and links the tabs after layout. onResume reports the screen to
 * Firebase and sets the action bar and host titles.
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

public class MatchesFragment extends Fragment {

    @BindView(R.id.matches_tab) TabLayout matchesTab;
    @BindView(R.id.matches_pager) ViewPager matchesPager;

    private View rootView = null;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;

    private Activity mActivity;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // Runs on every resume, so returning to this screen records it again and restores the
        // title.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, MatchesFragment.class.getSimpleName(), MatchesFragment.class.getSimpleName());

        try {
            AppCompatActivity act = (AppCompatActivity) getActivity();
            // Any failure is ignored, such as a missing action bar or a host that is not
            // AppCompatActivity or StadiaHome, so resume continues without the title.
            act.getSupportActionBar().setTitle(getString(R.string.matches_and_tickets));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.matches_and_tickets));
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_matches_tabs, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // At TAB_SIZE_MATCHES or wider, both tabs share the bar's full width; narrower displays
        // get scrolling tabs.
        if (PhoneUtils.getDisplayWidth(mActivity) >= StadiaSettings.TAB_SIZE_MATCHES) {
            matchesTab.setTabMode(TabLayout.MODE_FIXED);
            matchesTab.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            matchesTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The child fragment manager makes this fragment, not the activity, own the page
        // fragments.
        matchesPager.setAdapter(new MatchesPagerAdapter(getChildFragmentManager()));
        // Linking is posted to run after layout. The null check covers a view that was destroyed
        // and unbound before the Runnable ran.
        matchesTab.post(new Runnable() {
            @Override
            public void run() {
                if (matchesTab != null && matchesPager != null) {
                    matchesTab.setupWithViewPager(matchesPager);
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

    private class MatchesPagerAdapter extends FragmentPagerAdapter {

        public MatchesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 shows past fixtures. Position 0 and any other value show upcoming ones,
            // and getCount limits requests to 0 and 1.
            switch (position) {
                case 1:
                    return new FixturesPastFragment();
                default:
                    return new FixturesNextFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same position order as getItem.
            switch (position) {
                case 1:
                    return getString(R.string.title_section92);
                default:
                    return getString(R.string.title_section82);
            }
        }
    }
}
