/*
 * Hosts the app's screens in one container and routes every navigation request through
 * selectNavDrawerItem. The drawer is rebuilt by buildMenu from the fixed MENU_IDS, labels and
 * icons, plus the server's displayed menu items, which get ids from EXTENDED_MENU_ID. Drawer taps,
 * launch intents and onNewIntent all reach selectNavDrawerItem. It maps position numbers to ids,
 * sends extended ids to openExtendedMenuItem, and otherwise swaps in a fragment from
 * createFragment. Between onResume and onPause the activity is registered on the Otto bus and with
 * a WiFi broadcast receiver, and reports its visibility to StadiaApp. Bus events show a
 * no-internet snackbar, start an update download, show notification dialogs or redraw the sponsor
 * and menu.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.DrawSponsorImgData;
import com.ixvorix.stvv.custom.NewVersionData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.navigation.NavDrawerAdapter;
import com.ixvorix.stvv.navigation.NavDrawerItem;
import com.ixvorix.stvv.navigation.NavMenuItem;
import com.ixvorix.stvv.rest.RestDataCheckVersionAsync;
import com.ixvorix.stvv.rest.RestDataNewVersionDownloadAsync;
import com.ixvorix.stvv.rest.RestDataNotificationStatsAsync;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The main screen: a toolbar, the navigation drawer with the app's entries and the server's extended menu, the
 * fragment host R.id.container, and the bottom ad views the home screens use.
 */
public class StadiaHome extends AppCompatActivity {

    /** Extra: the drawer entry to open (an R.id.nav_drawer_* id, or a StadiaSettings *_MENU_POSITION). */
    public static final String FRAGMENT_POSITION_PARAM = "fragment_position";
    /** Extra: the tab to show in the opened screen. */
    public static final String FRAGMENT_TAB_POSITION_PARAM = "fragment_tab_position";
    /** Extra: the profile was just updated. */
    public static final String UPDATE_ACCOUNT = "update_account";

    // Extras of the WiFi broadcasts.
    public static final String WIFI_LOGIN = "wifi_login";
    /**
     * Its presence in a broadcast, like SCAN_DONE's, makes wifiReceiver rebuild an open WiFi
     * screen; SHOW_TOAST_INFO carries the text shown as a toast.
     */
    public static final String UPDATE_WIFI_FRAGMENT = "update_wifi_fragment";
    public static final String SHOW_TOAST_INFO = "show_toast_info";
    public static final String SCAN_DONE = "scan_done";

    /**
     * Static, so these flags keep their values across activity instances for the life of the
     * process.
     */
    public static boolean hasSwSsid = false;
    public static boolean showWelcomeNotification = true;
    public static boolean showOutOfStadiumWarning = true;
    /** Default credentials of the stadium WiFi login. */
    public static String AUTO_LOGIN_USERNAME = "";
    /**
     * Empty until set elsewhere.
     */
    public static String AUTO_LOGIN_PASS = "";

    /** The drawer entries in StadiaSettings.*_MENU_POSITION order (1 = home ... 12 = about), then More. */
    private static final int[] MENU_IDS = {R.id.nav_drawer_home, R.id.nav_drawer_latest, R.id.nav_drawer_matches,
            R.id.nav_drawer_orders, R.id.nav_drawer_video, R.id.nav_drawer_team, R.id.nav_drawer_league,
            R.id.nav_drawer_cup, R.id.nav_drawer_fanzone, R.id.nav_drawer_profile, R.id.nav_drawer_settings,
            R.id.nav_drawer_about, R.id.nav_drawer_more};
    /** Extended menu entries get ids from here on, in their sorted order (below every R.id, above the positions). */
    private static final int EXTENDED_MENU_ID = 1000;

