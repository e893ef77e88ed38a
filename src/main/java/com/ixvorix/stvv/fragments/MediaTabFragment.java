/*
 * Builds the media screen as tabs over a ViewPager whose pages come from the public screens list.
 * onCreateView rebuilds that list, picks the tab mode from its size and the display width, and
 * sets a pager adapter that reads the list. It then links the tabs to the pager after layout.
 * onResume sets the action bar title and the host's title. Because the adapter reads screens
 * directly, the list must not change while the pager uses it.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.TabFragmentData;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;

/**
 * Hosts the media tabs, the same pages as the home screen's media pager: news, videos, Twitter
 * (when StadiaSettings.hasTwitter) and the gallery.
 */
public class MediaTabFragment extends Fragment {
    private Activity mActivity;
    private View rootView = null;

    private Unbinder unbinder;
    @BindView(R.id.media_tab)
    TabLayout mediaTab;
    @BindView(R.id.media_pager)
    ViewPager mediaPager;

    /**
     * Each entry pairs a page fragment with its tab title. The adapter takes its count, pages and
     * titles straight from this list.
     */
    public final ArrayList<TabFragmentData> screens = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the StadiaHome cast in onResume and the width lookup in onCreateView.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Best effort: another host or a missing action bar only skips the title.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section7);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section7));
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_tabs, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        buildScreenList();
        // More than three tabs always scroll. With three or fewer, a width of 600 or more gives
        // fixed tabs that fill the bar. Example: with Twitter off there are three tabs, so a
        // 720-wide display gets fixed tabs and a 480-wide one gets scrolling tabs.
        if (screens.size() > 3) {
            mediaTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            // The width is cast to int before the comparison, which drops any fraction.
            int displayWidth = (int) PhoneUtils.getDisplayWidth(mActivity);
            if (displayWidth >= 600) {
                mediaTab.setTabMode(TabLayout.MODE_FIXED);
                mediaTab.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                mediaTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
        // The pages live in the child fragment manager, so they belong to this fragment and not to
        // the activity.
        mediaPager.setAdapter(new MediaPagerAdapter(getChildFragmentManager()));
        // Tab setup is posted until after layout; unbind may have cleared the fields by then.
        mediaTab.post(new Runnable() {
            @Override
            public void run() {
                if (mediaTab != null && mediaPager != null)
                    mediaTab.setupWithViewPager(mediaPager);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void buildScreenList() {
        // Built anew for each view, so a recreated view does not repeat the tabs.
        screens.clear();
        screens.add(new TabFragmentData(new NewsFragment(), getString(R.string.title_section2)));
        screens.add(new TabFragmentData(new VideoFragmentSTVV(), getString(R.string.title_section71)));
        // When the flag is off there is no Twitter tab, which moves the gallery from index 3 to
        // index 2.
        if (StadiaSettings.hasTwitter) {
            screens.add(new TabFragmentData(new TwitterWebFragment(), getString(R.string.title_section23)));
        }
        screens.add(new TabFragmentData(new GalleryFragment(), getString(R.string.title_section25)));
    }

    private class MediaPagerAdapter extends FragmentPagerAdapter {
        MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager holds no fragment for the
            // position. After recreation the manager's restored page is kept, not the new instance
            // in screens.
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
}
