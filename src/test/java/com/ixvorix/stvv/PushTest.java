/*
 * Feeds data messages straight into MyFcmListenerService built by Robolectric, then checks the
 * effects in the app's caches, on StadiaHome's screen, in posted notifications and in the test
 * backend's tables. Each message wraps its JSON in a single "body" entry. setUp resets shared
 * state, empties the cached bottom and popup ads and calls StadiaApp.activityPaused before every
 * test. Statistics and ad events reach the backend asynchronously, so tests poll the
 * "notification_stats" and "ad_events" tables with waitUntil. Tests idle the main looper before
 * reading views.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Push messages as Firebase hands them to the app's messaging service (declared in the manifest): the device's
 * token, live match updates, ads, system notifications and in-app messages, and their statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Application context, used to build intents, reach system services and read the cached device
     * data.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared test backend, whose store and request log the assertions read.
     */
    private final StubBackend backend = TestSupport.backend();

    @Before
    public void setUp() {
        TestSupport.reset();
        StadiaCacheMain.adBottom.clear();
        StadiaCacheMain.adPopup.clear();
        StadiaApp.activityPaused();
    }

    /** The service as the manifest declares it, handed one data message: {"body": payload}. */
    static void push(JsonObject payload) {
        // A new service is built for every message. The payload travels as a string because a data
        // message's values are strings.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("body", payload.toString()).build());
    }

    /** The app's first token: the service registers the device and waits for its id. */
    private void newToken(String token) {
        // The device id in StadiaCacheMain stays empty until registration answers, so the wait
        // ends once it is non-empty.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken(token);
        TestSupport.waitUntil(() -> !StadiaCacheMain.getDeviceId(app).equals(""));
    }

    /**
     * Returns the stat names recorded for one notification id, in the table's iteration order.
     * Tests compare the result with an ordered list such as ["received", "shown_in"].
     */
    private List<String> stats(String notificationId) {
        return backend.store().table("notification_stats").values().stream()
                .filter(r -> r.get("notification_id").getAsString().equals(notificationId))
                .map(r -> r.get("stat").getAsString()).collect(Collectors.toList());
    }

    /**
     * Does the same for ad events, filtered on ad_id.
     */
    private List<String> adEvents(String adId) {
        return backend.store().table("ad_events").values().stream()
                .filter(r -> r.get("ad_id").getAsString().equals(adId))
                .map(r -> r.get("ad_event").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void newTokenRegistersTheDeviceAndLaterUpdatesIt() {
        newToken("token-1");
        String deviceId = StadiaCacheMain.getDeviceId(app);
        // The device row is keyed by the id the app stored, and its push token is the first one.
        assertEquals("token-1", backend.store().table("devices").get(deviceId).get("pushtoken").getAsString());
        assertEquals("token-1", StadiaCacheMain.getRegistrationId(app));

        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-2");
        // Once the "update_device" request is seen, a single row holding token-2 shows that the
        // existing device was updated rather than added again.
        TestSupport.waitUntil(() -> backend.requests().stream().anyMatch(r -> "update_device".equals(r.action())));
        assertEquals(1, backend.store().table("devices").size());
        assertEquals("token-2", backend.store().table("devices").get(deviceId).get("pushtoken").getAsString());
    }

    @Test
    public void scorePushUpdatesTheLiveMatchAndShowsItsMessageInTheApp() {
        newToken("token-1");
        // A match in progress and a home screen with its live card give the score push something
        // to update.
        HomeTestSupport.liveMatchInPlay();
        StadiaHome home = HomeTestSupport.openHomeWithLiveCard();

        JsonObject goal = new JsonObject();
        goal.addProperty("notification_id", "n-5");
        goal.addProperty("notification_type", "goals");
        goal.addProperty("system", "Y");
        goal.addProperty("type", "score");
        goal.addProperty("home_score", "2");
        goal.addProperty("away_score", "0");
        goal.addProperty("message", "Goal! Westerlo 2-0 Hillford");
        goal.addProperty("show_in", "Y");
        goal.addProperty("show_out", "Y");
        push(goal);
        // Runs the UI work queued on the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", StadiaCacheMain.liveMatchData.getScore().getHome_score());
        // home_score 2 and away_score 0 show as "2 - 0". The status line still reads first half
        // because this push carries no status.
        assertEquals("2 - 0", ((TextView) home.findViewById(R.id.tvResultScoreFT)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tvResultDate)).getText().toString().startsWith(home.getString(R.string.status_first_half)));
        assertEquals("Goal! Westerlo 2-0 Hillford", HomeTestSupport.latestMessage());
        // show_out is Y as well, yet only "received" and "shown_in" are recorded for this push.
        TestSupport.waitUntil(() -> stats("n-5").size() == 2);
        assertEquals(List.of("received", "shown_in"), stats("n-5"));
    }

    @Test
    public void statusPushesSetEveryPhaseBeforeThem() {
        HomeTestSupport.liveMatchInPlay();
        StadiaHome home = HomeTestSupport.openHomeWithLiveCard();
        TextView status = home.findViewById(R.id.tvResultDate);

        JsonObject secondHalf = new JsonObject();
        secondHalf.addProperty("notification_type", "match_data");
        secondHalf.addProperty("system", "Y");
        secondHalf.addProperty("type", "status");
        secondHalf.addProperty("status", "Second Half");
        push(secondHalf);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.second_half), status.getText().toString());

        // deepCopy keeps secondHalf unchanged when the status is overwritten.
        JsonObject fullTime = secondHalf.deepCopy();
        fullTime.addProperty("status", "Full Time");
        push(fullTime);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.full_time), status.getText().toString());

        // A full-time push with nothing loaded yet still ends the match.
        StadiaCacheMain.liveMatchData = null;
        // No idle is needed: with nothing cached, the full-time push creates the live data during
        // onMessageReceived, and each of the four progress flags reads "Y".
        push(fullTime);
        assertEquals("Y", StadiaCacheMain.liveMatchData.getProgress().getIs_KO());
        assertEquals("Y", StadiaCacheMain.liveMatchData.getProgress().getIs_HT());
        assertEquals("Y", StadiaCacheMain.liveMatchData.getProgress().getIs_SH());
        assertEquals("Y", StadiaCacheMain.liveMatchData.getProgress().getIs_FT());
    }

    @Test
    public void pushInTheBackgroundPostsANotificationThatOpensTheMessage() {
        TestSupport.signIn();
        // With a customer signed in and skipTutorial set, the tap path goes from SplashActivity to
        // StadiaHome, as asserted below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skipTutorial", true).apply();
        newToken("token-1");

        JsonObject news = new JsonObject();
        news.addProperty("notification_id", "n-9");
        news.addProperty("notification_type", "match_data");
        news.addProperty("message", "Gates open at 18:30");
        news.addProperty("show_out", "Y");
        // No StadiaHome is open, so this message is posted as a system notification.
        push(news);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Gates open at 18:30", shadowOf(posted.get(0)).getContentText().toString());
        // The notification's PendingIntent holds an intent for SplashActivity that carries the
        // notification id. The app reports "opened" for that same id later.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("n-9", tap.getStringExtra("notification_id"));
        TestSupport.waitUntil(() -> stats("n-9").size() == 2);
        assertEquals(List.of("received", "shown_out"), stats("n-9"));

        // Tapping it starts the app, which shows the message and reports the opening.
        Activity splash = TestSupport.startIntent(tap);
        // The splash finishes itself, and the next started activity is StadiaHome showing the
        // message.
        assertTrue(splash.isFinishing());
        Activity home = TestSupport.startNext();
        assertTrue(home instanceof StadiaHome);
        assertEquals("Gates open at 18:30", HomeTestSupport.latestMessage());
        TestSupport.waitUntil(() -> stats("n-9").contains("opened"));
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() throws Exception {
        TestSupport.signIn();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skipTutorial", true).apply();
        newToken("token-1");
        String[][] messages = {{"n-1", "Gates open at 18:30"}, {"n-2", "Kick-off at 20:45"}};
        for (String[] m : messages) {
            JsonObject news = new JsonObject();
            news.addProperty("notification_id", m[0]);
            news.addProperty("notification_type", "match_data");
            news.addProperty("message", m[1]);
            news.addProperty("show_out", "Y");
            // Each service draws its notification's number at random (0..99); a repeated number would replace the
            // first notification, so the second push's service draws until its number is new.
            int before = MyFcmListenerService.NOTIFICATION_ID;
            MyFcmListenerService service;
            // NOTIFICATION_ID is static and is redrawn when a service is created. The loop
            // rebuilds services until the value differs from the one before. If the first push
            // drew 37, the second loop repeats only while it draws 37 again, about one time in a
            // hundred. The first push also compares against whatever value the last service left.
            do {
                service = Robolectric.buildService(MyFcmListenerService.class).create().get();
            } while (MyFcmListenerService.NOTIFICATION_ID == before);
            // The message goes to the last service built, the one whose number is new.
            service.onMessageReceived(new RemoteMessage.Builder("to").addData("body", news.toString()).build());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).getAllNotifications().size());

        // The second one first: each tap opens its own message and reports its own id.
        for (String[] m : new String[][]{messages[1], messages[0]}) {
            // Notifications are matched by their text, not their position. send() fires the
            // PendingIntent, and startNext builds the activities it queued. Opening n-2 before n-1
            // shows that each intent carries its own id, not only the latest one.
            shadowOf(nm).getAllNotifications().stream().filter(n -> m[1].equals(shadowOf(n).getContentText().toString()))
                    .findFirst().get().contentIntent.send();
            assertTrue(TestSupport.startNext() instanceof SplashActivity);
            assertTrue(TestSupport.startNext() instanceof StadiaHome);
            assertEquals(m[1], HomeTestSupport.latestMessage());
            TestSupport.waitUntil(() -> stats(m[0]).contains("opened"));
        }
    }

    @Test
    public void pushedAdsShowAndReportTheirStatistics() {
        StadiaHome home = HomeTestSupport.open();
        // Waits until the home screen's "schedule" request has reached the backend before pushing
        // ads.
        TestSupport.waitUntil(() -> backend.requests().stream().anyMatch(r -> "schedule".equals(r.action())));

        // ad-7 is the first seeded home ad, and it shows in the bottom slot.
        JsonObject banner = ad("ad-7");
        push(banner);
        shadowOf(Looper.getMainLooper()).idle();
        View slot = home.findViewById(R.id.rlAdBottom);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivAdvertBottom).getVisibility());
        TestSupport.waitUntil(() -> adEvents("ad-7").contains("show"));
        // Closing hides the slot, records "close" and removes the cached "home" bottom ad.
        home.findViewById(R.id.ivAdvertClose).performClick();
        assertEquals(View.GONE, slot.getVisibility());
        TestSupport.waitUntil(() -> adEvents("ad-7").contains("close"));
        assertFalse(StadiaCacheMain.adBottom.containsKey("home"));

        // ad-8 is the second seeded ad, and it shows as a popup dialog.
        push(ad("ad-8"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        TestSupport.waitUntil(() -> adEvents("ad-8").contains("show"));
        // It ends by itself after its display time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten seconds of looper time the popup has closed by itself. Its events are exactly
        // "show" then "end", with no "close".
        assertFalse(popup.isShowing());
        TestSupport.waitUntil(() -> adEvents("ad-8").contains("end"));
        assertEquals(List.of("show", "end"), adEvents("ad-8"));
    }

    @Test
    public void loggingOffTheStadiumWifiClearsItsNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted beforehand; after the cleaning service runs, no notification at
        // all may remain.
        nm.notify(12345, new androidx.core.app.NotificationCompat.Builder(app, "wifi").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Stadium WiFi").build());
        Intent logOff = new Intent(app, com.ixvorix.stvv.wispr.LogOffService.class)
                .putExtra(app.getString(R.string.pref_logOffUrl), backend.base() + "/pages/logout");
        // handleIntent runs the IntentService's work at once on this thread. The log-off URL
        // travels under the pref_logOffUrl string as the extra name.
        Robolectric.buildIntentService(com.ixvorix.stvv.wispr.LogOffService.class, logOff).create().handleIntent();

        // LogOffService starts the cleaning service. Its intent is taken from the started-service
        // queue and run the same way.
        Intent clean = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(com.ixvorix.stvv.wispr.NotificationCleaningService.class.getName(), clean.getComponent().getClassName());
        Robolectric.buildIntentService(com.ixvorix.stvv.wispr.NotificationCleaningService.class, clean).create().handleIntent();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /** The server's push of one of its ads, stamped now. */
    private JsonObject ad(String id) {
        // Copies the payload from the backend's "home" seed: ad-7 takes the first ad and any other
        // id the second. unixtime is the current time in seconds (milliseconds / 1000), stamping
        // the push as sent now.
        JsonObject payload = backend.urls(backend.store().seed("home").getAsJsonArray("ads").get(id.equals("ad-7") ? 0 : 1))
                .getAsJsonObject();
        payload.addProperty("notification_id", "n-" + id);
        payload.addProperty("notification_type", "advertisement");
        payload.addProperty("system", "Y");
        payload.addProperty("unixtime", System.currentTimeMillis() / 1000);
        return payload;
    }
}
