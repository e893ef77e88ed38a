/*
 * Opens StadiaHome on a chosen drawer entry through an Intent extra and checks where the More
 * menu's rows, About and the stadium screens lead. Screens opened inside the app are checked by
 * the type of the fragment shown. Links that leave the app are checked through the Intents
 * Robolectric records as started. The home field is set in each test and read by tapRow, which
 * pops the back stack after every row so the next row is tapped from the menu again.
 * StadiaCache.myDiscountUrl is static and decides whether the discounts row shows, so tearDown
 * clears it after each test.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.custom.AbeLenstraStadionTabFragmentCustomVIewPager;
import com.ixvorix.stvv.fragments.AbeLenstraStadionInfoFragment;
import com.ixvorix.stvv.fragments.AbeLenstraStadionTabFragment;
import com.ixvorix.stvv.fragments.AbeLenstraStadionVSTFragment;
import com.ixvorix.stvv.fragments.AboutFragment;
import com.ixvorix.stvv.fragments.FanExperienceTabFragment;
import com.ixvorix.stvv.fragments.GalleryFragment;
import com.ixvorix.stvv.fragments.LeagueFragment;
import com.ixvorix.stvv.fragments.MediaFragment;
import com.ixvorix.stvv.fragments.MoreMenuFragment;
import com.ixvorix.stvv.fragments.MyDiscountsFragment;
import com.ixvorix.stvv.fragments.NewsTabFragment;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.fragments.ResultsFragment;
import com.ixvorix.stvv.fragments.SettingsFragment;
import com.ixvorix.stvv.fragments.SquadFragment;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The More menu (drawer "More"), About (drawer "About") and the stadium screens (More's stadium row, and the extended
 * menu's "stadium" entry).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    /**
     * Activity under test. openMore, startHome or openExtended must set it before tapRow runs,
     * since tapRow reads it.
     */
    private StadiaHome home;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        // The field is static and outlives the test. Left set, it would make the discounts row
        // visible in later tests such as eachRowOpensItsScreen, which expects it hidden.
        StadiaCache.myDiscountUrl = null;
    }

    /** StadiaHome opened on a drawer entry, as the app's other screens open it. */
    static StadiaHome startHome(int navItemId) {
        // The drawer entry travels as the FRAGMENT_POSITION_PARAM extra. setup() takes the
        // activity through creation to a resumed, visible state before it is returned.
        // MoreContactTest.openExtended uses the same path.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class);
        start.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, navItemId);
        return Robolectric.buildActivity(StadiaHome.class, start).setup().get();
    }

    /**
     * Sets the shared home field, so it must run before tapRow.
     */
    private Fragment openMore() {
        home = startHome(R.id.nav_drawer_more);
        Fragment more = TestSupport.shown(home);
        assertTrue(more instanceof MoreMenuFragment);
        return more;
    }

    /** Taps the More menu's row and returns the screen it opened; Back returns to the menu. */
    private Fragment tapRow(int row) {
        // The row is looked up on the fragment now shown, which must be the menu. The pop and the
        // assertion after it restore and confirm that for the next call. popBackStackImmediate
        // runs the pop at once, so the check can follow directly.
        TestSupport.shown(home).getView().findViewById(row).performClick();
        Fragment opened = TestSupport.shown(home);
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(TestSupport.shown(home) instanceof MoreMenuFragment);
        return opened;
    }

    @Test
    public void eachRowOpensItsScreen() {
        openMore();
        assertTrue(tapRow(R.id.llMoreNews) instanceof NewsTabFragment);
        assertTrue(tapRow(R.id.llMoreVideo) instanceof MediaFragment);
        assertTrue(tapRow(R.id.llMoreGallery) instanceof GalleryFragment);
        assertTrue(tapRow(R.id.llMoreTeam) instanceof SquadFragment);
        assertTrue(tapRow(R.id.llMoreStadium) instanceof AbeLenstraStadionInfoFragment);
        assertTrue(tapRow(R.id.llMoreLeague) instanceof LeagueFragment);
        assertTrue(tapRow(R.id.llMoreCup) instanceof ResultsFragment);
        assertTrue(tapRow(R.id.llMoreFanExperience) instanceof FanExperienceTabFragment);
        assertTrue(tapRow(R.id.llMoreProfile) instanceof ProfileFragment);
        assertTrue(tapRow(R.id.llMoreSettings) instanceof SettingsFragment);

        // Tickets and fan shop go to the browser, the website to the app's web view.
        TestSupport.shown(home).getView().findViewById(R.id.llMoreTickets).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so the tickets and
        // fan shop checks each read their own intent in order.
        Intent tickets = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tickets.getAction());
        assertEquals(HttpUtilsLinks.MORE_MENU_TICKETS_URL, tickets.getDataString());
        TestSupport.shown(home).getView().findViewById(R.id.llMoreFanShop).performClick();
        assertEquals(HttpUtilsLinks.MORE_MENU_FANSHOP_URL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        TestSupport.shown(home).getView().findViewById(R.id.llMoreWebsite).performClick();
        // The website opens inside the app. The extras are read from the activity's own intent,
        // and allowSharing defaults to false here, so true means it was set.
        Activity website = TestSupport.startNext();
        assertTrue(website instanceof WebViewVideoActivity);
        assertEquals(HttpUtilsLinks.MORE_MENU_WEBSITE_URL, website.getIntent().getStringExtra("link"));
        assertTrue(website.getIntent().getBooleanExtra("allowSharing", false));

        // Without a discount page the discounts row stays hidden.
        assertEquals(View.GONE, TestSupport.shown(home).getView().findViewById(R.id.llSection1).getVisibility());
    }

    @Test
    public void discountsRowShowsWithADiscountPageAndOpensIt() {
        // Set before the activity starts so the menu sees a discount page when it builds its rows;
        // tearDown clears it again.
        StadiaCache.myDiscountUrl = TestSupport.backend().base() + "/pages/discounts";
        openMore();
        View discounts = TestSupport.shown(home).getView().findViewById(R.id.llSection1);
        assertEquals(View.VISIBLE, discounts.getVisibility());
        assertTrue(tapRow(R.id.llSection1) instanceof MyDiscountsFragment);
    }

    @Test
    public void aboutShowsTheVersion() {
        // The app's start learns the version.
        StadiaCacheMain.currentVersionName = "";
        // The cached version is blanked first, so the "Version: 1.8.0" text below must come from
        // what the splash start-up stored.
        Robolectric.buildActivity(SplashActivity.class).setup();
        home = startHome(R.id.nav_drawer_more);
        // Starts on More and switches with selectNavDrawerItem, so About is reached through the
        // in-app drawer path rather than the start Intent.
        home.selectNavDrawerItem(R.id.nav_drawer_about);
        Fragment about = TestSupport.shown(home);
        assertTrue(about instanceof AboutFragment);
        assertEquals("Version: 1.8.0", ((TextView) about.getView().findViewById(R.id.tvVersion)).getText().toString());
        assertEquals(View.GONE, about.getView().findViewById(R.id.tvDev).getVisibility());
        assertEquals("About", home.getSupportActionBar().getTitle().toString());

        // The club logo opens the club's web site.
        about.getView().findViewById(R.id.ivWelcomeLogo).performClick();
        // The logo's intent carries the Web_address string resource as its data.
        assertEquals(home.getString(R.string.Web_address),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void stadiumInfoOpensWebsiteMailAndMap() {
        openMore();
        TestSupport.shown(home).getView().findViewById(R.id.llMoreStadium).performClick();
        View info = TestSupport.shown(home).getView();

        // This link names WebViewVideoActivity as an explicit component, checked through
        // getComponent, and passes the same website URL as the More row does.
        info.findViewById(R.id.tvWebAddress).performClick();
        Intent website = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewVideoActivity.class.getName(), website.getComponent().getClassName());
        assertEquals(HttpUtilsLinks.MORE_MENU_WEBSITE_URL, website.getStringExtra("link"));

        info.findViewById(R.id.tvEmailAddress).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The mail intent wraps the real one in EXTRA_INTENT, as a chooser does. Its recipient
        // array is joined with commas so that contains can find the configured address among them.
        Intent mailTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mailTo);
        assertTrue(String.join(",", mailTo.getStringArrayExtra(Intent.EXTRA_EMAIL)).contains(home.getString(R.string.Email_address)));

        info.findViewById(R.id.btnOpenWithMaps).performClick();
        // (Lets the click's debouncer take taps again.)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The map intent is aimed at the Maps app's package, and its data is a geo URI with a
        // query after the coordinates.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", map.getPackage());
        String geo = map.getDataString();
        assertTrue(geo.startsWith("geo:51.0943095,4.9237299?"));
        // Only the part after '?' is rebuilt as an encoded query, so getQueryParameter can decode
        // q and z, and the address compares as plain text.
        Uri query = new Uri.Builder().encodedQuery(geo.substring(geo.indexOf('?') + 1)).build();
        assertEquals("De Merodedreef 189", query.getQueryParameter("q"));
        assertEquals("17", query.getQueryParameter("z"));
    }

    @Test
    public void stadiumTabsShowInfoAndTheVirtualTour() {
        // Reaches the stadium tabs through the extended menu's "Stadium" entry, then reads the
        // container's fragment directly.
        home = MoreContactTest.openExtended("Stadium");
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(tabs instanceof AbeLenstraStadionTabFragment);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.abe_lenstra_stadion_tab);
        AbeLenstraStadionTabFragmentCustomVIewPager pager = tabs.getView().findViewById(R.id.abe_lenstra_stadion_pager);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Virtual stadium tour", tabLayout.getTabAt(1).getText().toString());
        // Before any tab change, the first child fragment is the info page.
        assertTrue(tabs.getChildFragmentManager().getFragments().get(0) instanceof AbeLenstraStadionInfoFragment);

        // The pager takes no swipe; the tab changes the page.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Idling the main looper lets the work posted by the tab selection run before the pager's
        // current item is read.
        tabLayout.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Fragment tour = null;
        // Scans all child fragments and keeps the last AbeLenstraStadionVSTFragment found; the
        // tour page exists only after the tab change.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof AbeLenstraStadionVSTFragment) tour = f;
        }
        assertNotNull(tour);
        // The tour's page is recorded by the WebView, not fetched.
        WebView web = tour.getView().findViewById(R.id.wvST);
        // Robolectric's WebView shadow only records loaded URLs, so a check on the URL prefix is
        // enough.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.google.com/maps/uv?"));
    }
}
