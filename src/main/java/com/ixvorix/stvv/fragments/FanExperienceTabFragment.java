/*
 * Shows the fan experience section as a scrollable row of tabs over a swipeable pager, with one
 * child fragment per tab. The tab list comes from StadiaCacheMain.fanExperianceTabs when it holds
 * entries. Otherwise it is built from the StadiaSettings flags hasGTA, hasGTS and hasPoll, in a
 * fixed order. The inner adapter's getCount, getItem and getPageTitle each repeat the same choice
 * between these two sources, so all three must change together. The views exist only between
 * onCreateView and onDestroyView, and the event bus registration is held only between onResume and
 * onPause.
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
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

/**
 * Hosts the tab strip and pager, and on every resume sets both the action bar title and the title
 * held by the StadiaHome host.
 */
public class FanExperienceTabFragment extends Fragment {

    /**
     * The layout inflated in onCreateView and returned to the framework; it is also the root that
     * ButterKnife binds the fields below against.
     */
    private View rootView = null;
    /**
     * The raw host activity, kept so that onResume can cast it to StadiaHome.
     */
    private Activity mActivity;
    /**
     * The application context rather than the activity, so holding it does not tie this fragment
     * to one activity instance.
     */
    private Context mContext;
    private Unbinder unbinder;
    private int tabId = -1;

    public static final String FAN_EXPERIANCE_TAB_ID_KEY = "fan_experiance_tab_id";

