/*
 * Robolectric tests of the fan zone. Each test starts from a reset, signed-in state, opens the fan
 * zone either through the More menu or through a FanGameSupport helper, and compares the tab
 * titles in the TabLayout and the fragment classes in the ViewPager against expected lists. The
 * tabs come from the server download in one test, and from FanGameSupport.tabs together with the
 * static StadiaSettings flags in the others. The colour tests click a fan action button, then
 * check the full-screen panel's background and whether the toolbar is shown.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.idle;
import static com.ixvorix.stvv.FanGameSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.fragments.FanActionFragment;
import com.ixvorix.stvv.fragments.FanActionFragmentColorsFullScreen;
import com.ixvorix.stvv.fragments.FanExperienceTabFragment;
import com.ixvorix.stvv.fragments.GuessTheAttendanceHistoryFragment;
import com.ixvorix.stvv.fragments.GuessTheScoreHistoryFragment;
import com.ixvorix.stvv.fragments.MOTMHistoryFragment;
import com.ixvorix.stvv.fragments.MOTMLeaderboardFragment;
import com.ixvorix.stvv.fragments.PollFragment;
import com.ixvorix.stvv.rest.RestDataSourcesDownloadAsync;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fan zone: its tabs from the server's list or, without one, from the feature flags; the fan action colours.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGameHubTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        FanGameSupport.closeAll();
        // These flags are static fields, so a test that sets them to true would otherwise change
        // the tabs of the tests that run after it.
        StadiaSettings.hasGTA = false;
        StadiaSettings.hasPoll = false;
    }

    /**
     * Joins the tab texts with "|" and puts nothing before the first, so tabs A, B and C give
     * "A|B|C", and one assertEquals checks the whole order.
     */
    private static String titles(StadiaHome home) {
        TabLayout tabs = home.findViewById(R.id.fan_experience_tab);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) s.append(i > 0 ? "|" : "").append(tabs.getTabAt(i).getText());
        return s.toString();
    }

    /**
     * The count is taken from the pager's adapter, not from the TabLayout, so this lists the pages
     * behind the tabs, each one as the runtime class of its fragment.
     */
    private static Class<?>[] pages(StadiaHome home) {
        ViewPager pager = home.findViewById(R.id.fan_experience_pager);
        Class<?>[] types = new Class<?>[pager.getAdapter().getCount()];
        for (int i = 0; i < types.length; i++) types[i] = FanGameSupport.tab(home, i).getClass();
        return types;
    }

    @Test
    public void theMoreMenuOpensTheFanZoneWithTheServerTabs() {
        // The tab list as the start's sources download leaves it.
        StadiaCacheMain.fanExperianceTabs = new ArrayList<>();
        // Runs the sources download the app does at start. The list was emptied just before, so
        // the waitUntil only passes once this download has filled it.
        new RestDataSourcesDownloadAsync(RuntimeEnvironment.getApplication()).execute("");
        TestSupport.waitUntil(() -> StadiaCacheMain.fanExperianceTabs.size() > 0);

        StadiaHome home = FanGameSupport.home();
        home.selectNavDrawerItem(R.id.nav_drawer_more);
        idle();
        home.findViewById(R.id.llMoreFanExperience).performClick();
        idle();
        assertTrue(screen(home) instanceof FanExperienceTabFragment);
        assertEquals(home.getString(R.string.fan_experience), home.getSupportActionBar().getTitle());
        assertEquals("Man of the match|Guess the score|Poll|Leaderboard", titles(home));
        assertEquals(Arrays.asList(MOTMHistoryFragment.class, GuessTheScoreHistoryFragment.class,
                PollFragment.class, MOTMLeaderboardFragment.class), Arrays.asList(pages(home)));
    }

    @Test
    public void withoutServerTabsTheFlagsChooseTheTabs() {
        FanGameSupport.tabs();
        StadiaHome home = FanGameSupport.openFanZone();
        // With no server tabs and both flags false, as tearDown leaves them, only three tabs show:
        // man of the match, score history and leaderboard.
        assertEquals(home.getString(R.string.man_of_the_match) + "|" + home.getString(R.string.guess_the_score_history)
                + "|" + home.getString(R.string.motm_leaderboard), titles(home));

        // Both flags are set between two opens. The pages grow from three to five, with attendance
        // history and poll placed between score history and leaderboard.
        FanGameSupport.closeAll();
        StadiaSettings.hasGTA = true;
        StadiaSettings.hasPoll = true;
        home = FanGameSupport.openFanZone();
        assertEquals(Arrays.asList(MOTMHistoryFragment.class, GuessTheScoreHistoryFragment.class,
                GuessTheAttendanceHistoryFragment.class, PollFragment.class, MOTMLeaderboardFragment.class),
                Arrays.asList(pages(home)));
    }

    @Test
    public void theFanActionShowsItsColourFullScreen() {
        FanGameSupport.tabs("motm", "fanaction");
        StadiaHome home = FanGameSupport.openFanZone();
        // The tabs are given as motm then fanaction, so the fan action page is expected at index
        // 1.
        assertTrue(FanGameSupport.tab(home, 1) instanceof FanActionFragment);
        home.findViewById(R.id.btnFFAYellow).performClick();
        idle();

        assertTrue(screen(home) instanceof FanActionFragmentColorsFullScreen);
        View panel = home.findViewById(R.id.llFanActionFragmentColorsFullScreen);
        assertEquals(ContextCompat.getColor(home, R.color.accent_color), ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(View.GONE, home.mToolbar.getVisibility());

        // A tap on the colour goes back to the fan zone.
        panel.performClick();
        idle();
        assertTrue(screen(home) instanceof FanExperienceTabFragment);
        assertEquals(View.VISIBLE, home.mToolbar.getVisibility());
    }

    @Test
    public void theGreenFanActionIsGreen() {
        FanGameSupport.tabs("motm", "fanaction");
        StadiaHome home = FanGameSupport.openFanZone();
        View button = home.findViewById(R.id.btnFFAGreen);
        int green = ContextCompat.getColor(home, R.color.base_color);
        // Reads the tint for the button's current drawable state, with 0 as the fallback when no
        // state matches.
        assertEquals(green, button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0));
        button.performClick();
        idle();

        View panel = home.findViewById(R.id.llFanActionFragmentColorsFullScreen);
        assertEquals(green, ((ColorDrawable) panel.getBackground()).getColor());
        // Checks that the colour really is green: its green channel must be more than twice the
        // larger of red and blue. For example, red 0, green 128 and blue 48 give 128 > 96.
        assertTrue(Color.green(green) > 2 * Math.max(Color.red(green), Color.blue(green)));
        // The button's white text reads on it.
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, green) >= 4.5);
    }
}
