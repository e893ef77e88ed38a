package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.fragments.GuessTheScoreFragment;
import com.ixvorix.stvv.fragments.HomeFragment;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.ShoppingFragment;
import com.ixvorix.stvv.stub.MatchActions;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * What joins the areas on a match day, against the one stub backend: the match centre and the home screen offer the
 * fan games and the ticket sale of the club's current match as the fan games' and the sales' actions answer for it
 * (guessing until kick-off, the vote from kick-off, tickets while the match is on sale), and open them for that match.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossAreaTest {

    private StadiaHome home;

    @Before
    public void setUp() {
        TestSupport.reset();
        // These cached lists are static, so they are emptied for each test; the match centre's
        // tabs and the drawer then come from this test's stub, not an earlier test's.
        StadiaCacheMain.matchCenterTabs = new ArrayList<>();
        StadiaCacheMain.navMenuItems = new ArrayList<>();
    }

    /**
     * True once any request sent to the stub has this action and this match_id. Requests without a
     * match_id do not count.
     */
    private static boolean asked(String action, String matchId) {
        return TestSupport.backend().requests().stream().anyMatch(r -> action.equals(r.action()) && matchId.equals(r.get("match_id")));
    }

    /** In the Matches entry's list, the current match's row (the sixth, after five played) opens its match centre. */
    private View openCurrentMatchCentre() {
        // All eight rows must be laid out before the click. Row index 5 is the current match,
        // after five played ones.
        TestSupport.waitForFrames(home, () -> home.findViewById(R.id.rvGames) != null && ((RecyclerView) home.findViewById(R.id.rvGames)).getChildCount() == 8);
        ((RecyclerView) home.findViewById(R.id.rvGames)).getChildAt(5).findViewById(R.id.llMatch).performClick();
        // Waits for the fragment to be resumed as well as shown, so its view exists and its
        // buttons can be read.
        TestSupport.waitForFrames(home, () -> TestSupport.shown(home) instanceof MatchCenterFragment && TestSupport.shown(home).isResumed());
        return TestSupport.shown(home).getView();
    }

    @Test
    public void theMatchCentreOffersTheGuessBeforeKickOffAndThenTheVoteForThatMatch() {
        String customer = TestSupport.signIn();
        FanGameSupport.beforeKickOff();
        home = HomeTestSupport.open();
        TestSupport.waitUntil(() -> StadiaCacheMain.liveMatchData != null);
        home.selectNavDrawerItem(R.id.nav_drawer_matches);

        // Before kick-off: Guess the Score, for this match.
        View centre = openCurrentMatchCentre();
        View guess = centre.findViewById(R.id.btnGuessTheScore);
        TestSupport.waitForFrames(home, () -> guess.getVisibility() == View.VISIBLE);
        // Lets the remaining answers arrive, so the other button's GONE is the stub's answer and
        // not just the state before any answer.
        TestSupport.finishBackgroundWork();
        assertEquals(View.GONE, centre.findViewById(R.id.btnManOfTheMatch).getVisibility());
        TestSupport.click(guess);
        TestSupport.waitForFrames(home, () -> TestSupport.shown(home) instanceof GuessTheScoreFragment);
        TestSupport.waitUntil(() -> asked("score_prediction", FanGameSupport.MATCH));

        // Kicked off: the vote instead, whose screen votes for this match.
        home.getSupportFragmentManager().popBackStackImmediate("match", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Kick-off one minute ago, in epoch seconds.
        MatchActions.setKickOff(TestSupport.backend(), FanGameSupport.MATCH, System.currentTimeMillis() / 1000 - 60);
        centre = openCurrentMatchCentre();
        View motm = centre.findViewById(R.id.btnManOfTheMatch);
        TestSupport.waitForFrames(home, () -> motm.getVisibility() == View.VISIBLE);
        TestSupport.finishBackgroundWork();
        assertEquals(View.GONE, centre.findViewById(R.id.btnGuessTheScore).getVisibility());
        TestSupport.click(motm);
        // The vote needs the player list loaded before a row can be picked.
        TestSupport.waitForFrames(home, () -> TestSupport.shown(home) instanceof ManOfTheMatchFragment && FanGameSupport.find(TestSupport.shown(home).getView(), "L. Maes") != null);
        View vote = TestSupport.shown(home).getView();
        FanGameSupport.row(FanGameSupport.find(vote, "L. Maes")).performClick();
        TestSupport.click(vote.findViewById(R.id.btnVote));
        TestSupport.waitUntil(() -> TestSupport.backend().store().table("motm_votes").containsKey(customer + "/" + FanGameSupport.MATCH));
        // Votes are keyed "customer/match"; "p3" is the stub's person id behind "L. Maes".
        assertEquals("p3", TestSupport.backend().store().table("motm_votes").get(customer + "/" + FanGameSupport.MATCH).get("person_id").getAsString());
    }

    /** HomeFragment, as the screens that go back home open it, once it has asked about the blocks of that match. */
    private View openHomeFragment(String matchId) {
        // Only requests after this index count, so answers from an earlier home screen for the
        // same match cannot end the wait.
        int from = TestSupport.backend().requests().size();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(), "home").commitAllowingStateLoss();
        // Runs the commit and the fragment's start on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until all three block checks have been asked for this match by this fragment.
        TestSupport.waitUntil(() -> {
            List<StubBackend.Request> all = TestSupport.backend().requests();
            List<StubBackend.Request> since = all.subList(from, all.size());
            return Stream.of("is_gts_open", "is_match_motm_open", "ticket_sales_open")
                    .allMatch(a -> since.stream().anyMatch(r -> a.equals(r.action()) && matchId.equals(r.get("match_id"))));
        });
        // Lets their answers reach the view before it is read.
        TestSupport.finishBackgroundWork();
        return TestSupport.shown(home).getView();
    }

    @Test
    public void homeShowsTheCurrentMatchsBlocksAsTheStubAnswers() {
        CommerceTicketsTest.verifiedCustomer();
        // The cup match put off: the current match is the next league match, on sale and not kicked off.
        MatchActions.setKickOff(TestSupport.backend(), FanGameSupport.MATCH, System.currentTimeMillis() / 1000 + 10 * 86400);
        home = HomeTestSupport.open();
        // Here the current match is the commerce match, not the cup match.
        View before = openHomeFragment(CommerceTicketsTest.MATCH);
        assertEquals(View.VISIBLE, before.findViewById(R.id.llGuessTheScore).getVisibility());
        assertEquals(View.VISIBLE, before.findViewById(R.id.llBuyTickets).getVisibility());
        assertEquals(View.GONE, before.findViewById(R.id.btnManOfTheMatch).getVisibility());
        // Buy tickets opens the shop of that match.
        before.findViewById(R.id.llBuyTickets).performClick();
        TestSupport.waitForFrames(home, () -> TestSupport.shown(home) instanceof ShoppingFragment);
        TestSupport.waitUntil(() -> asked("get_webviews", CommerceTicketsTest.MATCH));

        // The cup match kicked off: the vote, no guess, no sale.
        MatchActions.setKickOff(TestSupport.backend(), FanGameSupport.MATCH, System.currentTimeMillis() / 1000 - 60);
        // Once kicked off, the cup match is the current match again.
        View live = openHomeFragment(FanGameSupport.MATCH);
        assertEquals(View.VISIBLE, live.findViewById(R.id.btnManOfTheMatch).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.llGuessTheScore).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.llBuyTickets).getVisibility());
    }
}
