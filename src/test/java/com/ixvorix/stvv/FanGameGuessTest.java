/*
 * Exercises the score and attendance guesses of the fan zone for one signed-in customer. Setup
 * prepares static state before any screen is built: an empty server tab list with the attendance
 * flag on, the current match moved to an hour before kick-off, and that match cached from the
 * backend's a=now answer. Tests open StadiaHome on the fan zone, pick history tab 1 for the score
 * or tab 2 for the attendance, and press the current match's button to reach the guess screen.
 * They check the thank-you or error dialog, the backend table keyed by customer + "/" + match id,
 * and the history list. tearDown ends every opened StadiaHome and switches the static flag off
 * again.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.find;
import static com.ixvorix.stvv.FanGameSupport.idle;
import static com.ixvorix.stvv.FanGameSupport.screen;
import static com.ixvorix.stvv.FanGameSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.GuessTheAttendanceFragment;
import com.ixvorix.stvv.fragments.GuessTheScoreFragment;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * Guess the score and guess the attendance: a guess from the fan zone's history is stored, shown and listed; a
 * refused guess is reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGameGuessTest {

    /**
     * The signed-in customer's id, used in otherPhone's requests and in every store key.
     */
    private String customer;

    @Before
    public void setUp() {
        TestSupport.reset();
        // No server tab list: the fan zone's tabs follow the feature flags (guess the attendance switched on here).
        FanGameSupport.tabs();
        // Static flag read when the fan zone builds its tabs, so it must be set before any screen
        // opens; tearDown resets it.
        StadiaSettings.hasGTA = true;
        // Moves the kick-off before currentMatch downloads, so the cached a=now answer already
        // carries the later kick-off.
        FanGameSupport.beforeKickOff();
        FanGameSupport.currentMatch();
        // Signs in last, after the match data is in place.
        customer = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Destroys the StadiaHome controllers opened through FanGameSupport before the flag is
        // switched back.
        FanGameSupport.closeAll();
        StadiaSettings.hasGTA = false;
    }

    /** The message of the message dialog shown last (not a progress dialog), once it shows. */
    private static String dialogMessage() {
        // The dialog appears only after the background answer, so the test polls for it instead of
        // reading it at once.
        TestSupport.waitUntil(() -> FanGameSupport.messageDialog() != null);
        return ((TextView) FanGameSupport.messageDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** From the guess history tab: the current match's button opens the guess screen. */
    private View openGuess(StadiaHome home, int tab, int button) {
        // Shows the history tab, waits for the current match's button by its label text and clicks
        // it. The idle then commits the switch to the guess screen, whose view is returned.
        waitFor(FanGameSupport.tab(home, tab).getView(), home.getString(button)).performClick();
        idle();
        return screen(home).getView();
    }

    private void otherPhone(String... params) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Reads params as key/value pairs; for example ("a", "guess_the_score", "match_id", "203")
        // gives a=guess_the_score and match_id=203. An odd count throws an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        map.put("customer_id", customer);
        // Posts straight to the fan experience endpoint with the customer's id, bypassing the
        // screen as another device would.
        HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, map, 1);
    }

    @Test
    public void aScoreGuessIsStoredAndListed() {
        StadiaHome home = FanGameSupport.openFanZone();
        View guess = openGuess(home, 1, R.string.guess_the_score);
        assertTrue(screen(home) instanceof GuessTheScoreFragment);
        View submit = guess.findViewById(R.id.btnGuessTheScore);
        // Waits until the screen's queued background work is done, so the submit button's
        // visibility reflects the loaded guess state.
        FanGameSupport.loaded();
        assertTrue(submit.isShown());
        guess.findViewById(R.id.tvGuessHomePlus).performClick();
        guess.findViewById(R.id.tvGuessHomePlus).performClick();
        guess.findViewById(R.id.tvGuessAwayPlus).performClick();
        // Starting from 0 - 0, two home taps and one away tap give 2 - 1.
        submit.performClick();

        assertEquals(home.getString(R.string.Thanks_for_your_vote_You_earned_one_point_in_the_ranking), dialogMessage());
        JsonObject stored = TestSupport.backend().store().table("score_guesses").get(customer + "/" + FanGameSupport.MATCH);
        assertEquals(2, stored.get("home").getAsInt());
        assertEquals(1, stored.get("away").getAsInt());
        // After storing, the screen shows the guess as "2 - 1", while the history shows it as "2 :
        // 1".
        waitFor(guess, "2 - 1");
        assertEquals(View.GONE, submit.getVisibility());

        // The history lists the guess on the current match (no more guessing) and the past matches.
        FanGameSupport.messageDialog().dismiss();
        home.onBackPressed();
        idle();
        View history = FanGameSupport.tab(home, 1).getView();
        waitFor(history, "2 : 1");
        assertTrue(FanGameSupport.shows(history, "RIV"));
        // Once guessed, the current match no longer offers the guess button in the history.
        assertNull(find(history, home.getString(R.string.guess_the_score)));
    }

    @Test
    public void aRefusedScoreGuessIsNotThanked() throws Exception {
        StadiaHome home = FanGameSupport.openFanZone();
        View guess = openGuess(home, 1, R.string.guess_the_score);
        View submit = guess.findViewById(R.id.btnGuessTheScore);
        FanGameSupport.loaded();
        assertTrue(submit.isShown());
        // Meanwhile the customer guessed on another phone: one guess a match.
        otherPhone("a", "guess_the_score", "match_id", FanGameSupport.MATCH, "home_team_score", "0", "away_team_score", "0");

        submit.performClick();
        assertEquals(home.getString(R.string.vote_error), dialogMessage());
        assertEquals(0, TestSupport.backend().store().table("score_guesses").get(customer + "/" + FanGameSupport.MATCH).get("home").getAsInt());
    }

    @Test
    public void guessesSentJustBeforeTheScreenTurnsAreStoredAndTheTurnedScreenStaysUp() {
        // Uses the controller form so that the activity can be recreated mid-request.
        ActivityController<StadiaHome> controller = FanGameSupport.fanZone();
        View guess = openGuess(controller.get(), 1, R.string.guess_the_score);
        FanGameSupport.loaded();
        guess.findViewById(R.id.tvGuessHomePlus).performClick();
        TestSupport.turnBeforeTheAnswer(controller, guess.findViewById(R.id.btnGuessTheScore));
        assertTrue(screen(controller.get()) instanceof GuessTheScoreFragment);
        // One home tap gives home 1, stored even though the screen turned before the answer
        // arrived.
        assertEquals(1, TestSupport.backend().store().table("score_guesses").get(customer + "/" + FanGameSupport.MATCH).get("home").getAsInt());

        controller.get().onBackPressed();
        idle();
        // Back on the history of the recreated activity, the same turn is checked for the
        // attendance guess on tab 2.
        guess = openGuess(controller.get(), 2, R.string.guess_the_attendance);
        FanGameSupport.loaded();
        ((EditText) guess.findViewById(R.id.etAttendanceText)).setText("7600");
        TestSupport.turnBeforeTheAnswer(controller, guess.findViewById(R.id.btnGuessTheAttendance));
        assertTrue(screen(controller.get()) instanceof GuessTheAttendanceFragment);
        assertEquals(7600, TestSupport.backend().store().table("attendance_guesses").get(customer + "/" + FanGameSupport.MATCH).get("guess").getAsInt());
    }

    @Test
    public void anAttendanceGuessIsCheckedStoredAndListed() {
        StadiaHome home = FanGameSupport.openFanZone();
        // Flags: man of the match, guess the score, guess the attendance, leaderboard.
        View guess = openGuess(home, 2, R.string.guess_the_attendance);
        assertTrue(screen(home) instanceof GuessTheAttendanceFragment);
        View submit = guess.findViewById(R.id.btnGuessTheAttendance);
        FanGameSupport.loaded();
        assertTrue(submit.isShown());
        EditText field = guess.findViewById(R.id.etAttendanceText);
        TextInputLayout wrapper = guess.findViewById(R.id.attendanceTextWrapper);

        // Above the stadium's capacity: refused on the phone.
        field.setText("9000");
        submit.performClick();
        idle();
        // The limit is checked on the phone: 9000 is above 8000, the error text ends with " 8000",
        // and nothing reaches the attendance table.
        assertEquals(home.getString(R.string.max_attendance_error) + " 8000", String.valueOf(wrapper.getError()));
        assertTrue(TestSupport.backend().store().table("attendance_guesses").isEmpty());

        field.setText("7600");
        submit.performClick();
        assertEquals(home.getString(R.string.vote_success), dialogMessage());
        assertEquals(7600, TestSupport.backend().store().table("attendance_guesses").get(customer + "/" + FanGameSupport.MATCH).get("guess").getAsInt());
        // Presses the dialog's positive button; after that the screen shows the stored guess and
        // hides the submit button.
        FanGameSupport.messageDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        TextView guessed = guess.findViewById(R.id.tvGuessedAttendance);
        TestSupport.waitUntil(() -> guessed.isShown() && "7600".contentEquals(guessed.getText()));
        assertEquals(View.GONE, submit.getVisibility());

        // The history: the guess on the current match; a past match with its attendance and the closest guess.
        home.onBackPressed();
        idle();
        View history = FanGameSupport.tab(home, 2).getView();
        waitFor(history, "7600");
        // The history shows the current match's guess (7600) and a past match's attendance (5210),
        // along with its closest guesser.
        waitFor(history, "5210");
        assertTrue(FanGameSupport.shows(history, "Ann Claes"));
    }
}
