/*
 * Receives push messages, takes their text from the data payload or else from the notification
 * part, and reads it as JSON when it can. A JSON message passes a per-type filter read from the
 * local database. System messages of type score or status then update the shared live match cache,
 * and advertisements update the ad caches, with events posted on the app bus. A message that
 * passes is shown as a system notification or posted in-app, depending on whether an activity is
 * visible and on its show_out and show_in flags; text that is not JSON is shown as it is. Status
 * keywords for each handled message go to sendNotificationStats, and a new token is stored and
 * sent to the server.
 */
package com.ixvorix.stvv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.LiveScoreUpdate;
import com.ixvorix.stvv.custom.MOTMCheckOpenData;
import com.ixvorix.stvv.custom.NewAdReceived;
import com.ixvorix.stvv.custom.NotificationMessage;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.rest.RestDataNotificationStatsAsync;
import com.ixvorix.stvv.rest.RestDataRegisterDeviceAsync;
import com.ixvorix.stvv.rest.RestDataUpdateDeviceAsync;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for push messages and shows them as notifications or forwards them within the app.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Intent extra key under which sendNotification stores the click action for the launched
     * screen.
     */
    public static String NOTIFICATION_CLICK_ACTION = "click_action";
    public static String NOTIFICATION_CLICK_ACTION_DATA = "click_action_data";
    /**
     * Static, so it is shared by all instances; it serves both as the id passed to notify and as
     * the PendingIntent request code, and each new instance draws it again.
     */
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    /**
     * Set from the current message and read later by sendNotificationStats and sendNotification;
     * while it is empty, no stats are sent.
     */
    private String notification_id = "";
    private String click_action = "";
    /**
     * Reloaded from the cache on each stats call and read again when the posted stats task runs.
     */
    private String token = null;

    public MyFcmListenerService() {
        Random rand = new Random();
        // nextInt(100) gives 0 to 99; for example 42 numbers every notification this instance
        // shows and gives plain-text messages the id "simpleMessage_42". Since notify reuses the
        // number, notifications shown by one instance replace each other.
        NOTIFICATION_ID = rand.nextInt(100);
    }

    @Override
    public void onMessageReceived(RemoteMessage rMessage) {
        // Raw message text; if neither payload carries any, it stays null and nothing happens, not
        // even stats.
        String keyCar = null;

        ArrayList<String> values = new ArrayList<>();
        if (rMessage.getData() != null && rMessage.getData().size() > 0) {
            Map<String, String> data = rMessage.getData();
            // When both keys are present, "body" wins over "instruction".
            if (data.containsKey("body")) {
                keyCar = data.get("body");
            } else if (data.containsKey("instruction")) {
                keyCar = data.get("instruction");
            }
        }

        // The notification part is read only when the data payload gave no text.
        if (keyCar == null && rMessage.getNotification() != null) {
            try {
                keyCar = rMessage.getNotification().getBody();
            } catch (Exception e) {
                Log.e("SCWesterlo", "MyFcmListenerService: " + e.getMessage());
            }
        }

        if (keyCar != null) {
            boolean showCarData = false;
            // set when the message is not JSON and is shown as plain text
            boolean showRawData = false;
            try {

                //initialize db and get notifications
                IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
                // Maps each notification type to whether the user has enabled it.
                HashMap<String, Boolean> notifications = dbHelper.getAllNotificationValues(dbHelper.getReadableDatabase());

                boolean isLiveBoolean = false;
                // Text that is not JSON throws JSONException here, which jumps to the catch and
                // the plain-text path below.
                JSONObject objJSON = new JSONObject(keyCar);
                if (objJSON.has("notification_id")) {
                    notification_id = objJSON.getString("notification_id");
                }
                String messageToShow = "";
                if (objJSON.has("message")) {
                    messageToShow = objJSON.getString("message");
                    // The message text doubles as the click action, so a tapped notification
                    // carries the message itself.
                    click_action = messageToShow;
                }

                //check if we have notification types, otherwise nothing is shown
                if (objJSON.has("notification_type")) {

                    //check if type is available and if it is enabled to show
                    if (!notifications.containsKey(objJSON.getString("notification_type")) || (notifications.containsKey(objJSON.getString("notification_type")) && notifications.get(objJSON.getString("notification_type")))) {
                        //check if we have a system or user generated notification
                        if (objJSON.has("system") && objJSON.getString("system").equals("Y")) {
                            // A score update marks kick-off and overwrites each score only when
                            // the new value is non-empty, so an away_score of "" keeps the
                            // previous away score.
                            if (objJSON.has("type") && "score".equalsIgnoreCase(objJSON.getString("type"))) {
                                isLiveBoolean = true;
                                if (StadiaCacheMain.liveMatchData == null) {
                                    // The shared cache is created on first use so that the setters
                                    // below have an object to write to.
                                    StadiaCacheMain.liveMatchData = new LiveScoreSeasonData();
                                }
                                StadiaCacheMain.liveMatchData.getProgress().setIs_KO("Y");
                                if (objJSON.has("home_score") && objJSON.getString("home_score") != null && !"".equals(objJSON.getString("home_score"))) {
                                    StadiaCacheMain.liveMatchData.getScore().setHome_score(objJSON.getString("home_score"));
                                }
                                if (objJSON.has("away_score") && objJSON.getString("away_score") != null && !"".equals(objJSON.getString("away_score"))) {
                                    StadiaCacheMain.liveMatchData.getScore().setAway_score(objJSON.getString("away_score"));
                                }
                            }
                            if (objJSON.has("type") && "status".equalsIgnoreCase(objJSON.getString("type"))) {
                                isLiveBoolean = true;
                                if (StadiaCacheMain.liveMatchData == null) {
                                    StadiaCacheMain.liveMatchData = new LiveScoreSeasonData();
                                }
                                if (objJSON.has("status")) {
                                    // The translated status is stored first; the three recognised
                                    // phrases below then override fields, and "Full Time" keeps
                                    // this translated detail.
                                    StadiaCacheMain.liveMatchData.setStatus_detail(
                                            SWUtil.translateStatus(objJSON.getString("status"), getApplicationContext()));
                                    // Kick-off resets the score to 0-0 and the detail to first
                                    // half, and asks for a man-of-the-match check when that
                                    // feature is on.
                                    if (objJSON.getString("status").contains("Match Started")) {
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_KO("Y");
                                        StadiaCacheMain.liveMatchData.getScore().setHome_score("0");
                                        StadiaCacheMain.liveMatchData.getScore().setAway_score("0");
                                        StadiaCacheMain.liveMatchData.setStatus_detail(getString(R.string.first_half));
                                        StadiaCacheMain.liveMatchData.setStatus(getString(R.string.live_match));
                                        if (StadiaSettings.hasMOTM) {
                                            BusProvider.getInstance().post(new MOTMCheckOpenData(true, StadiaCacheMain.liveMatchData.getMatch().getId()));
                                        }
                                    }
                                    // Full time sets all four progress flags to "Y" and switches
                                    // the status back to today's match.
                                    if (objJSON.getString("status").contains("Full Time")) {
                                        StadiaCacheMain.liveMatchData.setStatus(getString(R.string.todays_match));
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_KO("Y");
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_HT("Y");
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_SH("Y");
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_FT("Y");
                                        if (StadiaSettings.hasMOTM) {
                                            BusProvider.getInstance().post(new MOTMCheckOpenData(true, StadiaCacheMain.liveMatchData.getMatch().getId()));
                                        }
                                    }
                                    if (objJSON.getString("status").contains("Second Half")) {
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_KO("Y");
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_HT("Y");
                                        StadiaCacheMain.liveMatchData.setStatus_detail(getString(R.string.second_half));
                                        StadiaCacheMain.liveMatchData.getProgress().setIs_SH("Y");
                                    }

                                }
                            }
                            // getString throws JSONException when ad_id is missing, so such an
                            // advertisement takes the plain-text path and its JSON is shown as
                            // text.
                            if ("advertisement".equalsIgnoreCase(objJSON.getString("notification_type")) && objJSON.getString("ad_id") != null) {
                                try {
                                    Gson gson = new Gson();
                                    // Gson parses the whole message again, this time into the ad
                                    // bean.
                                    AdvertScreenBean resultBean = gson.fromJson(keyCar, AdvertScreenBean.class);
                                    if (resultBean != null) {
                                        // Ads are stored per screen, replacing any earlier ad for
                                        // the same screen; ad_display values other than banner and
                                        // fullscreen are ignored.
                                        if ("banner".equalsIgnoreCase(resultBean.getAd_display())) {
                                            StadiaCacheMain.adBottom.put(resultBean.getAd_screen(), resultBean);
                                            BusProvider.getInstance().post(new NewAdReceived(resultBean));
                                        }
                                        if ("fullscreen".equalsIgnoreCase(resultBean.getAd_display())) {
                                            StadiaCacheMain.adPopup.put(resultBean.getAd_screen(), resultBean);
                                            BusProvider.getInstance().post(new NewAdReceived(resultBean));
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("SCWesterlo", "FcmIntentService: " + e.getMessage());
                                }
                                // advertisements never trigger a live score update
                                isLiveBoolean = false;
                            }
                            // Every system message that passed the filter is marked for display,
                            // advertisements included.
                            showCarData = true;
                            if (isLiveBoolean) {
                                // LiveScoreUpdate is posted only for score and status messages.
                                BusProvider.getInstance().post(new LiveScoreUpdate(isLiveBoolean, messageToShow));
                            }
                        } else {
                            showCarData = true;
                        }
                    }
                }

                // "received" is recorded even when the message was filtered out or had no
                // notification_type, so stats still go out for it.
                values.add("received");
                if (showCarData) {
                    // With no activity visible, show_out decides; with one visible, show_in
                    // decides. For example, a visible app with show_in "N" and show_out "Y" shows
                    // nothing and reports [received, app_active].
                    if (!StadiaApp.isActivityVisible()) {
                        if (objJSON.has("show_out") && "Y".equalsIgnoreCase(objJSON.getString("show_out"))) {
                            sendNotification(messageToShow, notification_id, click_action);
                            values.add("shown_out");
                        } else {
                            if (objJSON.has("show_in") && "Y".equalsIgnoreCase(objJSON.getString("show_in"))) {
                                // The message asked for in-app display, but no activity is
                                // visible, so it is only recorded.
                                values.add("app_inactive");
                            }
                        }
                    } else {
                        if (objJSON.has("show_in") && "Y".equalsIgnoreCase(objJSON.getString("show_in"))) {
                            BusProvider.getInstance().post(new NotificationMessage(messageToShow));
                            values.add("shown_in");
                        } else {
                            if (objJSON.has("show_out") && "Y".equalsIgnoreCase(objJSON.getString("show_out"))) {
                                values.add("app_active");
                            }
                        }
                    }
                }
                sendNotificationStats(values);
            } catch (JSONException e) {
                Log.e("SCWesterlo", "GcmIntentService: " + e.getMessage());
                showRawData = true;
            }
            if (showRawData) {
                // The plain-text path uses no flags or filter: the text always goes out, as a
                // notification or on the bus.
                values.add("received");
                click_action = keyCar;
                // Plain text carries no id, so one is made from the notification number; without
                // it sendNotificationStats would send nothing.
                notification_id = "simpleMessage_" + NOTIFICATION_ID;

                if (!StadiaApp.isActivityVisible()) {
                    //put screen with these details
                    values.add("simpleMessageNotification");
                    sendNotification(keyCar, notification_id, click_action);
                } else {
                    //send message to be handles from central point
                    values.add("simpleMessageinApp");
                    BusProvider.getInstance().post(new NotificationMessage(keyCar));
                }
                sendNotificationStats(values);
            }
        }
    }

    private void sendNotificationStats(final ArrayList<String> lstStats) {
        // Stats are sent only when there is at least one keyword, a non-empty notification id and
        // a stored registration token.
        if (lstStats != null && lstStats.size() > 0) {
            token = StadiaCacheMain.getRegistrationId(getApplicationContext());
            if (notification_id != null && !notification_id.equals("")) {
                if (token != null && !token.equals("")) {
                    // onMessageReceived runs on a worker thread, so the REST task is created and
                    // started on the main looper instead.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = () -> {
                        String device_id = StadiaCacheMain.getDeviceId(getApplicationContext());
                        new RestDataNotificationStatsAsync(notification_id, "Android", device_id, token, lstStats).execute("");
                    };
                    mainHandler.post(myRunnable);
                }
            }
        }
    }

    /**
     * Called when the registration token is updated; sends it to the server.
     */
    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param messageBody message received.
     */
    private void sendNotification(String messageBody, String notification_id, String click_action) {
        // The splash screen gets the notification id and the click action when the user taps.
        Intent intent = new Intent(this,
                SplashActivity.class);
        intent.putExtra("notification_id", notification_id);
        // An empty click action leaves the extra out, so the receiver finds it missing rather than
        // empty.
        if (!"".equals(click_action)) {
            intent.putExtra(NOTIFICATION_CLICK_ACTION, click_action);
        }
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification's number is the request code. A later notification of the same service
        // reuses that number and slot, so FLAG_UPDATE_CURRENT gives it this message's extras; with
        // FLAG_ONE_SHOT each intent can fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id comes from resources, so every notification goes to the same channel.
        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder mBuilder =
                null;

        // Channels exist only from API 26; an existing channel is reused, so it is created only
        // once.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // The user-visible name of the channel.
            CharSequence name = "Miscellaneous";
            NotificationChannel mNotificationChannel =
                    mNotificationManager.getNotificationChannel(channelId);
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel(channelId, name,
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Create the notification channel.
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setContentTitle(getString(R.string.notification_title))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText(messageBody).setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);
        } else {
            // Below API 26 there is no channel, so the priority set here decides how intrusive the
            // notification is.
            mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setContentTitle(getString(R.string.notification_title))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText(messageBody).setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT);
        }
        Notification nNotification = mBuilder.build();
        // A notify call with the same id replaces the notification already shown under it.
        mNotificationManager.notify(NOTIFICATION_ID, nNotification);
    }

    /**
     * Stores the token and registers or updates the device on the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The token is stored before the REST call, so later cache reads, such as in
        // sendNotificationStats, see the new one.
        StadiaCacheMain.addTokenToPrefences(token, getApplicationContext());
        String deviceId = StadiaCacheMain.getDeviceId(getApplicationContext());
        // A device with no stored id is registered; otherwise the existing device record is
        // updated with the new token.
        if (deviceId == null || "".equals(deviceId)) {
            new RestDataRegisterDeviceAsync(null, getApplicationContext(), token).execute("");
        } else {
            new RestDataUpdateDeviceAsync(null, getApplicationContext(), deviceId, token, false).execute("");
        }
    }
}
