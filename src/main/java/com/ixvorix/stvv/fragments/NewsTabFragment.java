/*
 * Shows the news section as tabs over a ViewPager: onCreateView inflates the layout, binds the tab
 * strip and pager, builds the screens list and hands it to an inner adapter, which serves pages
 * and titles straight from that list. The news tab always comes first. Facebook, Twitter and
 * Instagram feeds follow in that order, each only when its StadiaSettings flag is set. The
 * fragment is registered on the shared bus only while resumed, and on resume it sets both the
 * action bar title and the home activity's title to the section name.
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
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.TabFragmentData;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;

public class NewsTabFragment extends Fragment {
    private Context mContext;
    private Activity mActivity;
    private View rootView = null;

    private FirebaseAnalytics mFirebaseAnalytics;

    private Unbinder unbinder;
    @BindView(R.id.news_tab)
    TabLayout newsTab;
    @BindView(R.id.news_pager)
    ViewPager newsPager;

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
        BusProvider.getInstance().register(this);

        // Either cast, or a missing action bar, throws here; the exception is dropped and the
        // titles stay as they were.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section2);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section2));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so bus events reach this fragment only between
        // resume and pause.
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_tabs, container, false);

        setHasOptionsMenu(true);
        // Binding has to come before the tab setup below, which uses newsTab and newsPager.
        unbinder = ButterKnife.bind(this, rootView);
        // buildScreenList starts from an empty screens list, so a rebuilt view gets one set of tabs.
        buildScreenList();
        // With four tabs (news plus all three social feeds) they scroll; with three or fewer they
        // fill the width only on displays of at least TAB_SIZE_NEWS dp.
        if (screens.size() > 3) {
            newsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            int displayWidth = (int) PhoneUtils.getDisplayWidth(mActivity);
            if (displayWidth >= StadiaSettings.TAB_SIZE_NEWS) {
                newsTab.setTabMode(TabLayout.MODE_FIXED);
                newsTab.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                newsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
        // Pages within two positions of the current one stay created; with four screens, on the
        // first tab pages 0 to 2 exist, and the Instagram page at 3 is created once the current
        // page is 1 or later.
        newsPager.setOffscreenPageLimit(2);
        newsPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        newsTab.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later from the main thread's queue; if onDestroyView has run
                // by then, unbind has set both fields to null and the link is skipped.
                if (newsTab != null && newsPager != null)
                    newsTab.setupWithViewPager(newsPager);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Order in this list is tab order, and the adapter reads it by position, so buildScreenList
     * must fill it before the adapter is set.
     */
    public final ArrayList<TabFragmentData> screens = new ArrayList<>();

    private void buildScreenList() {
        screens.clear();
        addScreen(new NewsFragment(), getString(R.string.title_section21));
        if (StadiaSettings.hasFacebook) {
            addScreen(new FacebookFragment(), getString(R.string.title_section22));
        }
        if (StadiaSettings.hasTwitter) {
            addScreen(new TwitterWebFragment(), getString(R.string.title_section23));
        }

        if (StadiaSettings.hasInstagram) {
            addScreen(new InstagramFragment(), getString(R.string.title_section24));
        }
    }

    private void addScreen(Fragment fragment, String title) {
        screens.add(new TabFragmentData(fragment, title));
    }

    private class NewsPagerAdapter extends FragmentPagerAdapter {
        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child FragmentManager holds no
            // fragment for that position, so after a restore the existing fragment is shown
            // instead of this instance.
            return screens.get(position).getTabFragment();
        }

        @Override
        public int getCount() {
            return screens.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return screens.get(position).getTitle();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
