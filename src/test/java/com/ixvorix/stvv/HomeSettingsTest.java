/*
 * Drives StadiaHome's Settings screen under Robolectric against the stub backend and checks both
 * ends of each switch: the row the app writes to its local database and the record the backend's
 * store receives. Each test starts from TestSupport's reset state, signs in, then opens Settings
 * through openSettings, which also asserts that the settings fragment and title are in place.
 * typeSwitch finds a push-type switch by its visible label among the list's attached rows. The
 * first test then pushes messages through PushTest.push to show that a type switched off is not
 * shown, while its push still reaches the stats table.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.fragments.SettingsFragment;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Settings (StadiaHome's Settings entry): one switch per push type, kept in the phone's notification table and
 * sent to the server when the screen is left, and the API-log switch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {

    /**
     * Application context used for the database helper, the device id lookup and the notification
     * service.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Stub backend whose store tables and recorded requests show what the app sent.
     */
    private final StubBackend backend = TestSupport.backend();

    @Before
    public void setUp() {
        // The tests read the shared stub store and the local database, so they rely on this reset
        // to begin without another test's rows.
        TestSupport.reset();
    }

    private StadiaHome openSettings() {
        StadiaHome home = HomeTestSupport.open();
        // Switching the drawer entry commits a fragment transaction that runs on the main looper,
        // so the looper is idled before the container is inspected.
        home.selectNavDrawerItem(R.id.nav_drawer_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        assertEquals(home.getString(R.string.settings), home.getSupportActionBar().getTitle());
        return home;
    }

    /**
     * Only rows the RecyclerView has attached as children are searched, and a row matches when its
     * switch text equals the string resource. When no row matches, an AssertionError naming the
     * label fails the test instead of a later null access.
     */
    private static SwitchCompat typeSwitch(StadiaHome home, int label) {
        RecyclerView types = home.findViewById(R.id.rvNotificationTypes);
        for (int i = 0; i < types.getChildCount(); i++) {
            SwitchCompat s = types.getChildAt(i).findViewById(R.id.scNotificationType);
            if (s.getText().toString().equals(home.getString(label))) return s;
        }
        throw new AssertionError("no switch " + home.getString(label));
    }

    @Test
    public void aTypeSwitchedOffIsStoredSentAndFiltersItsPushes() {
        // The returned customer id is the key of this customer's rows in each backend store table.
        String customer = TestSupport.signIn();
        // A freshly created FCM service receives a new token; the wait below lasts until the app
        // has filled its cached device id after that token.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-1");
        TestSupport.waitUntil(() -> !StadiaCacheMain.getDeviceId(app).equals(""));
        StadiaHome home = openSettings();
        SwitchCompat promotions = typeSwitch(home, R.string.notif_type_promotions);
        // With nothing stored yet, both shown types start switched on.
        assertTrue(promotions.isChecked());
        assertTrue(typeSwitch(home, R.string.notif_type_goals).isChecked());

        // The click alone must write the choice locally: the table is read back straight away
        // through a new helper, with no wait.
        promotions.performClick();
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        HashMap<String, Boolean> stored = db.getAllNotificationValues(db.getReadableDatabase());
        db.close();
        // Compared with Boolean.FALSE, so a missing "promotions" entry (null) fails as well as a
        // stored true.
        assertEquals(Boolean.FALSE, stored.get("promotions"));

        // Leaving the screen sends the choices and the push token.
        home.selectNavDrawerItem(R.id.nav_drawer_home);
        // Sending runs in the background, so the test polls until both tables hold a row keyed by
        // this customer.
        TestSupport.waitUntil(() -> backend.store().table("notification_settings").containsKey(customer)
                && backend.store().table("push_tokens").containsKey(customer));
        // A type switched off reaches the server as "N".
        assertEquals("N", backend.store().table("notification_settings").get(customer).get("promotions").getAsString());
        assertEquals("token-1", backend.store().table("push_tokens").get(customer).get("gcm").getAsString());

        // A later promotion in the background is received but not shown; a goal still is.
        StadiaApp.activityPaused();
        JsonObject promotion = new JsonObject();
        promotion.addProperty("notification_id", "n-21");
        promotion.addProperty("notification_type", "promotions");
        promotion.addProperty("message", "20% off in the fan shop");
        // show_out "Y", together with the paused activity, makes this a push the app would
        // normally show as a system notification.
        promotion.addProperty("show_out", "Y");
        PushTest.push(promotion);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification was posted, because promotions are off.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // deepCopy keeps show_out; only the id, type and message are replaced.
        JsonObject goal = promotion.deepCopy();
        goal.addProperty("notification_id", "n-22");
        goal.addProperty("notification_type", "goals");
        goal.addProperty("message", "Goal! Westerlo 1-0");
        PushTest.push(goal);
        // Exactly one notification now, the goal's; the filtered promotion added none.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Stats are sent in the background. Waiting for n-22 first gives the earlier push time to
        // be recorded, and counting n-21 exactly once shows the filtered push was still received
        // and reported.
        TestSupport.waitUntil(() -> backend.store().table("notification_stats").values().stream()
                .anyMatch(r -> r.get("notification_id").getAsString().equals("n-22")));
        assertEquals(1, backend.store().table("notification_stats").values().stream()
                .filter(r -> r.get("notification_id").getAsString().equals("n-21")).count());
    }

    @Test
    public void aStoredOffTypeSwitchedOnStaysOnWhenTheListRebinds() {
        String customer = TestSupport.signIn();
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        // An "off" row for promotions is stored before the screen opens, so the list must build
        // its rows from the database and not from defaults.
        db.replaceNotification(db.getWritableDatabase(), new NotificationBean(customer, "promotions", false));
        db.close();
        StadiaHome home = openSettings();
        // The row's switch reflects the stored choice.
        assertFalse(typeSwitch(home, R.string.notif_type_promotions).isChecked());

        // Switched on, then the list binds its rows again: the switch and the stored choice stay on.
        typeSwitch(home, R.string.notif_type_promotions).performClick();
        ((RecyclerView) home.findViewById(R.id.rvNotificationTypes)).getAdapter().notifyDataSetChanged();
        // One frame lets the RecyclerView lay out and bind its rows again; typeSwitch is called
        // anew because the rows may now be different views.
        TestSupport.frame(home);
        assertTrue(typeSwitch(home, R.string.notif_type_promotions).isChecked());
        // The same helper is queried again after close to read the choice the click stored.
        HashMap<String, Boolean> stored = db.getAllNotificationValues(db.getReadableDatabase());
        db.close();
        // TRUE shows the click was saved and the rebind did not turn it back off.
        assertEquals(Boolean.TRUE, stored.get("promotions"));
    }

    @Test
    public void apiLogSwitchIsStoredAndSent() {
        String customer = TestSupport.signIn();
        StadiaHome home = openSettings();
        SwitchCompat apiLog = home.findViewById(R.id.scApiLog);
        // The starting state is read, not assumed. The expected server value follows from it: was
        // true gives "N", was false gives "Y".
        boolean was = apiLog.isChecked();

        apiLog.performClick();
        String expected = was ? "N" : "Y";
        // The api_logs row is sent in the background, so the test waits until it exists and
        // already carries the expected value.
        TestSupport.waitUntil(() -> backend.store().table("api_logs").containsKey(customer)
                && backend.store().table("api_logs").get(customer).get("log").getAsString().equals(expected));
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        // The locally stored flag must be the opposite of the starting state.
        assertEquals(!was, db.getCustomerApiLog(db.getReadableDatabase()));
        db.close();
    }
}
