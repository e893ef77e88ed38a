/*
 * Shows one player's profile page: name, shirt number, position, photo, nationality, age and links
 * to their Twitter and Instagram profiles. The player is handed in through setPlayer before the
 * view is created. onCreateView then binds the views with ButterKnife, sends a screen hit to the
 * activity's analytics tracker and fills the views in buildLayout. Without a player, buildLayout
 * sends the user to the home section instead. Clicks on the social handles are routed here by the
 * generated binding and open the stored profile URLs. onAttach must run before onCreate, because
 * the date formatter reads the context it stores.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PlayerFragment extends Fragment {

    /**
     * Both formatters are static, so every instance shares them; onCreate rebuilds the output one
     * from the current context's localized pattern each time a fragment is created, and both are
     * pinned to CET.
     */
    private static SimpleDateFormat output = null;
    private static SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", StadiaSettings.DATE_TIME_LOCALE);

    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.tvPlayerNumber)
    TextView tvPlayerNumber;
    @BindView(R.id.tvPlayerPosition)
    TextView tvPlayerPosition;
    @BindView(R.id.tvPlayerNat)
    TextView tvPlayerNat;
    @BindView(R.id.tvPlayerBDLabel)
    TextView tvPlayerBDLabel;
    @BindView(R.id.tvPlayerBD)
    TextView tvPlayerBD;
    @BindView(R.id.ivPlayer)
    ImageView ivPlayer;
    @BindView(R.id.tvMatchesPlayed)
    TextView tvMatchesPlayed;
    @BindView(R.id.tvMinutesPlayed)
    TextView tvMinutesPlayed;
    @BindView(R.id.tvGoals)
    TextView tvGoals;
    @BindView(R.id.tvAssists)
    TextView tvAssists;
    @BindView(R.id.tvYellowCards)
    TextView tvYellowCards;
    @BindView(R.id.tvRedCards)
    TextView tvRedCards;
    @BindView(R.id.tvTwitter)
    TextView tvTwitter;
    @BindView(R.id.tvInstagram)
    TextView tvInstagram;
    @BindView(R.id.llNationality)
    LinearLayout llNationality;
    @BindView(R.id.llBirthdate)
    LinearLayout llBirthdate;
    @BindView(R.id.llMP)
    LinearLayout llMatchesPlayed;
    @BindView(R.id.llMinP)
    LinearLayout llMinutesPlayed;
    @BindView(R.id.llG)
    LinearLayout llGoals;
    @BindView(R.id.llAss)
    LinearLayout llAssists;
    @BindView(R.id.llYC)
    LinearLayout llYellowCards;
    @BindView(R.id.llRC)
    LinearLayout llRedCards;
    @BindView(R.id.llTwitter)
    LinearLayout llTwitter;
    @BindView(R.id.llInstagram)
    LinearLayout llInstagram;

    /**
     * Set by the pager adapter through setPlayer before the fragment is shown; a null value makes
     * buildLayout navigate home.
     */
    PlayerBean player = null;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Application context taken in onAttach; since it outlives the activity, Glide loads started
     * with it follow the application lifecycle rather than this fragment's.
     */
    Context mContext;
    private Tracker trackerMain = null;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    public PlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        input.setTimeZone(TimeZone.getTimeZone("CET"));
        // mContext is already set here because onAttach runs before onCreate.
        output = new SimpleDateFormat(FormatUtils.getLocalizedDateFormat(mContext), StadiaSettings.DATE_TIME_LOCALE);
        output.setTimeZone(TimeZone.getTimeZone("CET"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure, such as the host not being a StadiaHome or having no tracker, is logged and
        // the screen still builds.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Player Stats");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        buildLayout();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title errors are ignored so that a host without a support action bar does not stop the
        // fragment from resuming.
        try {
            //Set the actionbar title
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the views are recreated and bound
        // again in the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void buildLayout() {

        if (player != null) {
            tvPlayerNumber.setText(player.getShirt_number().equals("") ? "" : player.getShirt_number());
            // The name is trimmed, and a null name shows as empty text.
            tvPlayerName.setText(player.getPerson_name() != null ? player.getPerson_name().trim() : "");
            tvPlayerPosition.setText(player.getFunction());
            // load image
            if (player.getPerson_img() != null && player.getPerson_img().length() > 0) {
                Glide.with(mContext).load(player.getPerson_img())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.no_player_photo)
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.player_stats_image_width),
                                        mContext.getResources().getDimensionPixelSize(R.dimen.player_stats_image_height))
                        )
                        .centerInside()
                        .into(ivPlayer);
            }
            // HIDE ALL PLAYERS STATS ITEMS
            llMatchesPlayed.setVisibility(View.GONE);
            // The statistics rows are hidden on every build, whatever the player data holds.
            llMinutesPlayed.setVisibility(View.GONE);
            llGoals.setVisibility(View.GONE);
            llAssists.setVisibility(View.GONE);
            llYellowCards.setVisibility(View.GONE);
            llRedCards.setVisibility(View.GONE);
            // NATIONALITY
            if (player.getNation_iso() != null && !"".equalsIgnoreCase(player.getNation_iso())) {
                // The ISO code is shown as given; a null or empty code hides the whole nationality
                // row instead.
                tvPlayerNat.setText(player.getNation_iso());
            } else {
                llNationality.setVisibility(View.GONE);
            }
            // BIRTHDATE
            if (player.getAge() != null && !"".equalsIgnoreCase(player.getAge())) {
                // The birthdate row is reused to show the age: its label is switched to the age
                // string, and a missing age hides the row.
                tvPlayerBDLabel.setText(R.string.player_age);
                tvPlayerBD.setText(player.getAge());
            } else {
                llBirthdate.setVisibility(View.GONE);
            }
            // TWITTER
            if (player.getTwitter_username() != null && !"".equalsIgnoreCase(player.getTwitter_username()) && player.getTwitter() != null && !"".equalsIgnoreCase(player.getTwitter())) {
                // Both the handle and the profile URL must be non-empty, since the handle is what
                // is shown and the URL is what goToTwitter opens; VISIBLE is set explicitly so the
                // row does not rely on the layout default.
                llTwitter.setVisibility(View.VISIBLE);
                tvTwitter.setText(player.getTwitter_username());
            } else {
                llTwitter.setVisibility(View.GONE);
            }
            // INSTAGRAM
            if (player.getInstagram_username() != null && !"".equalsIgnoreCase(player.getInstagram_username()) && player.getInstagram() != null && !"".equalsIgnoreCase(player.getInstagram())) {
                // Same rule as Twitter: the handle is shown, and the URL is what goToInstagram
                // opens.
                llInstagram.setVisibility(View.VISIBLE);
                tvInstagram.setText(player.getInstagram_username());
            } else {
                llInstagram.setVisibility(View.GONE);
            }

        } else {
            // With no player there is nothing to show, so control moves to the home section.
            gotoHome();
        }
    }

    private void gotoHome() {
        // Prefers the activity's own drawer navigation; if that throws, for example because the
        // host is not a StadiaHome, the error is logged and HomeFragment is swapped into the
        // container directly.
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception e) {
            Log.e("SCWesterlo", "PlayerFragment.gotoHome. Error: " + e.getMessage());
            HomeFragment mHomeFragment = new HomeFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // commitAllowingStateLoss lets the replacement commit even if the activity's state has
            // already been saved.
            fragmentManager.beginTransaction().replace(R.id.container, mHomeFragment, "home").commitAllowingStateLoss();
        }
    }

    /**
     * Must be called before the view is created, since buildLayout reads the player only once,
     * from onCreateView.
     */
    public void setPlayer(PlayerBean player) {
        this.player = player;
    }

    @OnClick(R.id.tvTwitter)
    void goToTwitter() {
        Intent i = null;
        try {
            // Opens the profile URL with whatever app handles it; if no activity matches, the
            // catch retries with an equivalent intent built through setData, and a second failure
            // there is not caught.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(player.getTwitter()));
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(player.getTwitter()));
            startActivity(i);
        }
    }

    @OnClick(R.id.tvInstagram)
    void goToInstagram() {
        Intent i = null;
        try {
            i = new Intent(Intent.ACTION_VIEW);
            String url = player.getInstagram();
            // getPackageInfo throws NameNotFoundException when the Instagram app is not installed,
            // which goes to the catch and opens the plain URL with no package set.
            PackageInfo info = mContext.getPackageManager().getPackageInfo("com.instagram.android", 0);
            if (info != null) {
                // Drops one trailing slash so the text after the last slash is the username, e.g.
                // …/name/ becomes …/name and yields name.
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                String username = url.substring(url.lastIndexOf("/") + 1);
                i.setData(Uri.parse("http://instagram.com/_u/" + username));
                i.setPackage("com.instagram.android");
            }
            // The data is then set to the player's URL, replacing the profile URI built above,
            // while any package set above stays on the intent.
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(player.getInstagram()));
            startActivity(i);
        }
    }

}
