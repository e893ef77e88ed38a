/*
 * A Robolectric test that opens the squad from the drawer, finds a player inside the nested group
 * lists, opens that player's profile pager, follows the Twitter link and returns to the squad.
 * setUp empties the static players map and functions, so the first squad load must come from the
 * test backend. The last assertions use squadRequests to show that going back did not fetch the
 * squad again, and they check that the player is in the cache.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvorix.stvv.fragments.PlayersPagerFragment;
import com.ixvorix.stvv.fragments.SquadFragment;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The squad by function and a player's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchSquadTest {

    private StadiaHome home;

    @Before
    public void setUp() {
        TestSupport.reset();
        // A fresh map and null functions make the squad screen load from the backend instead of
        // reusing state left by another test.
        StadiaCacheMain.players = new HashMap<>();
        StadiaCacheMain.functions = null;
        home = Robolectric.buildActivity(StadiaHome.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private long squadRequests() {
        // Counts the backend requests whose action is "squad"; a count of 1 at the end shows that
        // the return to the squad was served from the cache.
        return TestSupport.backend().requests().stream().filter(r -> "squad".equals(r.action())).count();
    }

    @Test
    public void squadOpensAPlayersProfile() {
        home.selectNavDrawerItem(R.id.nav_drawer_team);
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.rvSquadGroup) != null);
        RecyclerView groups = home.findViewById(R.id.rvSquadGroup);
        TestSupport.waitForFrames(home, () -> groups.getChildCount() > 0);
        // Four function groups; only group 0 is read directly, because later groups may not be
        // laid out yet.
        assertEquals(4, groups.getAdapter().getItemCount());
        assertEquals("Goalkeepers", text(groups.getChildAt(0), R.id.tvPlayerGroup));
        // Position 2 may be off screen, so the test scrolls there and waits for its holder by
        // adapter position rather than child index.
        groups.scrollToPosition(2);
        TestSupport.waitForFrames(home, () -> groups.findViewHolderForAdapterPosition(2) != null);
        View midfield = groups.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Midfielders", text(midfield, R.id.tvPlayerGroup));
        RecyclerView players = midfield.findViewById(R.id.rvPlayers);
        // Each group holds its own nested RecyclerView; the midfield group has two players.
        TestSupport.waitForFrames(home, () -> players.getChildCount() == 2);
        // The list label puts the number, three spaces and the upper-cased full name.
        assertEquals("8   NOAH JACOBS", text(players.getChildAt(0), R.id.tvPlayerName));

        players.getChildAt(0).findViewById(R.id.rlPlayer).performClick();
        TestSupport.waitForFrames(home, () -> TestSupport.shown(home) instanceof PlayersPagerFragment && home.findViewById(R.id.players_pager) != null);
        ViewPager pager = home.findViewById(R.id.players_pager);
        // The pager opens on the tapped player, at page 4, not at page 0.
        TestSupport.waitForFrames(home, () -> pager.getCurrentItem() == 4);
        assertEquals("8 N. Jacobs", pager.getAdapter().getPageTitle(4));
        // The profile fragment's view is read directly, the same way MatchResultsTest reads pages.
        View profile = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        assertEquals("Noah Jacobs", text(profile, R.id.tvPlayerName));
        assertEquals("8", text(profile, R.id.tvPlayerNumber));
        assertEquals("Midfielders", text(profile, R.id.tvPlayerPosition));
        assertEquals("BE", text(profile, R.id.tvPlayerNat));
        assertEquals("24", text(profile, R.id.tvPlayerBD));
        assertEquals("@noahjacobs", text(profile, R.id.tvTwitter));
        View next = ((Fragment) pager.getAdapter().instantiateItem(pager, 5)).getView();
        assertEquals("Milan Willems", text(next, R.id.tvPlayerName));
        // A player without a Twitter handle has the whole Twitter row hidden.
        assertEquals(View.GONE, next.findViewById(R.id.llTwitter).getVisibility());

        profile.findViewById(R.id.tvTwitter).performClick();
        // The handle link starts a view intent on the backend base plus the social path and
        // handle.
        Intent twitter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(TestSupport.backend().base() + "/pages/social/twitter/noahjacobs", twitter.getDataString());

        // Back to the squad, which comes from the cache.
        shadowOf(Looper.getMainLooper()).idle();
        // The in-screen back button, not the system back, returns to the squad.
        home.findViewById(R.id.ivBack).performClick();
        // Waits for the squad fragment and for its group list to have children again before
        // counting requests.
        TestSupport.waitForFrames(home, () -> TestSupport.shown(home) instanceof SquadFragment && home.findViewById(R.id.rvSquadGroup) != null
                && ((RecyclerView) home.findViewById(R.id.rvSquadGroup)).getChildCount() > 0);
        assertEquals(1, squadRequests());
        assertTrue(StadiaCacheMain.players.containsKey("p8"));
    }
}
