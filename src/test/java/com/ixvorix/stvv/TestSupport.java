package com.ixvorix.stvv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.navigation.NavDrawerItem;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import com.squareup.otto.Bus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stub backend (started before the app reads its server address), waiting for the app's
 * background work, and following the screens the app starts.
 */
public final class TestSupport {

    static {
        StubBackend.shared();
        // On a phone, HttpURLConnection is Android's own (okhttp-based); under Robolectric the JDK's would serve,
        // and it differs from the phone's (e.g. a flush after close throws there), so the phone's is used.
        try {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new com.android.okhttp.HttpHandler() : null);
        } catch (Error alreadySet) {
            // Set once per JVM.
        }
    }

    private TestSupport() {
    }

    /**
     * Call first in each test (@Before): an earlier test's background work done, no screen of an earlier test on
     * the bus (so screens are not closed after a test), Butterknife's clicks enabled, a fresh stub backend state, no
     * cached customer, analytics and Facebook's SDK kept on this machine, and the permissions a phone grants at
     * install.
     */
    public static void reset() {
        // What an earlier test's background work still brings lands now, before this test's state is set (its late
        // results on the earlier test's screens may fail there: that is no longer this test's concern).
        boolean[] done = {false};
        afterBackgroundWork(() -> done[0] = true);
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException lateResultOfAnEarlierTest) {
                continue;
            }
            pause();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Screens the earlier test's late results asked for are not this test's.
        }
        // Robolectric drops what an earlier test left on the main looper, such as Butterknife's re-enabling of clicks
        // after a debounced one: clicks start enabled.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The app's bus is one for the process: screens of earlier tests, never destroyed, would still take events.
        try {
            for (String table : new String[]{"handlersByType", "producersByType"}) {
                Field handlers = Bus.class.getDeclaredField(table);
                handlers.setAccessible(true);
                ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        backend().store().reset();
        backend().clearRequests();
        ProfileUtils.customerId = null;
        StadiaCacheMain.resetUserCache();
        StadiaCacheMain.liveMatchData = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        // Facebook's SDK talks to Facebook's servers from its executor: here its work goes nowhere.
        FacebookSdk.setExecutor(command -> { });
    }

    /**
     * A customer of the club (stub table "customers": email, password "Secret1", first_name, last_name, confirmed,
     * sro_id) who is not signed in on the phone; returns the record.
     */
    static JsonObject customerOnly(boolean confirmed) {
        String id = backend().store().nextId("customers");
        JsonObject customer = new JsonObject();
        customer.addProperty("customer_id", id);
        customer.addProperty("email", "fan" + id + "@example.com");
        customer.addProperty("password", "Secret1");
        customer.addProperty("first_name", "Sam");
        customer.addProperty("last_name", "Fan");
        customer.addProperty("confirmed", confirmed);
        customer.addProperty("sro_id", "SRO" + id);
        backend().store().table("customers").put(id, customer);
        return customer;
    }

    /**
     * A confirmed customer of the club (customerOnly(true)) who is signed in on the phone: the stored profile carries
     * the customer's id. Returns the id.
     */
    public static String signIn() {
        String id = customerOnly(true).get("customer_id").getAsString();

        ProfileBean profile = new ProfileBean();
        profile.setId(id);
        profile.setEmail("fan" + id + "@example.com");
        profile.setName("Sam");
        profile.setLastName("Fan");
        profile.setCrmId(id);
        profile.setSroCrmId("SRO" + id);
        profile.setActivated(true);
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        db.addProfile(db.getWritableDatabase(), profile);
        db.close();
        return id;
    }

    public static StubBackend backend() {
        return StubBackend.shared();
    }

    /**
     * Runs the main looper until the condition holds (AsyncTasks finish on real threads, their results and bus
     * events arrive through the main looper); fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            pause();
        }
        fail("condition not reached in 10 s");
    }

    /** The fragment StadiaHome shows in its content frame, once the main looper has run. */
    public static Fragment shown(StadiaHome home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the drawer row with that label, the server's extended menu row where an app row has the same label (the
     * server's rows come below the app's), and lets the main looper run.
     */
    public static void drawer(StadiaHome home, String label) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        for (int i = drawer.getCount() - 1; i >= 0; i--) {
            if (label.equals(((NavDrawerItem) drawer.getItemAtPosition(i)).getLabel())) {
                shadowOf(drawer).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** The main looper's work for 20 ms, then a draw of the screen (lists lay out and scrolls animate as it draws). */
    public static void frame(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    /** Runs the screen a frame at a time until the condition holds; fails after ten seconds. */
    public static void waitForFrames(Activity screen, BooleanSupplier condition) {
        waitUntil(() -> {
            frame(screen);
            return condition.getAsBoolean();
        });
    }

    /**
     * Clicks a view and lets the main looper run: Butterknife's click listeners take one click per frame and are
     * enabled again by a posted task.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app asks to start an activity, then starts it as startNext does. */
    public static Activity startNextWhenAsked() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }

    /**
     * Waits until the app's background work started so far is done and its results have landed: the app's
     * AsyncTasks run one after another, so once a task started now is done, every earlier one is.
     */
    public static void finishBackgroundWork() {
        boolean[] done = {false};
        afterBackgroundWork(() -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    /**
     * Taps the view and turns the screen (the activity is made anew, as on a phone) before the request the tap sends
     * is answered: the app's AsyncTasks run one after another, so a task waiting at a gate holds the request back.
     * Then lets the request and its answer run.
     */
    static void turnBeforeTheAnswer(ActivityController<?> controller, View tap) {
        CountDownLatch gate = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        tap.performClick();
        controller.recreate();
        gate.countDown();
        finishBackgroundWork();
    }

    private static void afterBackgroundWork(Runnable then) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                then.run();
            }
        }.execute();
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the app last asked to start, as the system would, and returns it once resumed. */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) fail("no activity was started");
        return startIntent(next);
    }

    /** Starts the activity an intent names, through its whole start. */
    @SuppressWarnings("unchecked")
    public static Activity startIntent(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