    /**
     * Assigned by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView, so this field is non-null only while the view exists.
     */
    @BindView(R.id.fan_experience_tab)
    TabLayout fanExperienceTab;
    @BindView(R.id.fan_experience_pager)
    ViewPager fanExperiencePager;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs before onCreateView, so mActivity is already set by the time onResume casts it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is matched by the unregister in onPause, so bus events reach this
        // fragment only while it is in the foreground.
        BusProvider.getInstance().register(this);
        // Any failure is swallowed and leaves both titles unchanged. This covers a host that is
        // not an AppCompatActivity or not a StadiaHome, and an action bar that is null.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fan_experience));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fan_experience_tabs, container, false);
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        // Scrollable mode lets the strip hold more tabs than fit across the screen: up to five
        // from the flags, or any number from the cached list.
        fanExperienceTab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Set the adapter onto the view pager
        fanExperiencePager.setAdapter(new FanExperiencePagerAdapter(getChildFragmentManager()));
        // Linking the tab strip to the pager is deferred to a message posted on the view's queue,
        // so it runs after onCreateView returns.
        fanExperienceTab.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after onDestroyView has unbound the views and nulled
                // these fields, and this check skips the link in that case.
                if(fanExperienceTab != null && fanExperiencePager != null) {
                    fanExperienceTab.setupWithViewPager(fanExperiencePager);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both bound fields; a second unbind on the same binding throws, so it must run
        // once per bind.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * create each fragment that can be shown within the ViewPager / Tabs
     */
    private class FanExperiencePagerAdapter extends FragmentPagerAdapter {

        public FanExperiencePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment yet for a position, so
         * each call builds a new page fragment.
         */
        @Override
        public Fragment getItem(int position) {
            String type = "";
            // A non-empty cached list takes precedence over the settings flags entirely.
            if (StadiaCacheMain.fanExperianceTabs != null && StadiaCacheMain.fanExperianceTabs.size() > 0){

                // Finds an entry whose id equals the id at the requested position, and the last
                // match wins. With ids [motm, poll], position 1 gives type "poll". A position at
                // or past the list size throws from get().
                for(int i = 0; i < StadiaCacheMain.fanExperianceTabs.size(); i++) {
                    if(StadiaCacheMain.fanExperianceTabs.get(i).getId().equals(StadiaCacheMain.fanExperianceTabs.get(position).getId())){
                        type = StadiaCacheMain.fanExperianceTabs.get(i).getId();
                    }
                }

                // Maps each known id to a page. The id "fanaction" can only be reached through the
                // cached list, since the flag-based branch never builds a FanActionFragment. Any
                // other id falls back to MOTMHistoryFragment.
                switch (type){
                    case "gts":
                        return new GuessTheScoreHistoryFragment();
                    case "gta":
                        return new GuessTheAttendanceHistoryFragment();
                    case "poll":
                        return new PollFragment();
                    case "fanaction":
                        return new FanActionFragment();
                    case "leaderboard":
                        return new MOTMLeaderboardFragment();
                    case "motm":
                        return new MOTMHistoryFragment();
                    default:
                        return new MOTMHistoryFragment();
                }
            } else {

                // In the flag-based order, MOTMHistoryFragment is always first and
                // MOTMLeaderboardFragment always last. Between them come, in this order, the score
                // page (hasGTS), the attendance page (hasGTA) and the poll page (hasPoll), each
                // only when its flag is set.
                if (StadiaSettings.hasGTA) {
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            // With all three flags set, there are five pages, at positions 0 to 4.
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheScoreHistoryFragment();
                                case 2:
                                    return new GuessTheAttendanceHistoryFragment();
                                case 3:
                                    return new PollFragment();
                                case 4:
                                    return new MOTMLeaderboardFragment();
                                // Positions outside 0 to 4 are not produced while getCount returns
                                // 5; they fall back to the first page.
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        }
                        switch (position) {
                            case 0:
                                return new MOTMHistoryFragment();
                            case 1:
                                return new GuessTheScoreHistoryFragment();
                            case 2:
                                return new GuessTheAttendanceHistoryFragment();
                            case 3:
                                return new MOTMLeaderboardFragment();
                            default:
                                return new MOTMHistoryFragment();
                        }
                    }
                    // hasGTA without hasGTS: for example, with hasPoll set, positions 1, 2 and 3
                    // are attendance, poll and leaderboard.
                    if (StadiaSettings.hasPoll) {
                        switch (position) {
                            case 0:
                                return new MOTMHistoryFragment();
                            case 1:
                                return new GuessTheAttendanceHistoryFragment();
                            case 2:
                                return new PollFragment();
                            case 3:
                                return new MOTMLeaderboardFragment();
                            default:
                                return new MOTMHistoryFragment();
                        }
                    }
                    switch (position) {
                        case 0:
                            return new MOTMHistoryFragment();
                        case 1:
                            return new GuessTheAttendanceHistoryFragment();
                        case 2:
                            return new MOTMLeaderboardFragment();
                        default:
                            return new MOTMHistoryFragment();
                    }
                } else {
                    // hasGTA is false here, so the attendance page never appears in this branch.
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheScoreHistoryFragment();
                                case 2:
                                    return new PollFragment();
                                case 3:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        }
                        switch (position) {
                            case 0:
                                return new MOTMHistoryFragment();
                            case 1:
                                return new GuessTheScoreHistoryFragment();
                            case 2:
                                return new MOTMLeaderboardFragment();
                            default:
                                return new MOTMHistoryFragment();
                        }
                    }
                    if (StadiaSettings.hasPoll) {
                        switch (position) {
                            case 0:
                                return new MOTMHistoryFragment();
                            case 1:
                                return new PollFragment();
                            case 2:
                                return new MOTMLeaderboardFragment();
                            default:
                                return new MOTMHistoryFragment();
                        }
                    }
                    // No optional flags are set: only MOTMHistoryFragment and
                    // MOTMLeaderboardFragment remain.
                    switch (position) {
                        case 0:
                            return new MOTMHistoryFragment();
                        case 1:
                            return new MOTMLeaderboardFragment();
                        default:
                            return new MOTMHistoryFragment();
                    }
                }
            }
        }

        /**
         * Returns the cached list size when the list is non-empty. Otherwise it returns 2 for the
         * fixed first and last pages, plus 1 for each of hasGTA, hasGTS and hasPoll that is set.
         * For example, hasGTA and hasPoll set with hasGTS clear gives 2 + 2 = 4.
         */
        @Override
        public int getCount() {
            if(StadiaCacheMain.fanExperianceTabs != null && StadiaCacheMain.fanExperianceTabs.size() > 0) {
                return StadiaCacheMain.fanExperianceTabs.size();
            } else {
                if (StadiaSettings.hasGTA) {
                    if(StadiaSettings.hasGTS) {
                        if(StadiaSettings.hasPoll) {
                            return 5;
                        }
                        return 4;
                    }
                    if(StadiaSettings.hasPoll) {
                        return 4;
                    }
                    return 3;
                }else {
                    if(StadiaSettings.hasGTS) {
                        if(StadiaSettings.hasPoll) {
                            return 4;
                        }
                        return 3;
                    }
                    if(StadiaSettings.hasPoll) {
                        return 3;
                    }
                    return 2;
                }

            }
        }

        /**
         * Takes the display text of the cached entry matched the same way as in getItem; otherwise
         * it takes a string resource matching the page getItem builds at the same position.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if(StadiaCacheMain.fanExperianceTabs != null && StadiaCacheMain.fanExperianceTabs.size() > 0) {

                // Matches by id exactly as getItem does, so a tab's title and its page come from
                // the same entry.
                for(int i = 0; i < StadiaCacheMain.fanExperianceTabs.size(); i++){
                    if(StadiaCacheMain.fanExperianceTabs.get(i).getId().equals(StadiaCacheMain.fanExperianceTabs.get(position).getId())){
                        title = StadiaCacheMain.fanExperianceTabs.get(i).getDisplay();
                    }
                }
                return title;
            } else {

                // Each branch here mirrors the branch of the same flags in getItem. Reordering one
                // without the other would put a title over the wrong page.
                if (StadiaSettings.hasGTA) {
                    if(StadiaSettings.hasGTS) {
                        if(StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    // getString reads the fragment's resources, which requires the
                                    // fragment to be attached when the strip asks for titles.
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_score_history);
                                case 2:
                                    return getString(R.string.guess_the_attendance_history);
                                case 3:
                                    return getString(R.string.Poll);
                                case 4:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        }
                        switch (position) {
                            case 0:
                                return getString(R.string.man_of_the_match);
                            case 1:
                                return getString(R.string.guess_the_score_history);
                            case 2:
                                return getString(R.string.guess_the_attendance_history);
                            case 3:
                                return getString(R.string.motm_leaderboard);
                            default:
                                return getString(R.string.man_of_the_match);
                        }
                    }
                    if(StadiaSettings.hasPoll) {
                        switch (position) {
                            case 0:
                                return getString(R.string.man_of_the_match);
                            case 1:
                                return getString(R.string.guess_the_attendance_history);
                            case 2:
                                return getString(R.string.Poll);
                            case 3:
                                return getString(R.string.motm_leaderboard);
                            default:
                                return getString(R.string.man_of_the_match);
                        }
                    }
                    switch (position) {
                        case 0:
                            return getString(R.string.man_of_the_match);
                        case 1:
                            return getString(R.string.guess_the_attendance_history);
                        case 2:
                            return getString(R.string.motm_leaderboard);
                        default:
                            return getString(R.string.man_of_the_match);
                    }

                }else{
                    if(StadiaSettings.hasGTS) {
                        if(StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_score_history);
                                case 2:
                                    return getString(R.string.Poll);
                                case 3:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        }
                        switch (position) {
                            case 0:
                                return getString(R.string.man_of_the_match);
                            case 1:
                                return getString(R.string.guess_the_score_history);
                            case 2:
                                return getString(R.string.motm_leaderboard);
                            default:
                                return getString(R.string.man_of_the_match);
                        }
                    }
                    if(StadiaSettings.hasPoll) {
                        switch (position) {
                            case 0:
                                return getString(R.string.man_of_the_match);
                            case 1:
                                return getString(R.string.Poll);
                            case 2:
                                return getString(R.string.motm_leaderboard);
                            default:
                                return getString(R.string.man_of_the_match);
                        }
                    }
                    switch (position) {
                        case 0:
                            return getString(R.string.man_of_the_match);
                        case 1:
                            return getString(R.string.motm_leaderboard);
                        default:
                            return getString(R.string.man_of_the_match);
                    }
                }
            }
        }
    }

}
