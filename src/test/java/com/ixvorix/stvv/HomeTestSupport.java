package com.ixvorix.stvv;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixvorix.stvv.stub.MatchActions;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the home and push tests share: StadiaHome as the launcher's next screen starts it, and the stub's current match
 * (the matches area's seed: 203, Westerlo - Hillford, kicked off a minute before the seed was read) moved to a state
 * a test needs.
 */
final class HomeTestSupport {

    /** The stub's current match. */
    static final String MATCH = "203";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private HomeTestSupport() {
    }

    /** StadiaHome started as the launcher's next screen starts it (it opens the home entry). */
    static StadiaHome open() {
        return Robolectric.buildActivity(StadiaHome.class).setup().get();
    }

    /** No match today: the current match is put off by two days, so it is the club's next one. */
    static void noMatchToday() {
        // 2 * 86400 = 172800 seconds, so kick-off is exactly two days from now.
        MatchActions.setKickOff(TestSupport.backend(), MATCH, System.currentTimeMillis() / 1000 + 2 * 86400);
    }

    /** The current match kicked off 20 minutes ago and the home side has scored. */
    static void liveMatchInPlay() {
        // 20 * 60 = 1200 seconds before now; the score is set separately, after the kick-off.
        MatchActions.setKickOff(TestSupport.backend(), MATCH, System.currentTimeMillis() / 1000 - 20 * 60);
        MatchActions.setScore(TestSupport.backend(), MATCH, 1, 0);
    }

    static StadiaHome openHomeWithLiveCard() {
        StadiaHome home = open();
        TextView score = home.findViewById(R.id.tvResultScoreFT);
        // A visible card alone is not enough: the wait also needs the score set by
        // liveMatchInPlay, so callers read a filled card.
        TestSupport.waitUntil(() -> home.findViewById(R.id.clLiveGame).getVisibility() == View.VISIBLE
                && score.getText().toString().equals("1 - 0"));
        return home;
    }

    /** The message of the dialog shown last (the app's message dialogs are AppCompat ones). */
    static String latestMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null if no dialog was shown or the dialog has no android.R.id.message view, so
        // callers can assert null instead of catching an exception.
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