    /**
     * Public fields; setmTitle writes the title to both the action bar and the collapsing toolbar.
     */
    public Toolbar mToolbar;
    public CollapsingToolbarLayout mColToolbar;
    public AppBarLayout app_bar_layout;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ImageView ivDrawerSponsor;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Parallel to the drawer list's rows, so a tapped position indexes straight into it; buildMenu
     * replaces it and the adapter together so they never disagree.
     */
    private NavDrawerItem[] menu;
    /**
     * Holds only the displayed entries, in sorted order, so an extended id minus EXTENDED_MENU_ID
     * indexes into it. Because buildMenu replaces it, an id points to whatever entry sits at that
     * index after the latest build.
     */
    private ArrayList<NavigationMenuItem> extendedMenu = new ArrayList<>();
    private Tracker trackerMain;
    private ProfileBean profile;
    /**
     * Written only when a fixed entry's fragment is created; opening an extended entry leaves it
     * as it was.
     */
    private int currentItemId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_stadia_home);

        mToolbar = findViewById(R.id.toolbar);
        mColToolbar = findViewById(R.id.col_toolbar);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        ivDrawerSponsor = findViewById(R.id.ivDrawerSponsor);
        setSupportActionBar(mToolbar);

        // The toggle ties the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.open_menu, R.string.close_menu) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // As the drawer starts to open: the extended menu may have arrived since the drawer was built.
                if (newState != DrawerLayout.STATE_IDLE && !drawerLayout.isDrawerOpen(GravityCompat.START)) buildMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Built before the click listener is set, so menu is never null when a row is tapped.
        buildMenu();
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's id then takes the same path as an id arriving in an intent.
                selectNavDrawerItem(menu[position].getId());
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Runs once per process, because onNewVersion sets checkedNewVersion when the check's
        // answer arrives.
        if (!StadiaCacheMain.checkedNewVersion) {
            new RestDataCheckVersionAsync(this, getApplicationContext()).execute("");
        }
        drawSponsor();

        // After a recreation the fragment manager restores the container's fragment, and opening
        // the entry again would replace it.
        if (savedInstanceState == null) {
            openFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // createFragment reads getIntent()'s extras, so the new intent must become the current one
        // before it is opened.
        setIntent(intent);
        openFromIntent(intent);
    }

    /**
     * Opens the entry the intent asks for (home by default) and shows a tapped push notification's message.
     */
    private void openFromIntent(Intent intent) {
        // Without the extra the home entry opens; with extra 3 it becomes MENU_IDS[2], the matches
        // entry.
        selectNavDrawerItem(intent.getIntExtra(FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home));

        String notificationId = intent.getStringExtra("notification_id");
        // The "opened" stat and the dialog appear only for intents that carry a non-empty
        // notification id.
        if (notificationId != null && !notificationId.equals("")) {
            ArrayList<String> stats = new ArrayList<>();
            stats.add("opened");
            new RestDataNotificationStatsAsync(notificationId, "Android", StadiaCacheMain.getDeviceId(this),
                    StadiaCacheMain.getRegistrationId(this), stats).execute("");
            String message = intent.getStringExtra(MyFcmListenerService.NOTIFICATION_CLICK_ACTION);
            if (message != null && !message.equals("")) {
                showMessage(message);
            }
        }
    }

    /**
     * The drawer: the app's entries, then the displayed entries of the server's extended menu by their order.
     */
    private void buildMenu() {
        // Labels and icons are indexed by the same i as MENU_IDS, so all three arrays need the
        // same 13 entries in the same order.
        String[] labels = {getString(R.string.title_section1), getString(R.string.title_section2),
                getString(R.string.title_section_matches), getString(R.string.Orders), getString(R.string.title_section7),
                getString(R.string.title_section8), getString(R.string.league), getString(R.string.title_section11),
                getString(R.string.fan_experience), getString(R.string.title_section4), getString(R.string.settings),
                getString(R.string.about), getString(R.string.more)};
        int[] icons = {R.drawable.ic_nav_home, R.drawable.ic_nav_news, R.drawable.ic_nav_matches, R.drawable.ic_nav_orders,
                R.drawable.ic_nav_video, R.drawable.ic_nav_team, R.drawable.ic_nav_league, R.drawable.ic_nav_cup,
                R.drawable.ic_nav_fanzone, R.drawable.ic_nav_profile, R.drawable.ic_nav_settings, R.drawable.ic_nav_about,
                R.drawable.ic_nav_more};
        ArrayList<NavDrawerItem> items = new ArrayList<>();
        for (int i = 0; i < MENU_IDS.length; i++) {
            items.add(NavMenuItem.create(MENU_IDS[i], labels[i], icons[i], true));
        }
        // A fresh list on each build, so entries the server dropped or hid disappear from the
        // drawer.
        extendedMenu = new ArrayList<>();
        for (NavigationMenuItem item : StadiaCacheMain.navMenuItems) {
            if (item.isDisplay()) extendedMenu.add(item);
        }
        // Sorting uses NavigationMenuItem's own ordering.
        Collections.sort(extendedMenu);
        for (int i = 0; i < extendedMenu.size(); i++) {
            // The entry at sorted index i gets id 1000 + i; for example, the third displayed entry
            // is 1002.
            items.add(NavMenuItem.create(EXTENDED_MENU_ID + i, extendedMenu.get(i).getTitle(), R.drawable.ic_nav_link, false));
        }
        menu = items.toArray(new NavDrawerItem[0]);
        drawerList.setAdapter(new NavDrawerAdapter(this, R.layout.navdrawer_item, menu));
    }

    /**
     * Opens the drawer entry with that id in R.id.container and shows its title. A StadiaSettings *_MENU_POSITION
     * (1 to 12) stands for the entry at that position.
     */
    public void selectNavDrawerItem(int navItemId) {
        // Numbers 1 to MENU_IDS.length (13) index MENU_IDS, so 2 becomes nav_drawer_latest.
        // Generated R.id values lie far above this range, so they pass through unchanged.
        if (navItemId >= 1 && navItemId <= MENU_IDS.length) {
            navItemId = MENU_IDS[navItemId - 1];
        }
        // Checked against the current extended list's size. An id beyond it falls through to
        // createFragment, gets null, and is only logged.
        if (navItemId >= EXTENDED_MENU_ID && navItemId < EXTENDED_MENU_ID + extendedMenu.size()) {
            openExtendedMenuItem(navItemId - EXTENDED_MENU_ID);
            return;
        }
        Fragment fragment = createFragment(navItemId);
        if (fragment == null) {
            Log.d("ClubAppLog", "StadiaHome: no screen for menu item " + navItemId);
            return;
        }
        currentItemId = navItemId;
        // Checks the matching row and shows its title; if no row matches, the title stays as it
        // was.
        for (int i = 0; i < menu.length; i++) {
            if (menu[i].getId() == navItemId) {
                drawerList.setItemChecked(i, true);
                setmTitle(menu[i].getTitle());
            }
        }
        // Empties the whole back stack, including extended entries added with addToBackStack. The
        // chosen drawer entry becomes the root, so back leaves the activity.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Allowing state loss keeps this from throwing when called after the state is saved,
        // though such a change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * The screen of a drawer entry; the extras of the intent that opened the activity go along as its arguments.
     */
    private Fragment createFragment(int navItemId) {
        Fragment fragment = null;
        switch (navItemId) {
            case R.id.nav_drawer_home:
                fragment = new com.ixvorix.stvv.fragments.HomeTabFragment();
                break;
            case R.id.nav_drawer_latest:
                fragment = new com.ixvorix.stvv.fragments.NewsTabFragment();
                break;
            case R.id.nav_drawer_matches:
                fragment = new com.ixvorix.stvv.fragments.MatchCenterTabFragment();
                break;
            case R.id.nav_drawer_orders:
                fragment = new com.ixvorix.stvv.fragments.OrdersTabFragment();
                break;
            case R.id.nav_drawer_video:
                fragment = new com.ixvorix.stvv.fragments.MediaFragment();
                break;
            case R.id.nav_drawer_team:
                fragment = new com.ixvorix.stvv.fragments.SquadFragment();
                break;
            case R.id.nav_drawer_league:
                fragment = new com.ixvorix.stvv.fragments.LeagueFragment();
                break;
            case R.id.nav_drawer_cup:
                fragment = com.ixvorix.stvv.fragments.ResultsFragment.newInstance(true);
                break;
            case R.id.nav_drawer_fanzone:
                fragment = new com.ixvorix.stvv.fragments.FanExperienceTabFragment();
                break;
            case R.id.nav_drawer_profile:
                fragment = new com.ixvorix.stvv.fragments.ProfileFragment();
                break;
            case R.id.nav_drawer_settings:
                fragment = new com.ixvorix.stvv.fragments.SettingsFragment();
                break;
            case R.id.nav_drawer_about:
                fragment = new com.ixvorix.stvv.fragments.AboutFragment();
                break;
            case R.id.nav_drawer_more:
                fragment = new com.ixvorix.stvv.fragments.MoreMenuFragment();
                break;
        }
        if (fragment != null) {
            // Keeps arguments already set by a factory, such as the cup ResultsFragment's, and
            // adds the intent extras on top. An extra with the same key overwrites the factory's
            // value.
            Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            // This is how FRAGMENT_TAB_POSITION_PARAM and other launch extras reach the opened
            // screen.
            if (getIntent().getExtras() != null) args.putAll(getIntent().getExtras());
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * An extended menu entry opens by its type: the app's screen of that name in R.id.container, or its url in the
     * browser ("browser" and any other type).
     */
    private void openExtendedMenuItem(int index) {
        NavigationMenuItem item = extendedMenu.get(index);
        Fragment fragment = null;
        // A null type becomes "", which matches no case and so ends in the browser branch below.
        switch (item.getType() != null ? item.getType() : "") {
            case "wallet":
                fragment = new com.ixvorix.stvv.fragments.CashlessMainFragment();
                break;
            case "clubcards":
                fragment = new com.ixvorix.stvv.fragments.ClubCardFragment();
                break;
            case "fanshop":
                fragment = new com.ixvorix.stvv.fragments.FanshopTabFragment();
                break;
            case "discounts":
                fragment = new com.ixvorix.stvv.fragments.MyDiscountsFragment();
                break;
            case "lottery":
                fragment = new com.ixvorix.stvv.fragments.LotteryFragment();
                break;
            case "wifi":
                fragment = new com.ixvorix.stvv.fragments.WiFiFragment();
                break;
            case "contact":
                fragment = new com.ixvorix.stvv.fragments.ContactFragment();
                break;
            case "academy":
                fragment = new com.ixvorix.stvv.fragments.AcademyFragment();
                break;
            case "stadium":
                fragment = new com.ixvorix.stvv.fragments.AbeLenstraStadionTabFragment();
                break;
            case "fixtures":
                fragment = new com.ixvorix.stvv.fragments.MatchesFragment();
                break;
            case "videotv":
                fragment = new com.ixvorix.stvv.fragments.VideoFragment();
                break;
            case "media":
                fragment = new com.ixvorix.stvv.fragments.MediaTabFragment();
                break;
            case "webview":
                // Opens the url in WebViewVideoActivity under the "link" extra and returns before
                // any title or fragment change.
                startActivity(new Intent(this, WebViewVideoActivity.class).putExtra("link", item.getUrl()));
                return;
        }
        if (fragment != null) {
            setmTitle(item.getTitle());
            // Pushed on the back stack under the entry's id, so back returns to the drawer screen
            // underneath; selectNavDrawerItem later pops all such entries.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(item.getId())
                    .commitAllowingStateLoss();
        } else {
            // Every type not listed above, including "browser", hands the url to whichever app
            // handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
        }
    }

    public void setmTitle(String title) {
        // Set in both places, because the collapsing toolbar draws its own title separately from
        // the action bar.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
        if (mColToolbar != null) mColToolbar.setTitle(title);
    }

    public Tracker getTrackerMain() {
        // Created on first use and reused for the rest of this activity instance.
        if (trackerMain == null) {
            trackerMain = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);
        }
        return trackerMain;
    }

    /** The signed-in profile, or null after it was deleted. */
    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    private void drawSponsor() {
        // Only a non-empty cached path is loaded; otherwise the image view keeps whatever it
        // already shows.
        if (StadiaCacheMain.sponsorImgFilepath != null && !StadiaCacheMain.sponsorImgFilepath.equals("")) {
            Glide.with(this).load(StadiaCacheMain.sponsorImgFilepath).into(ivDrawerSponsor);
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this).setTitle(R.string.notification_title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes taps on the navigation icon before the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Fragments that asked through the activity get the permission result on the bus. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is posted with its request code; fragments on the bus pick out their own
        // code.
        BusProvider.getInstance().post(new com.ixvorix.stvv.custom.PermissionBean(requestCode, permissions, grantResults));
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StadiaApp.activityResumed();
        // Registering in onResume and unregistering in onPause keeps exactly one bus registration,
        // so bus events reach this activity only while it is in front.
        BusProvider.getInstance().register(this);
        // The extended menu may have arrived since the drawer was built.
        buildMenu();
        android.content.IntentFilter wifiFilter = new android.content.IntentFilter("com.ixvorix.stvv.intent.action.PROCESS_RESPONSE");
        wifiFilter.addAction("com.ixvorix.intent.action.REGISTER_RESPONSE");
        wifiFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(wifiReceiver, wifiFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wifiReceiver, wifiFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StadiaApp.activityPaused();
        BusProvider.getInstance().unregister(this);
        // Mirrors the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(wifiReceiver);
    }

    /**
     * The WiFi login's broadcasts (wispr/): shows their message, and on UPDATE_WIFI_FRAGMENT or SCAN_DONE renews the
     * WiFi screen when it is the one open.
     */
    private final android.content.BroadcastReceiver wifiReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            String message = intent.getStringExtra(SHOW_TOAST_INFO);
            if (message != null && !message.equals("")) {
                android.widget.Toast.makeText(StadiaHome.this, message, android.widget.Toast.LENGTH_LONG).show();
            }
            // Only an open WiFi screen is replaced, with a new instance tagged "wifi"; other
            // screens ignore these broadcasts.
            if ((intent.hasExtra(UPDATE_WIFI_FRAGMENT) || intent.hasExtra(SCAN_DONE))
                    && getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.ixvorix.stvv.fragments.WiFiFragment) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new com.ixvorix.stvv.fragments.WiFiFragment(), "wifi").commitAllowingStateLoss();
            }
        }
    };

    @Subscribe
    public void onNoInternet(NoInternet event) {
        if (event.isNoInternet()) {
            // A false flag shows nothing.
            Snackbar.make(findViewById(R.id.container), R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /** The server has a newer version: download and install it. */
    @Subscribe
    public void onNewVersion(NewVersionData event) {
        // Set whatever the result, so no further version check runs in this process.
        StadiaCacheMain.checkedNewVersion = true;
        // Downloads only when the server's version code is higher than this build's and a link is
        // present; an equal or lower code is ignored.
        if (event.getNewVersionCode() > BuildConfig.VERSION_CODE && event.getNewVersionDownloadLink() != null) {
            new RestDataNewVersionDownloadAsync(this, getApplicationContext(), event.getNewVersionDownloadLink()).execute("");
        }
    }

    /** A push message that arrived while the app is in front. */
    @Subscribe
    public void onNotificationMessage(com.ixvorix.stvv.custom.NotificationMessage event) {
        showMessage(event.getMessage());
    }

    @Subscribe
    public void onDrawSponsor(DrawSponsorImgData event) {
        if (event.isDraw()) drawSponsor();
        // The drawer is rebuilt even when isDraw is false, because the extended menu may have
        // changed.
        buildMenu();
    }
}
