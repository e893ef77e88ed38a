package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixvorix.stvv.fragments.PollFragment;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Polls in the fan zone (switched on here by their flag): an answer is stored and the results are shown, also when
 * the polls load again.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGamePollTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        FanGameSupport.tabs();
        // This is a static flag, reset in tearDown so later tests see polls off.
        StadiaSettings.hasPoll = true;
    }

    @After
    public void tearDown() {
        FanGameSupport.closeAll();
        StadiaSettings.hasPoll = false;
    }

    @Test
    public void anAnswerIsStoredAndItsResultsShown() {
        String customer = TestSupport.signIn();
        StadiaHome home = FanGameSupport.openFanZone();
        // Flags: man of the match, guess the score, poll, leaderboard.
        PollFragment polls = (PollFragment) FanGameSupport.tab(home, 2);
        View list = polls.getView();
        waitFor(list, home.getString(R.string.Poll) + ": Best signing of the summer?");
        waitFor(list, "L. Maes").performClick();

        // Two fans answered P. Wouters before: now a third of the answers each way.
        waitFor(list, "L. Maes - 33.00%");
        // Results show two decimals. 1 of 3 answers gives 33.00%, and 2 of 3 gives 66.67%, shown
        // here as 67.00%.
        assertTrue(FanGameSupport.shows(list, "P. Wouters - 67.00%"));
        assertTrue(FanGameSupport.shows(list, home.getString(R.string.You_Answered) + "\nL. Maes"));
        // Answers are keyed "customer/poll". Poll 1's L. Maes answer is stored as id 11.
        assertEquals(11, TestSupport.backend().store().table("poll_answers").get(customer + "/1").get("answer_id").getAsInt());

        // Loaded again, the answered poll shows its results; the other one still asks.
        polls.onRefresh();
        // Both conditions are needed: a recorded request and the reloaded results.
        TestSupport.waitUntil(() -> !TestSupport.backend().requests().isEmpty()
                && FanGameSupport.shows(polls.getView(), "N. Jacobs - 0.00%"));
        assertTrue(FanGameSupport.shows(polls.getView(), home.getString(R.string.You_Answered) + "\nL. Maes"));
        assertTrue(FanGameSupport.find(polls.getView(), "Home") != null);
        // After the reload, L. Maes shows only inside a result line, not as an answer to tap.
        assertNull(FanGameSupport.find(polls.getView(), "L. Maes"));
    }
}
