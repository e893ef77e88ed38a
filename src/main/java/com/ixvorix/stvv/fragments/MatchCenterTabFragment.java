/*
 * Shows a two-tab screen that pairs a TabLayout with a ViewPager whose pages come from an inner
 * FragmentPagerAdapter. onAttach keeps the host activity. onCreateView inflates the layout, binds
 * the two views through ButterKnife and installs the adapter, then defers linking the tabs to the
 * pager to a posted Runnable. onResume sets the action bar title and hands the same title to the
 * host, which must be a StadiaHome for that second call to succeed.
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;

public class MatchCenterTabFragment extends Fragment {
    private View rootView = null;
    private Context mContext;
    private Activity mActivity;

    private Unbinder unbinder;
    @BindView(R.id.match_center_tab)
    TabLayout matchCenterTab;
    @BindView(R.id.match_center_pager)
    ViewPager matchCenterPager;

    //Called when fragment is first created + its savedinstancestate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onResume can cast the host to StadiaHome; the application context is taken from
        // it so mContext is not tied to this activity instance.
        mActivity = activity;

        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both casts expect the host to be an AppCompatActivity and a StadiaHome with an action
        // bar; a ClassCastException or a null action bar is caught here, and any title update that
        // had not yet run is skipped.
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        }catch(Exception e){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_match_center_tab, container, false);

        // Lets this fragment receive the activity's options menu callbacks.
        setHasOptionsMenu(true);

        //butterknife
        unbinder = ButterKnife.bind(this, rootView);

        // The child fragment manager holds the pages because they are nested inside this fragment,
        // so their lifecycle follows this fragment's.
        matchCenterPager.setAdapter(new MatchCenterPagerAdapter(getChildFragmentManager()));

        // Posting runs setupWithViewPager after the current message, when the adapter is already
        // in place; the null checks keep the Runnable from failing if the fields are null by the
        // time it runs.
        matchCenterTab.post(new Runnable() {
            @Override
            public void run() {
                if (matchCenterTab != null && matchCenterPager != null) {
                    // The tab labels come from the adapter's getPageTitle.
                    matchCenterTab.setupWithViewPager(matchCenterPager);
                }
            }
        });

        return rootView;
     }

    /**
     * Fixed two-page adapter: position 0 is games and position 1 is standings.
     * FragmentPagerAdapter calls getItem only when its manager has no fragment for that position
     * yet.
     */
    private class MatchCenterPagerAdapter extends FragmentPagerAdapter {
        public MatchCenterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {
            switch(page){
                case 0: //Games
                    {
                        return new GamesFragment();
                    }
                case 1: //Standings
                {
                    return new StandingsPageFragment();
                }
            }

            // Any position other than 0 or 1 falls back to the games page; with getCount at 2 the
            // pager does not ask for such positions.
            return new GamesFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(position){
                case 0: //Games
                {
                    return getString(R.string.tab22);
                }
                case 1: //Standings
                {
                    return getString(R.string.tab24);
                }
            }
            // Same fallback as getItem, so an unexpected position is labelled as the games tab.
            return getString(R.string.tab22);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle; raising it without adding cases
            // would repeat the games page and its title.
            return 2;
        }
    }
}
