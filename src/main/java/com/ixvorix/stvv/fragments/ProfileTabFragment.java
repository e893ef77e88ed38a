/*
 * Shows a two-tab pager of profile screens under this fragment's child fragment manager. Views are
 * bound through ButterKnife in onCreateView and unbound in onDestroyView. The TabLayout is linked
 * to the pager in a posted runnable, which checks the bound fields because unbind may have nulled
 * them by the time it runs. onResume sets both the action bar title and the home activity's stored
 * title from the same string.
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

/**
 * Hosts the profile tabs (the profile and its read-only details); ProfileUpdateFragment returns
 * here after a successful save.
 */
public class ProfileTabFragment extends Fragment {

    private View rootView = null;
    /**
     * Set in onAttach; onResume casts it to StadiaHome to update the stored title.
     */
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;

    @BindView(R.id.profile_tab)
    TabLayout profileTab;
    @BindView(R.id.profile_pager)
    ViewPager profilePager;

    public ProfileTabFragment() {
        // Required empty public constructor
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
        // If the host has no action bar or is not StadiaHome, the exception is swallowed. The
        // first title may already be set when the second call throws.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e) {
            //nothing to report
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_tabs, container, false);
        // The returned Unbinder is the only handle that clears the bound fields, and onDestroyView
        // relies on it.
        unbinder = ButterKnife.bind(this, rootView);

        // The child fragment manager ties both tab fragments to this fragment's lifecycle.
        profilePager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager()));
        // Linked on a later pass, as the other tab screens do; the fields are null once the view
        // is destroyed.
        profileTab.post(new Runnable() {
            @Override
            public void run() {
                if (profileTab != null && profilePager != null) {
                    profileTab.setupWithViewPager(profilePager);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call profileTab and profilePager are null, which is the case the posted
        // runnable's null check covers.
        unbinder.unbind();
    }

    /**
     * Tab 0 is the profile, tab 1 its details.
     */
    private class ProfilePagerAdapter extends FragmentPagerAdapter {

        public ProfilePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 1 gives the details view; every other position gives ProfileFragment.
            // getPageTitle uses the same split.
            if (position == 1) {
                return new ProfileViewFragment();
            }
            return new ProfileFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return getString(R.string.view_profile);
            }
            return getString(R.string.title_section4);
        }
    }
}
