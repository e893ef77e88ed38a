/*
 * Shows the cached players one per page in a swipeable pager, opening at the player whose id
 * arrives in the arguments. onCreateView walks the cached function groups in order, collects each
 * player the cache knows and records the page of the requested id. The inner adapter then builds a
 * PlayerFragment for each page from that list and titles pages with shirt number and short name.
 * The fragment is registered on the event bus only while resumed. Its menu item leads to the squad
 * screen, and its back image pops the back stack.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;

public class PlayersPagerFragment extends Fragment {

    /**
     * Argument key under which onCreateView reads the id of the player to open first.
     */
    public static String PLAYER_ID_KEY = "player_id";

    @BindView(R.id.players_pager)
    ViewPager playersPager;
    @BindView(R.id.players_pager_title_strip)
    PagerTitleStrip playersPagerStrip;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    private View rootView = null;
    private Unbinder unbinder;
    private Context mContext;
    private Tracker trackerMain = null;
    /**
     * Rebuilt on each onCreateView; it backs the adapter, so the pages and titles follow its
     * order.
     */
    private ArrayList<PlayerBean> players = new ArrayList<PlayerBean>();
    private String playerId = null;
    /**
     * Stays -1 when the requested id is absent, which leaves the pager on its first page.
     */
    private int startPage = -1;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    public PlayersPagerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so bus events reach this fragment only
        // while it is resumed.
        BusProvider.getInstance().register(this);

        try {
            //Set the actionbar title
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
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

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_players_pager, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Players Info");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // players
        // get all players that have function connected to the teams.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(PLAYER_ID_KEY) && args.getString(PLAYER_ID_KEY) != null) {
                playerId = args.getString(PLAYER_ID_KEY);
            }
        }
        // cIndex counts only players found in the cache, so it equals each player's index in the
        // list. For groups [a, b] and [c] with b missing, the list is [a, c], and asking for c
        // gives startPage 1.
        int cIndex = 0;
        if (StadiaCacheMain.functions != null && StadiaCacheMain.functions.getCount() > 0 && StadiaCacheMain.players != null) {
            // Clearing first keeps a recreated view from appending the same players again.
            players.clear();
            for (int i = 0; i < StadiaCacheMain.functions.getCount(); i++) {
                ArrayList<String> group = StadiaCacheMain.functions.getFunctionByIndex(i);
                if (group.size() > 0) {
                    for (int x = 0; x < group.size(); x++) {
                        // This local shadows the field, so the requested id is read through
                        // this.playerId.
                        String playerId = group.get(x);
                        PlayerBean p = StadiaCacheMain.players.get(playerId);
                        if (p != null) {
                            players.add(p);
                            // If the id appears more than once, the last match sets the start
                            // page.
                            if (playerId.equals(this.playerId)) {
                                startPage = cIndex;
                            }
                            cIndex++;
                        }
                    }
                }
            }
        }

        // The child fragment manager keeps the page fragments scoped to this fragment.
        playersPager.setAdapter(new PlayersPagerAdapter(getChildFragmentManager()));

        // Page 0 is the pager's default, so only later pages need moving to.
        if (startPage > 0) {
            playersPager.setCurrentItem(startPage);
        }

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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first drops items added by the activity or other fragments, leaving only the
        // players menu.
        menu.clear();

        //Inflate the actionbar
        inflater.inflate(R.menu.players_menu, menu);

        try {
            //Set the actionbar title
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) {

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back action swaps the squad list into the container and adds it to the back stack;
        // the call then still falls through to the default handling.
        if (item.getItemId() == R.id.action_players_back) {
            SquadFragment mSquadFragment = new SquadFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, mSquadFragment, "team").addToBackStack("team").commit();
        }
        return super.onOptionsItemSelected(item);
    }

    private class PlayersPagerAdapter extends FragmentPagerAdapter {

        public PlayersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PlayerBean p = null;
            // A position past the list yields a PlayerFragment with no player, which sends the
            // user home when its layout is built.
            if (position < players.size()) {
                p = players.get(position);
            }

            PlayerFragment mPlayerFragment = new PlayerFragment();
            mPlayerFragment.setPlayer(p);
            return mPlayerFragment;
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles read as number then short name, e.g. shirt 7 gives "7 " followed by the short
            // name; an empty number leaves the short name alone.
            return (players.get(position).getShirt_number().equals("") ? "" : players.get(position).getShirt_number() + " ") + players.get(position).getPerson_short();
        }

    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        // Pops the last back stack entry of the manager this fragment was added with, returning to
        // the screen shown before it.
        getFragmentManager().popBackStack();
    }

}
