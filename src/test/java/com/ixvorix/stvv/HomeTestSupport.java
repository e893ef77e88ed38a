package com.ixvorix.stvv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.custom.BusProvider;
import com.squareup.otto.Bus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the home and push tests share: their screens (each test's activities are closed after it, so their screens
 * leave the app's bus, a static one, as they would on a phone) and a match in play in the stub's fixtures.
 */
final class HomeTestSupport {

    private static final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    private HomeTestSupport() {
    }

    /**
     * Call in @Before: screens left open by earlier tests (of any class) no longer answer this test's bus events,
     * as their activities would have been paused on a phone.
     */
    static void detachEarlierScreens() {
        try {
            for (String table : new String[]{"handlersByType", "producersByType"}) {
                Field f = Bus.class.getDeclaredField(table);
                f.setAccessible(true);
                ((Map<?, ?>) f.get(BusProvider.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** The seed's third fixture kicked off 20 minutes ago and the home side scored in the 12th minute. */
    static void liveMatchInPlay() {
        JsonObject f = TestSupport.backend().store().seed("home").getAsJsonArray("fixtures").get(2).getAsJsonObject();
        f.addProperty("unixtime", System.currentTimeMillis() / 1000 - 20 * 60);
        JsonObject goal = new JsonObject();
        goal.addProperty("minute", 12);
        goal.addProperty("side", "home");
        goal.addProperty("player", "T. Claes");
        f.getAsJsonArray("goals").add(goal);
    }

    static StadiaHome openHomeWithLiveCard() {
        StadiaHome home = HomeTestSupport.open();
        TextView score = home.findViewById(R.id.tvResultScoreFT);
        TestSupport.waitUntil(() -> home.findViewById(R.id.clLiveGame).getVisibility() == View.VISIBLE
                && score.getText().toString().equals("1 - 0"));
        return home;
    }

    /** The message of the dialog shown last (the app's message dialogs are AppCompat ones). */
    static String latestMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
