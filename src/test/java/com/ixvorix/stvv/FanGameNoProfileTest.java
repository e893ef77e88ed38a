/*
 * Robolectric tests that each fan game, opened without a stored profile, asks the user to sign in
 * and stores nothing on the stub backend. setUp resets state, reads the empty profile so the
 * database is set up, and caches the current match; tearDown closes the screens and switches the
 * static guesses flag back off. Dialogs are found with FanGameSupport.messageDialog and answered
 * through answer, and started activities are read back from the shadow application one at a time.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.idle;
import static com.ixvorix.stvv.FanGameSupport.screen;
import static com.ixvorix.stvv.FanGameSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Without a profile on the phone each fan game asks to sign in and nothing is stored (the lottery's sale:
 * FanGameLotteryTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FanGameNoProfileTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        FanGameSupport.noProfile();
        // Fills the live match cache from the stub's a=now download; the vote screen below is
        // given that match with setMatch.
        FanGameSupport.currentMatch();
    }

    @After
    public void tearDown() {
        FanGameSupport.closeAll();
        // hasGTA is static and one test turns it on, so it is reset here to keep it from leaking
        // into later tests.
        StadiaSettings.hasGTA = false;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the message dialog and answers it with that button. */
    private static String answer(int button) {
        // The dialog appears after background work, so this waits for it; the text is read before
        // the click because the click dismisses the dialog.
        TestSupport.waitUntil(() -> FanGameSupport.messageDialog() != null);
        AlertDialog dialog = FanGameSupport.messageDialog();
        String text = message(dialog);
        dialog.getButton(button).performClick();
        idle();
        return text;
    }

    private static Intent started() {
        // Each call takes the next recorded started intent, so calls must follow the order in
        // which the activities were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theVoteThePollAndTheLeaderboardAskForAProfile() {
        FanGameSupport.tabs("motm", "gts", "poll", "leaderboard");
        StadiaHome home = FanGameSupport.openFanZone();
        // The vote history asks at once; "Register" goes to the welcome screen.
        assertEquals(home.getString(R.string.motm_empty_profile), answer(Dialog.BUTTON_POSITIVE));
        // The positive button is the Register choice, and it must start WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());

        // The leaderboard's own row offers to create the profile.
        View board = FanGameSupport.tab(home, 3).getView();
        waitFor(board, home.getString(R.string.create_profile)).performClick();
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());

        // A poll answer gets the server's request for a profile.
        View polls = FanGameSupport.tab(home, 2).getView();
        waitFor(polls, "P. Wouters").performClick();
        waitFor(polls, "Create a profile to take part.");
        // The server refuses the answer, so no poll_answers row may exist.
        assertTrue(TestSupport.backend().store().table("poll_answers").isEmpty());

        // The vote screen, as the match centre opens it, offers no vote.
        ManOfTheMatchFragment vote = new ManOfTheMatchFragment();
        vote.setMatch(StadiaCacheMain.liveMatchData);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, vote, "man_match")
                .addToBackStack("man_match").commitAllowingStateLoss();
        idle();
        waitFor(vote.getView(), home.getString(R.string.motm_empty_profile));
        assertEquals(View.GONE, vote.getView().findViewById(R.id.btnVote).getVisibility());
        // Without a profile the screen must not even ask the backend for the customer's earlier
        // vote.
        assertFalse(TestSupport.backend().requests().stream().anyMatch(r -> "get_vote".equals(r.action())));
    }

    @Test
    public void theGuessesAskForAProfile() {
        // With no ids the cached tab list is empty; the tabs at positions 1 and 2 used below are
        // switched on by the hasGTA flag.
        FanGameSupport.tabs();
        StadiaSettings.hasGTA = true;
        // A kick-off one hour ahead keeps the guesses open; currentMatch is called again so the
        // cached match carries the new kick-off time.
        FanGameSupport.beforeKickOff();
        FanGameSupport.currentMatch();
        StadiaHome home = FanGameSupport.openFanZone();
        // The fan zone first shows the profile dialog; the negative answer carries on to the tabs.
        answer(Dialog.BUTTON_NEGATIVE);

        // Guess the score asks on the phone.
        waitFor(FanGameSupport.tab(home, 1).getView(), home.getString(R.string.guess_the_score)).performClick();
        idle();
        View score = screen(home).getView();
        score.findViewById(R.id.btnGuessTheScore).performClick();
        // The score guess is refused on the phone itself, with the local empty-profile text.
        assertEquals(home.getString(R.string.motm_empty_profile), answer(Dialog.BUTTON_POSITIVE));

        // Guess the attendance: the server asks.
        home.onBackPressed();
        // Going back shows the fan zone's profile dialog again, which is answered the same way.
        answer(Dialog.BUTTON_NEGATIVE);
        waitFor(FanGameSupport.tab(home, 2).getView(), home.getString(R.string.guess_the_attendance)).performClick();
        // Waits for the queued AsyncTasks, so the attendance screen's own download is done before
        // a guess is typed.
        FanGameSupport.loaded();
        View attendance = screen(home).getView();
        ((EditText) attendance.findViewById(R.id.etAttendanceText)).setText("7000");
        attendance.findViewById(R.id.btnGuessTheAttendance).performClick();
        // Here the refusal text comes from the server's answer, not from a string resource.
        assertEquals("Create a profile to take part.", answer(Dialog.BUTTON_POSITIVE));

        assertTrue(TestSupport.backend().store().table("score_guesses").isEmpty());
        assertTrue(TestSupport.backend().store().table("attendance_guesses").isEmpty());
        // No guess_the_score request is made, which confirms that the score check stays on the
        // phone.
        assertFalse(TestSupport.backend().requests().stream().anyMatch(r -> "guess_the_score".equals(r.action())));
    }
}
