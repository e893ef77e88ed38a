/*
 * Exercises the Matches entry's games list, the match centre reached from its rows and the
 * drawer's Fixtures screen with its add-to-calendar action, against the stub backend's fixtures.
 * setUp empties StadiaCacheMain's match-centre tab and nav menu lists, which the tests then fill
 * again through real downloads and wait on. The nested Calendar provider is registered under
 * CalendarContract's authority, so the app's calendar queries and inserts reach it. It lists two
 * calendars and keeps every inserted event for the assertions. Live scores are changed in the stub
 * with MatchActions and appear after the main looper clock is moved on by a minute.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.stub.MatchActions;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Fixtures: the Matches entry's games list with today's live match, the match centre opened from its rows, and the
 * extended menu's fixtures screen with "add to calendar".
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFixturesTest {

    /**
     * Set by openGames or openFixtures; shows, addFixtures and the assertions use it, so one of
     * them must run first.
     */
    private StadiaHome home;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Emptied so that the waits for three tabs or a non-empty menu can pass only after
        // downloads made during this test.
        StadiaCacheMain.matchCenterTabs = new ArrayList<>();
        StadiaCacheMain.navMenuItems = new ArrayList<>();
    }

    /** The phone's calendar: two visible calendars, one owned by the signed-in customer; keeps inserted events. */
    public static class Calendar extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself from the class; calendar() sets
         * it before building. It is both the account name and the owner account of the calendar
         * with id 7.
         */
        static String owner = "";
        /**
         * Every inserted event, in insertion order.
         */
        final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor is built from the caller's projection, so its columns are exactly the
            // requested ones. Selection, arguments and sort are ignored, and every query returns
            // both calendars.
            MatrixCursor c = new MatrixCursor(projection);
            // Each entry is id, account name, display name and owner account.
            Object[][] calendars = {{3L, "family@example.com", "Family", "family@example.com"}, {7L, owner, "Sam", owner}};
            for (Object[] cal : calendars) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // _ID takes cal[0], ACCOUNT_NAME cal[1] and CALENDAR_DISPLAY_NAME cal[2]; any
                    // other column gets cal[3]. For example, a projection {_ID, OWNER_ACCOUNT}
                    // yields {7L, owner} for the second row.
                    row[i] = col.equals(CalendarContract.Calendars._ID) ? cal[0] : col.equals(CalendarContract.Calendars.ACCOUNT_NAME)
                            ? cal[1] : col.equals(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME) ? cal[2] : cal[3];
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // The returned id is the new count, so the events get ids 1, 2 and 3 in order.
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static String text(View row, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether a visible text of the screen starts with this. */
    private boolean shows(String start) {
        // Breadth-first walk over the whole window. An index loop is used because children are
        // appended to the list while it is read, which a for-each loop would reject with a
        // ConcurrentModificationException.
        List<View> all = new ArrayList<>();
        all.add(home.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            // isShown needs the view and all its ancestors to be visible. A prefix match lets a
            // message that continues, such as one followed by a calendar name, be found.
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) return true;
            if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) all.add(((ViewGroup) v).getChildAt(k));
        }
        return false;
    }

    private long nowRequests() {
        // Counts live-match requests, compared before and after a minute passes.
        return TestSupport.backend().requests().stream().filter(r -> "now".equals(r.action())).count();
    }

    /** The app's start: home loads the current match; then the Matches entry's games list. */
    private RecyclerView openGames() {
        home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        // The home screen's own load of the current match is awaited before switching entries.
        TestSupport.waitUntil(() -> StadiaCacheMain.liveMatchData != null);
        home.selectNavDrawerItem(R.id.nav_drawer_matches);
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.rvGames) != null);
        RecyclerView games = home.findViewById(R.id.rvGames);
        // Only rows attached as children are counted, so this waits until all eight matches are
        // laid out.
        TestSupport.waitForFrames(home, () -> games.getChildCount() == 8);
        return games;
    }

    @Test
    public void gamesListShowsTheMatchesWithTodaysLiveMatchInViewAndRefreshesIt() {
        RecyclerView games = openGames();
        assertEquals("Westerlo Stadium", text(games.getChildAt(0), R.id.tvResultVenue));
        // The first row is a played match with its final score.
        assertEquals("2 - 1", text(games.getChildAt(0), R.id.tvResultScoreFT));
        // The last row (index 7) has not been played, so its score is hidden.
        assertEquals(View.GONE, games.getChildAt(7).findViewById(R.id.tvResultScoreFT).getVisibility());

        // Today's match (the sixth, after five played) is live and scrolled into view.
        View live = games.getChildAt(5);
        // Index 5 is the sixth row, the live one.
        assertEquals(View.VISIBLE, live.findViewById(R.id.cvLiveBadge).getVisibility());
        assertEquals("0 - 0", text(live, R.id.tvResultScoreFT));
        assertTrue(text(live, R.id.tvResultDate).startsWith(home.getString(R.string.status_first_half)));
        NestedScrollView scroll = home.findViewById(R.id.nswGamesContainer);
        // The row's top inside the scroll content is the list's top plus the row's top. Being
        // greater than the viewport height means the row starts below the first screen, so only a
        // scroll can bring it into view.
        int top = games.getTop() + live.getTop();
        assertTrue(top > scroll.getHeight());
        // The wait then needs the row's top within the upper half of what is visible.
        TestSupport.waitForFrames(home, () -> top >= scroll.getScrollY() && top < scroll.getScrollY() + scroll.getHeight() / 2);

        // A goal: the next minute's refresh shows it (in the first half, before the second half has a start time).
        MatchActions.setScore(TestSupport.backend(), "203", 1, 0);
        // Sixty seconds of looper time runs the minute refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The row is looked up again on each check because a refresh may rebind the list.
        TestSupport.waitForFrames(home, () -> "1 - 0".equals(text(games.getChildAt(5), R.id.tvResultScoreFT)));
    }

    @Test
    public void liveRowOpensTheMatchCentreWhichRefreshesTheScoreEveryMinute() {
        RecyclerView games = openGames();
        // The click goes to the row's clNextGame area.
        games.getChildAt(5).findViewById(R.id.clNextGame).performClick();
        TestSupport.waitForFrames(home, () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchCenterFragment);
        View card = home.findViewById(R.id.flMatch);
        TestSupport.waitForFrames(home, () -> "0 - 0".equals(text(card, R.id.tvNextScore)));
        // The card shows short team codes here.
        assertEquals("WES", text(card, R.id.tvNextHomeTeam));
        assertEquals("HIL", text(card, R.id.tvNextAwayTeam));
        assertTrue(text(card, R.id.tvNextStatus).startsWith(home.getString(R.string.status_first_half)));
        // It asks (in the background) whether the fan games are open for this match.
        TestSupport.waitUntil(() -> TestSupport.backend().requests().stream().anyMatch(r -> "is_match_motm_open".equals(r.action()) && "203".equals(r.get("match_id")))
                && TestSupport.backend().requests().stream().anyMatch(r -> "is_gts_open".equals(r.action()) && "203".equals(r.get("match_id"))));

        // Five tabs, commentary first once the match has kicked off, each loading its page for this match.
        ViewPager tabs = home.findViewById(R.id.match_info_pager);
        assertEquals(5, tabs.getAdapter().getCount());
        assertEquals(home.getString(R.string.title_section103), tabs.getAdapter().getPageTitle(0));
        WebView commentary = home.findViewById(R.id.wvMatchCommentary);
        // The commentary page's address is built from the stub's base, the match id and the app's
        // language.
        assertEquals(TestSupport.backend().base() + "/pages/match/commentary?id=203&l=" + StadiaCacheMain.LANGUAGE,
                shadowOf(commentary).getLastLoadedUrl());

        // The count is taken before the score changes. Exactly one more request after a minute
        // shows a single poll in that minute.
        long before = nowRequests();
        MatchActions.setScore(TestSupport.backend(), "203", 2, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.waitForFrames(home, () -> "2 - 1".equals(text(card, R.id.tvNextScore)));
        assertEquals(before + 1, nowRequests());
    }

    @Test
    public void playedMatchOpensItsCardWithTheServersTabs() {
        // The start's downloads bring the server's match centre tabs.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitUntil(() -> StadiaCacheMain.matchCenterTabs.size() == 3);
        RecyclerView games = openGames();
        // Played rows open the card from their llMatch area.
        games.getChildAt(0).findViewById(R.id.llMatch).performClick();
        TestSupport.waitForFrames(home, () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchCenterFragment);
        View card = home.findViewById(R.id.flMatch);
        TestSupport.waitForFrames(home, () -> "Westerlo".equals(text(card, R.id.tvNextHomeTeam)));
        assertEquals("Riverside", text(card, R.id.tvNextAwayTeam));
        // The card writes the score without spaces, unlike the list's "2 - 1".
        assertEquals("2-1", text(card, R.id.tvNextScore));
        assertEquals("Westerlo Stadium", text(card, R.id.tvNextVenue));

        ViewPager tabs = home.findViewById(R.id.match_info_pager);
        // Three tabs, the server's, instead of the five shown for the live match.
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("Lineups", tabs.getAdapter().getPageTitle(1));
        WebView details = home.findViewById(R.id.wvMatchDetails);
        // This address carries only the played match's id and no language.
        assertEquals(TestSupport.backend().base() + "/pages/match/details?id=101", shadowOf(details).getLastLoadedUrl());
    }

    /** The start's extended menu, then its "Fixtures" row in the drawer. */
    private ListView openFixtures() {
        // The menu download runs directly, and StadiaHome is created only after its items arrive,
        // so its drawer can offer the Fixtures row.
        new com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync().execute();
        TestSupport.waitUntil(() -> !StadiaCacheMain.navMenuItems.isEmpty());
        home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        TestSupport.drawer(home, "Fixtures");
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.lvNext) != null);
        ListView next = home.findViewById(R.id.lvNext);
        // The next tab lists three upcoming fixtures.
        TestSupport.waitForFrames(home, () -> next.getAdapter() != null && next.getAdapter().getCount() == 3);
        return next;
    }

    private Calendar calendar(String owner) {
        // owner must be set before the provider is built. Creating it under
        // CalendarContract.AUTHORITY routes the app's calendar calls to this instance.
        Calendar.owner = owner;
        return Robolectric.buildContentProvider(Calendar.class).create(CalendarContract.AUTHORITY).get();
    }

    private void addFixtures() {
        // The menu action asks for confirmation; the positive button starts the adding, and one
        // frame lets the screen react.
        shadowOf(home).clickMenuItem(R.id.action_fixtures_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.frame(home);
    }

    @Test
    public void addingFixturesWithThePermissionWritesThemToTheCustomersCalendar() {
        // The owner is derived from the signed-in customer id, so calendar 7 is the customer's and
        // the other calendar is not.
        Calendar cal = calendar("fan" + TestSupport.signIn() + "@example.com");
        // Both permissions are granted before the screen opens, so no permission request is
        // expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ListView next = openFixtures();
        // Unplayed fixtures show " - " in the score field.
        assertEquals(" - ", text(next.getChildAt(0), R.id.tvResultScoreFT));

        addFixtures();
        // The message ends with the chosen calendar's display name.
        TestSupport.waitForFrames(home, () -> shows(home.getString(R.string.fixtures_added) + " Sam"));
        assertEquals(3, cal.events.size());
        assertEquals("Westerlo - Hillford", cal.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals("Lakemont - Westerlo", cal.events.get(2).getAsString(CalendarContract.Events.TITLE));
        // Each of the three events went to calendar 7, the one whose owner matches the customer.
        for (ContentValues e : cal.events) assertEquals(Long.valueOf(7), e.getAsLong(CalendarContract.Events.CALENDAR_ID));
    }

    @Test
    public void addingFixturesWithoutThePermissionAsksEvenAfterTheMatchCentre() {
        // No customer is signed in here, so no calendar matches by owner; the test later expects
        // the first listed calendar.
        Calendar cal = calendar("someone@example.com");
        openFixtures();

        // The past tab's match centre button, then back.
        ViewPager pager = home.findViewById(R.id.matches_pager);
        // Index 1 is the past tab.
        pager.setCurrentItem(1);
        ListView past = home.findViewById(R.id.lvPast);
        // The past tab holds five played matches.
        TestSupport.waitForFrames(home, () -> past.getAdapter() != null && past.getAdapter().getCount() == 5 && past.getChildCount() > 0);
        past.getChildAt(0).findViewById(R.id.btnScheduleMatchCenter).performClick();
        TestSupport.waitForFrames(home, () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchCenterFragment);
        home.getSupportFragmentManager().popBackStackImmediate();
        ((ViewPager) home.findViewById(R.id.matches_pager)).setCurrentItem(0);
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.lvNext) != null && ((ListView) home.findViewById(R.id.lvNext)).getCount() == 3);

        // Asked to read the calendars: denied.
        addFixtures();
        // Without the permission, the app first asks to read the calendars.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records the request, so the test delivers the denial itself through
        // onRequestPermissionsResult.
        home.onRequestPermissionsResult(50025, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.waitForFrames(home, () -> shows(home.getString(R.string.get_cal_not_ok)));
        // A denied read writes no event.
        assertTrue(cal.events.isEmpty());

        // Again: read granted, then asked to write, granted: written to the first calendar.
        addFixtures();
        // The grant is set in the shadow application before the result is delivered, so later
        // permission checks agree with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        home.onRequestPermissionsResult(50025, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.frame(home);
        // After read is granted, the app asks to write.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        home.onRequestPermissionsResult(50026, new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The message names the first listed calendar's display name.
        TestSupport.waitForFrames(home, () -> shows(home.getString(R.string.fixtures_added) + " Family"));
        // All three fixtures were written.
        assertEquals(3, cal.events.size());
    }
}
