/*
 * Robolectric tests that open StadiaHome, reach the league and cup results pagers and the league
 * standings pager through the nav drawer and More menu, and read texts back from the rendered
 * rows. Every test starts from TestSupport.reset() and an emptied standings list, so its data
 * comes from the test backend. The helpers build on one another: rounds waits for the results
 * pager and an exact page count, page gets a page's fragment view, and row waits until that page's
 * list has laid out enough children. Loading is asynchronous, so each lookup is wrapped in
 * TestSupport.waitForFrames before anything is asserted.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.stub.MatchActions;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Results by round for the league and the cup, and the league's standings: one table per group.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchResultsTest {

    private StadiaHome home;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Replaces the shared static standings list so no test starts with groups that an earlier
        // test loaded into it.
        StadiaCacheMain.allStandings = new ArrayList<>();
        // setup() runs the activity through create, start and resume, so the drawer and container
        // exist before a test navigates.
        home = Robolectric.buildActivity(StadiaHome.class).setup().get();
    }

    private static String text(View v, int id) {
        // A missing id or a view that is not a TextView throws here, which fails the test.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The view of a pager's page. */
    private View page(ViewPager pager, int position) {
        // instantiateItem returns the adapter's fragment for that position; getView() stays null
        // until that fragment has built its view, which is why callers wait.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private ViewPager rounds(int count) {
        // The results screen is added asynchronously, so the pager itself is awaited before its
        // adapter is read.
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.results_pager) != null);
        ViewPager rounds = home.findViewById(R.id.results_pager);
        // Waiting for an exact count makes the caller's count act as a check on the number of
        // rounds; the test cannot go on until it matches.
        TestSupport.waitForFrames(home, () -> rounds.getAdapter() != null && rounds.getAdapter().getCount() == count);
        return rounds;
    }

    private View row(ViewPager rounds, int page, int row) {
        ListView list = page(rounds, page).findViewById(R.id.lvResultRound);
        // getChildAt indexes laid-out children, not adapter positions; the two agree only while
        // the list sits at its top, as it does here.
        TestSupport.waitForFrames(home, () -> list.getChildCount() > row);
        return list.getChildAt(row);
    }

    @Test
    public void leagueResultsOpenOnTheLastCompletedRound() {
        // League results sit behind the More menu's league row, on page 1 of the league pager.
        home.selectNavDrawerItem(R.id.nav_drawer_more);
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.llMoreLeague) != null);
        home.findViewById(R.id.llMoreLeague).performClick();
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.league_pager) != null);
        ((ViewPager) home.findViewById(R.id.league_pager)).setCurrentItem(1);
        ViewPager rounds = rounds(6);

        // Round 4 is complete, round 5 still to come.
        assertEquals(3, rounds.getCurrentItem());
        // Page 3 is the fourth round: the pager opens on the last round that has been played, not
        // on the first round.
        assertEquals("Round: Play-offs 4", rounds.getAdapter().getPageTitle(3));
        View own = row(rounds, 3, 0);
        assertEquals("Riverside", text(own, R.id.tvResultHomeTeam));
        assertEquals("0-1", text(own, R.id.tvResultScoreFT));
        assertEquals("(0-0)", text(own, R.id.tvResultScoreHT));
        // Only the club's own row keeps the match centre link; the other rows hide it.
        assertEquals(View.GONE, row(rounds, 3, 1).findViewById(R.id.tvMatchCenter).getVisibility());
        // An upcoming round hides scores.
        assertEquals(" - ", text(row(rounds, 4, 0), R.id.tvResultScoreFT));

        // The club's row opens that match in the match centre.
        own.findViewById(R.id.tvMatchCenter).performClick();
        // The tap replaces the container's screen with the match centre, so the wait checks the
        // fragment class in R.id.container.
        TestSupport.waitForFrames(home, () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchCenterFragment);
        View card = home.findViewById(R.id.flMatch);
        // The match card fills in after its data arrives, so the home team's text is polled before
        // the other fields are read.
        TestSupport.waitForFrames(home, () -> "Riverside".equals(text(card, R.id.tvNextHomeTeam)));
        assertEquals("Westerlo", text(card, R.id.tvNextAwayTeam));
        assertEquals("0-1", text(card, R.id.tvNextScore));
    }

    @Test
    public void cupResultsShowTheRoundsOpeningOnTheOneInProgress() {
        home.selectNavDrawerItem(R.id.nav_drawer_cup);
        // The cup has two rounds, and the pager opens on index 1, the round still in progress.
        ViewPager rounds = rounds(2);
        assertEquals(1, rounds.getCurrentItem());
        assertEquals("Round: Quarter-final", rounds.getAdapter().getPageTitle(1));
        assertEquals("Westerlo", text(row(rounds, 1, 0), R.id.tvResultHomeTeam));
        // A match in progress shows its current score, while the unplayed match in the next row
        // shows " - ".
        assertEquals("0-0", text(row(rounds, 1, 0), R.id.tvScore));
        assertEquals(" - ", text(row(rounds, 1, 1), R.id.tvScore));

        assertEquals("Round: Round 1", rounds.getAdapter().getPageTitle(0));
        assertEquals("0-2", text(row(rounds, 0, 0), R.id.tvScore));
        // A drawn tie settled on penalties puts the shootout result on a second line under the
        // score.
        assertEquals("1-1\n(4-3 pen.)", text(row(rounds, 0, 1), R.id.tvScore));
    }

    @Test
    public void cupResultsRefreshShowsTheServersNewScore() {
        home.selectNavDrawerItem(R.id.nav_drawer_cup);
        ViewPager rounds = rounds(2);
        assertEquals("0-0", text(row(rounds, 1, 0), R.id.tvScore));

        // The match in progress gets a goal; the menu's refresh shows it.
        MatchActions.setScore(TestSupport.backend(), "203", 1, 0);
        // The refresh in the options menu loads the results again from the backend changed above.
        shadowOf(home).clickMenuItem(R.id.action_standings_refresh);
        // The test keeps the rounds pager it already holds, so the new score must appear in that
        // same pager's row.
        TestSupport.waitForFrames(home, () -> "1-0".equals(text(row(rounds, 1, 0), R.id.tvScore)));
    }

    @Test
    public void eachStandingsGroupShowsItsOwnTable() {
        home.selectNavDrawerItem(R.id.nav_drawer_league);
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.standings_pager) != null);
        ViewPager groups = home.findViewById(R.id.standings_pager);
        TestSupport.waitForFrames(home, () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // With two groups the page indicator is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.s_circle_indicator).getVisibility());

        // Per group: the phase title, then the played count and points of the first team.
        String[][] expected = {{"Regular season", "3", "7"}, {"Play-offs", "1", "3"}};
        for (int i = 0; i < 2; i++) {
            // A final copy of i is needed so the lambda can capture it.
            int group = i;
            // Five children are awaited; the first team sits at index 1, so index 0 is not a team
            // row.
            TestSupport.waitForFrames(home, () -> page(groups, group) != null && ((TableLayout) page(groups, group).findViewById(R.id.tlStandings)).getChildCount() == 5);
            View page = page(groups, i);
            TableLayout table = page.findViewById(R.id.tlStandings);
            assertEquals(expected[i][0], text(page, R.id.tvStandingsPhase));
            View first = table.getChildAt(1);
            assertEquals("Westerlo", text(first, R.id.tvStTeam));
            assertEquals(expected[i][1], text(first, R.id.tvStPlayed));
            assertEquals(expected[i][2], text(first, R.id.tvStPoints));
        }
    }
}
