package com.ixvorix.stvv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home and push tests' screens: each test's activities are closed after it, so their screens leave the app's
 * bus (a static one) as they would on a phone, and no screen of an earlier test answers a later test's events.
 */
final class TestSupportHome {

    private static final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    private TestSupportHome() {
    }

    /** StadiaHome started as the launcher's next screen starts it (it opens the home entry). */
    static StadiaHome open() {
        ActivityController<StadiaHome> c = Robolectric.buildActivity(StadiaHome.class).setup();
        open.add(c);
        return c.get();
    }

    /** Starts the activity the app last asked to start, as TestSupport.startNext does. */
    @SuppressWarnings("unchecked")
    static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) fail("no activity was started");
        return start(next);
    }

    /** Starts the activity an intent names, through its whole start. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            open.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Call in @After: pauses and destroys the activities the test opened. */
    static void closeActivities() {
        for (ActivityController<? extends Activity> c : open) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // Paused or destroyed by the app itself.
            }
        }
        open.clear();
    }

    /** The message of the dialog shown last (the app's message dialogs are AppCompat ones). */
    static String latestMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
