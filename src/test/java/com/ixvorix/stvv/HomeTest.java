/*
 * Checks the home screen in its two modes and the HomeFragment other screens fall back to, after
 * HomeTestSupport has moved the stub's current match either two days ahead or twenty minutes into
 * play. Tests open StadiaHome and wait on the shared cache StadiaCacheMain.liveMatchData and on
 * views that background loads fill. They then compare the shown texts with values derived from
 * that same cached match. requests counts the stub's recorded requests by action; the last test
 * uses before-and-after counts to show that the live poll runs while HomeFragment is shown and
 * stops once another fragment replaces it.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.fragments.HomeFragment;
import com.ixvorix.stvv.fragments.HomeTabFragment;
import com.ixvorix.stvv.fragments.SettingsFragment;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

/**
 * The home screens: StadiaHome's Home entry (the fixtures list or the match-day card) and HomeFragment, the home
 * screen other screens fall back to (countdown, live score and minute), against the stub's fixtures.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Each test moves the stub's match and reads shared caches, so it starts from
        // TestSupport's reset state.
        TestSupport.reset();
    }

    /**
     * Counts every request with this action since the reset; callers compare two counts, not
     * absolute numbers.
     */
    private static long requests(String action) {
        return TestSupport.backend().requests().stream().filter(r -> action.equals(r.action())).count();
    }

    /** The unixtime of the match the app loaded as the current one. */
    private static long nextKickOff() {
        // Reads the shared cache directly, so callers must first wait until liveMatchData is
        // non-null. The value is in seconds.
        return StadiaCacheMain.liveMatchData.getMatch().getUnixtime();
    }

    @Test
    public void homeListsTheFixturesAtTheNextMatch() {
        // The match is moved before the screen opens, so its first load already sees no match
        // today.
        HomeTestSupport.noMatchToday();
        StadiaHome home = HomeTestSupport.open();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeTabFragment);
        RecyclerView games = home.findViewById(R.id.rvGames);
        // findViewHolderForAdapterPosition returns null until a row has been laid out, so the wait
        // covers the adapter, the cache and both rows read below.
        TestSupport.waitUntil(() -> games.getAdapter() != null && StadiaCacheMain.liveMatchData != null
                && games.findViewHolderForAdapterPosition(4) != null && games.findViewHolderForAdapterPosition(5) != null);

        assertEquals(View.VISIBLE, games.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.clLiveGame).getVisibility());
        assertEquals(HomeTestSupport.MATCH, StadiaCacheMain.liveMatchData.getMatch().getId());
        // The club's eight matches and the row that opens all matches; the five played ones come first.
        assertEquals(9, games.getAdapter().getItemCount());
        // Position 4 is the last of the five played matches; position 5 is the first unplayed one,
        // the current match.
        View played = games.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("0 - 1", ((TextView) played.findViewById(R.id.tvResultScoreFT)).getText().toString());
        View next = games.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Westerlo Stadium", ((TextView) next.findViewById(R.id.tvResultVenue)).getText().toString());
        // The kick-off is converted from seconds to milliseconds and formatted with the app's
        // localized date format. Both sides are upper-cased and compared as a prefix, since the
        // row may show more after the date.
        String day = FormatUtils.getDate(new Date(nextKickOff() * 1000), FormatUtils.getLocalizedDateFormat(home));
        assertTrue(((TextView) next.findViewById(R.id.tvResultDate)).getText().toString().toUpperCase().startsWith(day.toUpperCase()));
        // An unplayed match shows no score.
        assertEquals(View.GONE, next.findViewById(R.id.tvResultScoreFT).getVisibility());
    }

    @Test
    public void homeShowsTheLiveMatchWithScoreAndMinute() {
        // The match is moved before opening, so the first load already finds it live.
        HomeTestSupport.liveMatchInPlay();
        StadiaHome home = HomeTestSupport.openHomeWithLiveCard();

        assertEquals(View.GONE, home.findViewById(R.id.rvGames).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cvLiveBadge).getVisibility());
        // Kicked off 20 minutes before the test, the match is expected to show as minute 21, after
        // the first-half status label.
        assertEquals(home.getString(R.string.status_first_half) + " - 21'",
                ((TextView) home.findViewById(R.id.tvResultDate)).getText().toString());
        assertEquals("Westerlo Stadium", ((TextView) home.findViewById(R.id.tvResultVenue)).getText().toString());
    }

    /** HomeFragment opened as PlayerFragment, the guess games and ProfileFragment open it. */
    private static StadiaHome openHomeFragment() {
        StadiaHome home = HomeTestSupport.open();
        // HomeFragment is put in the same container the drawer entries use. The transaction runs
        // only when the main looper is idled on the next line.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(), "home")
                .commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeFragmentCountsDownToTheNextMatch() {
        HomeTestSupport.noMatchToday();
        StadiaHome home = openHomeFragment();
        TextView days = home.findViewById(R.id.tvCDDays);
        // The countdown text is empty until the load has filled it, so waiting for any text means
        // the countdown has been drawn.
        TestSupport.waitUntil(() -> StadiaCacheMain.liveMatchData != null && days.getText().length() > 0);

        assertEquals("Westerlo", ((TextView) home.findViewById(R.id.tvNextHomeTeam)).getText().toString());
        assertEquals("Hillford", ((TextView) home.findViewById(R.id.tvNextAwayTeam)).getText().toString());
        assertEquals("Westerlo Stadium, Westerlo", ((TextView) home.findViewById(R.id.tvNextVenue)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llCountDown).getVisibility());
        // Whole minutes to kick-off. With 5 seconds elapsed since the move, 172795 + 50 = 172845
        // and / 60 = 2880; without the +50 the count would be 2879, making the hours 23 instead of
        // 0. For 2880: days = 2880 / 60 / 24 = 2 → "02", hours = 2880 / 60 % 24 = 0 → "00".
        long minutes = (nextKickOff() - System.currentTimeMillis() / 1000 + 50) / 60;
        assertEquals(String.format("%02d", minutes / 60 / 24), days.getText().toString());
        assertEquals(String.format("%02d", minutes / 60 % 24), ((TextView) home.findViewById(R.id.tvCDHours)).getText().toString());
        // The score stays hidden before kick-off.
        assertEquals(View.GONE, home.findViewById(R.id.tvNextScore).getVisibility());
    }

    @Test
    public void homeFragmentFollowsTheLiveMatchAndStopsWhenLeft() {
        HomeTestSupport.liveMatchInPlay();
        StadiaHome home = openHomeFragment();
        TextView score = home.findViewById(R.id.tvNextScore);
        // HomeFragment writes the score without spaces ("1-0"), unlike the home card's "1 - 0".
        TestSupport.waitUntil(() -> score.getVisibility() == View.VISIBLE && score.getText().toString().equals("1-0"));
        assertEquals("21'", ((TextView) home.findViewById(R.id.tvNextStatus)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.llCountDown).getVisibility());

        // While it is shown, it asks for the live match every minute.
        long before = requests("now");
        // Moving the main looper clock on by 61 seconds runs any refresh posted for one minute
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The refresh request itself is made in the background, so the count is polled.
        TestSupport.waitUntil(() -> requests("now") > before);

        home.selectNavDrawerItem(R.id.nav_drawer_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // Background work started before the switch is finished first, so the snapshot below is
        // not raised later by a request already under way.
        TestSupport.finishBackgroundWork();
        long left = requests("now");
        // Three minutes of looper time would run about three polls if one were still scheduled; an
        // unchanged count shows polling stopped when the fragment was replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        TestSupport.finishBackgroundWork();
        assertEquals(left, requests("now"));
    }
}
