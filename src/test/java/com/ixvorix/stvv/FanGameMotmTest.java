package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.find;
import static com.ixvorix.stvv.FanGameSupport.idle;
import static com.ixvorix.stvv.FanGameSupport.row;
import static com.ixvorix.stvv.FanGameSupport.screen;
import static com.ixvorix.stvv.FanGameSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        FanGameSupport.tabs("motm", "gts", "poll", "leaderboard");
    }

    @After
    public void tearDown() {
        FanGameSupport.closeAll();
    }

    /** From the fan zone's history: the vote button of the current match opens the roster. */
    private View openVote(StadiaHome home) {
        View history = FanGameSupport.tab(home, 0).getView();
        waitFor(history, home.getString(R.string.motm_vote)).performClick();
        idle();
        assertTrue(screen(home) instanceof ManOfTheMatchFragment);
        View vote = screen(home).getView();
        waitFor(vote, "L. Peeters");
        return vote;
    }

    @Test
    public void voteIsKeptWhenTheScreenReopens() {
        customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        View vote = openVote(home);

        row(find(vote, "L. Peeters")).performClick();
        idle();
        vote.findViewById(R.id.btnVote).performClick();
        waitFor(home.getWindow().getDecorView(), home.getString(R.string.vote_success));
        JsonObject stored = TestSupport.backend().store().table("motm_votes").get(customer + "/m3");
        assertEquals("p3", stored.get("person_id").getAsString());

        // The match centre and home open the vote with the current match: the earlier vote is shown.
        home.onBackPressed();
        idle();
        FanGameSupport.currentMatch();
        ManOfTheMatchFragment again = new ManOfTheMatchFragment();
        again.setMatch(com.ixvorix.stvv.utils.StadiaCacheMain.liveMatchData);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, again, "man_match")
                .addToBackStack("man_match").commitAllowingStateLoss();
        idle();
        View reopened = again.getView();
        waitFor(reopened, home.getString(R.string.choose_voted));
        assertEquals(View.GONE, reopened.findViewById(R.id.btnVote).getVisibility());
        assertTrue(row(waitFor(reopened, "L. Peeters")).isSelected());
    }

    @Test
    public void aSecondVoteIsRefused() throws Exception {
        customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        View vote = openVote(home);

        // Meanwhile the customer voted on another phone.
        java.util.HashMap<String, String> other = new java.util.HashMap<>();
        other.put("a", "vote");
        other.put("match_id", "m3");
        other.put("player_id", "p4");
        other.put("customer_id", customer);
        com.ixvorix.stvv.utils.HttpUtils.getHttpsUrlByPostJson(com.ixvorix.stvv.utils.HttpUtilsLinks.MAN_OF_THE_MATCH_URL, other, 1);

        row(find(vote, "L. Peeters")).performClick();
        idle();
        vote.findViewById(R.id.btnVote).performClick();
        waitFor(home.getWindow().getDecorView(), home.getString(R.string.vote_error));
        assertEquals("p4", TestSupport.backend().store().table("motm_votes").get(customer + "/m3").get("person_id").getAsString());

        // The history shows the vote that counts.
        home.onBackPressed();
        idle();
        waitFor(FanGameSupport.tab(home, 0).getView(), "T. Wouters");
    }

    @Test
    public void historyAndLeaderboardComeFromTheStoredVotes() {
        customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        View board = FanGameSupport.tab(home, 3).getView();
        // Seeded fans: points for each vote and guess, more for a right one.
        assertEquals("19", cell(waitFor(board, "Ann Claes"), R.id.tvStPoints));
        assertEquals("11", cell(find(board, "Bart Smet"), R.id.tvStPoints));
        assertEquals("-", cell(find(board, "Sam Fan"), R.id.tvStNumber));

        FanGameSupport.tab(home, 0);
        View vote = openVote(home);
        row(find(vote, "L. Peeters")).performClick();
        idle();
        vote.findViewById(R.id.btnVote).performClick();
        waitFor(home.getWindow().getDecorView(), home.getString(R.string.vote_success));
        home.onBackPressed();
        idle();

        // History: the vote on the current match; the past match's MOTM is the most voted player.
        View history = FanGameSupport.tab(home, 0).getView();
        waitFor(history, "L. Peeters");
        View past = row(waitFor(history, "K. Maes"));
        assertNotNull(past);
        assertEquals(View.GONE, history.findViewById(R.id.btnVote).getVisibility());

        // Pulling the leaderboard down reloads it with the new vote.
        com.ixvorix.stvv.fragments.MOTMLeaderboardFragment leaderboard =
                (com.ixvorix.stvv.fragments.MOTMLeaderboardFragment) FanGameSupport.tab(home, 3);
        leaderboard.onRefresh();
        TestSupport.waitUntil(() -> "3".equals(cell(find(leaderboard.getView(), "Sam Fan"), R.id.tvStNumber)));
        View me = find(leaderboard.getView(), "Sam Fan");
        assertEquals("1", cell(me, R.id.tvStVotes));
        assertEquals("1", cell(me, R.id.tvStPoints));
    }

    /** The text of a cell in the leaderboard row that holds that view. */
    private static String cell(View inRow, int id) {
        View row = (View) inRow.getParent();
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOpenCheckAnswersForTheCurrentMatchOnly() {
        final java.util.List<Boolean> open = new java.util.ArrayList<>();
        Object listener = new Object() {
            @com.squareup.otto.Subscribe
            public void onOpen(com.ixvorix.stvv.custom.MOTMOpenData data) {
                open.add(data.isOpen());
            }
        };
        com.ixvorix.stvv.custom.BusProvider.getInstance().register(listener);
        try {
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            new com.ixvorix.stvv.rest.RestDataMOTMOpenAsync(app, "m3").execute("");
            TestSupport.waitUntil(() -> open.size() == 1);
            new com.ixvorix.stvv.rest.RestDataMOTMOpenAsync(app, "m1").execute("");
            TestSupport.waitUntil(() -> open.size() == 2);
            assertEquals(java.util.Arrays.asList(true, false), open);
        } finally {
            com.ixvorix.stvv.custom.BusProvider.getInstance().unregister(listener);
        }
    }
}
