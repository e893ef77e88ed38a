/*
 * Hosts a two-tab stadium screen built from a tab layout and a custom pager. The pager's adapter
 * runs on the child fragment manager and supplies the information page and the virtual tour page.
 * The tabs are linked to the pager after the tab layout's next layout pass. While the fragment is
 * resumed, it sets the toolbar and home titles, reports the screen to Firebase and stays
 * registered on the event bus. onPause removes that registration.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.AbeLenstraStadionTabFragmentCustomVIewPager;
import com.ixvorix.stvv.custom.BusProvider;

public class AbeLenstraStadionTabFragment extends Fragment {

    private View rootView = null;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.abe_lenstra_stadion_tab)
    TabLayout abeLenstraStadionTab;
    @BindView(R.id.abe_lenstra_stadion_pager)
    AbeLenstraStadionTabFragmentCustomVIewPager abeLenstraStadionPager;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, AbeLenstraStadionTabFragment.class.getSimpleName(), AbeLenstraStadionTabFragment.class.getSimpleName());

        // Registering in onResume and unregistering in onPause ties bus delivery to the time the
        // fragment is resumed, and keeps the registration from happening twice.
        BusProvider.getInstance().register(this);

        // The casts throw if the host is not an AppCompatActivity or a StadiaHome, and a null
        // action bar throws on setTitle. Any such exception is swallowed, which can leave one or
        // both titles unset.
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fan_experience));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Abe_Lenstra_Stadion));
        } catch (Exception e) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_abe_lenstra_stadion_tab, container, false);

        setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, rootView);

        // Fixed mode shows both tabs at once and shares the width between them instead of
        // scrolling.
        abeLenstraStadionTab.setTabMode(TabLayout.MODE_FIXED);

        // The child fragment manager nests the page fragments under this fragment, so they follow
        // its lifecycle rather than the activity's.
        abeLenstraStadionPager.setAdapter(new FanExperiencePagerAdapter(getChildFragmentManager()));

        abeLenstraStadionPager.setPagingEnabled(false);

        // attach the tabs to the pager once the tab layout has been laid out
        abeLenstraStadionTab.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after onDestroyView has unbound and cleared these
                // fields. It returns early instead of throwing.
                if (abeLenstraStadionTab == null || abeLenstraStadionPager == null)
                    return;
                // Builds one tab per page from the adapter's getCount and getPageTitle, and keeps
                // the tab selection and the pager in sync.
                abeLenstraStadionTab.setupWithViewPager(abeLenstraStadionPager);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab layout and pager. The posted runnable's null check depends on this.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * FragmentPagerAdapter keeps the fragments it creates in the child manager and reuses them, so
     * getItem runs only the first time a position is needed.
     */
    private class FanExperiencePagerAdapter extends FragmentPagerAdapter {
        public FanExperiencePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = new AbeLenstraStadionInfoFragment();
                    break;
                case 1:
                    fragment = new AbeLenstraStadionVSTFragment();
                    break;
                // Any position other than 0 or 1 falls back to the information page. With getCount
                // returning 2, the pager never asks for one.
                default:
                    fragment = new AbeLenstraStadionInfoFragment();
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.Information);
                case 1:
                    return getString(R.string.Virtual_Stadiumtour);
                default:
                    return getString(R.string.Information);
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle. Raising it without adding cases
            // would show extra information pages.
            return 2;
        }
    }
}
