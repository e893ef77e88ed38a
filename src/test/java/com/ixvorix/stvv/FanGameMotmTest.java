package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.find;
import static com.ixvorix.stvv.FanGameSupport.idle;
import static com.ixvorix.stvv.FanGameSupport.row;
import static com.ixvorix.stvv.FanGameSupport.screen;
import static com.ixvorix.stvv.FanGameSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMOpenData;
import com.ixvorix.stvv.fragments.MOTMLeaderboardFragment;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.rest.RestDataMOTMOpenAsync;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Man of the Match: voting from the fan zone's history, the vote kept, a second vote refused, the history and the
 * leaderboard computed from the stored votes.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGameMotmTest {

    private String customer;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The tests reach tabs by position, so this order matters: 0 is the vote history ("motm")
        // and 3 is the leaderboard.
        FanGameSupport.tabs("motm", "gts", "poll", "leaderboard");
    }

    @After
    public void tearDown() {
        FanGameSupport.closeAll();
    }

    /** From the fan zone's history: the vote button of the current match opens the roster. */
    private View openVote(StadiaHome home) {
        View history = FanGameSupport.tab(home, 0).getView();
        // The history's vote button is the way in here. The roster is ready once "L. Maes" shows.
        waitFor(history, home.getString(R.string.motm_vote)).performClick();
        idle();
        assertTrue(screen(home) instanceof ManOfTheMatchFragment);
        View vote = screen(home).getView();
        waitFor(vote, "L. Maes");
        return vote;
    }

    @Test
    public void voteIsKeptWhenTheScreenReopens() {
        customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        View vote = openVote(home);

        row(find(vote, "L. Maes")).performClick();
        idle();
        vote.findViewById(R.id.btnVote).performClick();
        waitFor(home.getWindow().getDecorView(), home.getString(R.string.vote_success));
        // Votes are stored under "customer/match". The row tapped, L. Maes, must be stored as
        // person p3.
        JsonObject stored = TestSupport.backend().store().table("motm_votes").get(customer + "/" + FanGameSupport.MATCH);
        assertEquals("p3", stored.get("person_id").getAsString());

        // The match centre and home open the vote with the current match: the earlier vote is shown.
        home.onBackPressed();
        idle();
        // This refills StadiaCacheMain.liveMatchData from the a=now download before setMatch reads
        // it.
        FanGameSupport.currentMatch();
        ManOfTheMatchFragment again = new ManOfTheMatchFragment();
        again.setMatch(StadiaCacheMain.liveMatchData);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, again, "man_match")
                .addToBackStack("man_match").commitAllowingStateLoss();
        idle();
        View reopened = again.getView();
        waitFor(reopened, home.getString(R.string.choose_voted));
        // Once a vote is stored, the reopened screen hides its vote button and marks the voted
        // row.
        assertEquals(View.GONE, reopened.findViewById(R.id.btnVote).getVisibility());
        assertTrue(row(waitFor(reopened, "L. Maes")).isSelected());
    }

    @Test
    public void aSecondVoteIsRefused() throws Exception {
        customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        View vote = openVote(home);
        // The screen's own check of the customer's vote is done before the vote on another phone.
        FanGameSupport.loaded();

        // Meanwhile the customer voted on another phone.
        HashMap<String, String> other = new HashMap<>();
        other.put("a", "vote");
        other.put("match_id", FanGameSupport.MATCH);
        other.put("player_id", "p4");
        other.put("customer_id", customer);
        // This posts straight to the server through the same helper the app uses. The open
        // screen's earlier check still reports no vote.
        HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, other, 1);

        row(find(vote, "L. Maes")).performClick();
        idle();
        vote.findViewById(R.id.btnVote).performClick();
        waitFor(home.getWindow().getDecorView(), home.getString(R.string.vote_error));
        // The refused vote leaves the stored p4 in place.
        assertEquals("p4", TestSupport.backend().store().table("motm_votes").get(customer + "/" + FanGameSupport.MATCH).get("person_id").getAsString());

        // The history shows the vote that counts (its page is rebuilt after the back step).
        home.onBackPressed();
        // Polled because the history page is rebuilt in the background after the back step.
        TestSupport.waitUntil(() -> find(FanGameSupport.tab(home, 0).getView(), "P. Wouters") != null);
    }

    @Test
    public void historyAndLeaderboardComeFromTheStoredVotes() {
        customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        View board = FanGameSupport.tab(home, 3).getView();
        // Seeded fans: points for each vote and guess, more for a right one.
        assertEquals("19", cell(waitFor(board, "Ann Claes"), R.id.tvStPoints));
        assertEquals("11", cell(find(board, "Bart Smet"), R.id.tvStPoints));
        // The signed-in fan has no rank, shown as "-", before voting.
        assertEquals("-", cell(find(board, "Sam Fan"), R.id.tvStNumber));

        FanGameSupport.tab(home, 0);
        View vote = openVote(home);
        row(find(vote, "L. Maes")).performClick();
        idle();
        vote.findViewById(R.id.btnVote).performClick();
        waitFor(home.getWindow().getDecorView(), home.getString(R.string.vote_success));
        home.onBackPressed();
        idle();

        // History: the vote on the current match; a past match's MOTM is its most voted player (on a tie the
        // roster's first).
        View history = FanGameSupport.tab(home, 0).getView();
        waitFor(history, "L. Maes");
        waitFor(history, "J. Peeters");
        // The current match was voted on, so the history offers no vote button.
        assertEquals(View.GONE, history.findViewById(R.id.btnVote).getVisibility());

        // Pulling the leaderboard down reloads it with the new vote.
        MOTMLeaderboardFragment leaderboard = (MOTMLeaderboardFragment) FanGameSupport.tab(home, 3);
        // This is called directly, the same as a pull-down refresh.
        leaderboard.onRefresh();
        // The reload runs in the background; the fan's rank changing from "-" to "3" marks it
        // done. After one vote the fan has 1 vote and 1 point.
        TestSupport.waitUntil(() -> "3".equals(cell(find(leaderboard.getView(), "Sam Fan"), R.id.tvStNumber)));
        View me = find(leaderboard.getView(), "Sam Fan");
        assertEquals("1", cell(me, R.id.tvStVotes));
        assertEquals("1", cell(me, R.id.tvStPoints));
    }

    /** The text of a cell in the leaderboard row that holds that view. */
    private static String cell(View inRow, int id) {
        // This assumes the found text's direct parent is the row that holds every cell.
        View row = (View) inRow.getParent();
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOpenCheckAnswersForTheCurrentMatchOnly() {
        // The isOpen value of each event, in arrival order. Each check is awaited before the next
        // starts, so the order is fixed.
        final List<Boolean> open = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onOpen(MOTMOpenData data) {
                open.add(data.isOpen());
            }
        };
        BusProvider.getInstance().register(listener);
        try {
            Context app = RuntimeEnvironment.getApplication();
            new RestDataMOTMOpenAsync(app, FanGameSupport.MATCH).execute("");
            TestSupport.waitUntil(() -> open.size() == 1);
            // Any match but the current one must answer closed.
            new RestDataMOTMOpenAsync(app, "105").execute("");
            TestSupport.waitUntil(() -> open.size() == 2);
            assertEquals(Arrays.asList(true, false), open);
        } finally {
            // Unregistered even on failure, so the listener never lingers on the shared bus.
            BusProvider.getInstance().unregister(listener);
        }
    }
}
