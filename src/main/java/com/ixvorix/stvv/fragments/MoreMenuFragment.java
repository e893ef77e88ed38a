/*
 * Shows the "more" menu as a column of rows that all share one click handler, which switches on
 * the clicked view's id. Most rows replace the fragment in R.id.container and push a named back
 * stack entry. Tickets and fan shop open their URLs in an outside app, and website opens an in-app
 * web view. Views are bound in onCreateView and unbound in onDestroyView, and the discounts row is
 * shown only when StadiaCache holds a non-empty discount URL.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCache;

public class MoreMenuFragment extends Fragment
        implements View.OnClickListener {
    /**
     * llSection1 (my discounts) opens MyDiscountsFragment. It is only shown when a discount URL is cached.
     */
    @BindView(R.id.llSection1)
    LinearLayout llSection1;
    @BindView(R.id.llMoreNews)
    LinearLayout llMoreNews;
    @BindView(R.id.llMoreVideo)
    LinearLayout llMoreVideo;
    @BindView(R.id.llMoreGallery)
    LinearLayout llMoreGallery;
    @BindView(R.id.llMoreTeam)
    LinearLayout llMoreTeam;
    @BindView(R.id.llMoreStadium)
    LinearLayout llMoreStadium;
    @BindView(R.id.llMoreLeague)
    LinearLayout llMoreLeague;
    @BindView(R.id.llMoreCup)
    LinearLayout llMoreCup;
    @BindView(R.id.llMoreTickets)
    LinearLayout llMoreTickets;
    @BindView(R.id.llMoreFanShop)
    LinearLayout llMoreFanShop;
    @BindView(R.id.llMoreFanExperience)
    LinearLayout llMoreFanExperience;
    @BindView(R.id.llMoreProfile)
    LinearLayout llMoreProfile;
    @BindView(R.id.llMoreSettings)
    LinearLayout llMoreSettings;
    @BindView(R.id.llMoreWebsite)
    LinearLayout llMoreWebsite;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound rows.
     */
    private Unbinder unbinder;
    /**
     * Stored in onAttach; used to set the title and to start the web view activity.
     */
    private Activity mActivity;

    private View rootView = null;

    public MoreMenuFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Failures, such as a missing action bar or a host that is not StadiaHome, are ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.more);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.more));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more_menu, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Every row uses this fragment as its listener, so a new row also needs a case in onClick.
        llMoreNews.setOnClickListener(this);
        llMoreVideo.setOnClickListener(this);
        llMoreGallery.setOnClickListener(this);
        llMoreTeam.setOnClickListener(this);
        llMoreStadium.setOnClickListener(this);
        llMoreLeague.setOnClickListener(this);
        llMoreCup.setOnClickListener(this);
        llMoreTickets.setOnClickListener(this);
        llMoreFanShop.setOnClickListener(this);
        llMoreFanExperience.setOnClickListener(this);
        llMoreProfile.setOnClickListener(this);
        llMoreSettings.setOnClickListener(this);
        llMoreWebsite.setOnClickListener(this);
        llSection1.setOnClickListener(this);

        // This is the only place the discounts row's visibility is changed; with a null or empty
        // URL it keeps the layout's setting.
        if (StadiaCache.myDiscountUrl != null && StadiaCache.myDiscountUrl.length() > 0) {
            llSection1.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls every row field; onClick must not touch them after this.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Each fragment case uses the same string as tag and back stack name, so Back returns to
        // this menu and the fragment can be found by that tag.
        switch (view.getId()) {
            case R.id.llSection1:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new MyDiscountsFragment(), "discounts")
                        .addToBackStack("discounts")
                        .commit();
                break;
            case R.id.llMoreNews:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new NewsTabFragment(), "news")
                        .addToBackStack("news")
                        .commit();
                break;
            case R.id.llMoreVideo:
                // A new MediaFragment resets the shared static video state in its onCreate, so it
                // always loads from page 1.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new MediaFragment(), "media")
                        .addToBackStack("media")
                        .commit();
                break;
            case R.id.llMoreGallery:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new GalleryFragment(), "gallery")
                        .addToBackStack("gallery")
                        .commit();
                break;
            case R.id.llMoreTeam:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new SquadFragment(), "team")
                        .addToBackStack("team")
                        .commit();
                break;
            case R.id.llMoreStadium:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new AbeLenstraStadionInfoFragment(), "stadium")
                        .addToBackStack("stadium")
                        .commit();
                break;
            case R.id.llMoreLeague:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new LeagueFragment(), "league")
                        .addToBackStack("league")
                        .commit();
                break;
            case R.id.llMoreCup:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ResultsFragment.newInstance(true), "cup")
                        .addToBackStack("cup")
                        .commit();
                break;
            case R.id.llMoreTickets:
                // Tickets and fan shop leave the app: the intent goes to whatever app handles the
                // URL.
                Intent ticketsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtilsLinks.MORE_MENU_TICKETS_URL));
                startActivity(ticketsIntent);
                break;
            case R.id.llMoreFanShop:
                Intent fashopIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtilsLinks.MORE_MENU_FANSHOP_URL));
                startActivity(fashopIntent);
                break;
            case R.id.llMoreFanExperience:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new FanExperienceTabFragment(), "fan_experience")
                        .addToBackStack("fan_experience")
                        .commit();
                break;
            case R.id.llMoreProfile:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new ProfileFragment(), "profile")
                        .addToBackStack("profile")
                        .commit();
                break;
            case R.id.llMoreSettings:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new SettingsFragment(), "settings")
                        .addToBackStack("settings")
                        .commit();
                break;
            case R.id.llMoreWebsite:
                // The website opens inside the app, with the same URL in "link" and
                // "original_link" and "allowSharing" set to true.
                Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                intent.putExtra("link", HttpUtilsLinks.MORE_MENU_WEBSITE_URL);
                intent.putExtra("original_link", HttpUtilsLinks.MORE_MENU_WEBSITE_URL);
                intent.putExtra("allowSharing", true);
                mActivity.startActivity(intent);
                break;
        }
    }
}
