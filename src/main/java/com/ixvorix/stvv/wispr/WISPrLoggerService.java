/*
 * Runs one captive-portal login per received intent on the IntentService worker thread, taking
 * credentials and network details from the intent extras. It passes the login to WISPrLogger and
 * turns the returned LoggerResult into a user-facing message. That message goes out in two
 * broadcasts, along with a logged-in flag. On success it also stores the logoff URL and SSID in
 * the default shared preferences. It shows a welcome notification only while the static
 * StadiaHome.showWelcomeNotification flag is set, and clears that flag after showing it.
 */
package com.ixvorix.stvv.wispr;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.wispr.logger.LoggerResult;
import com.ixvorix.stvv.wispr.logger.WISPrLogger;
import com.ixvorix.stvv.wispr.util.WISPrConstants;

/*
 * Service that handles the logging in and check if it has to be done or not.
 */
public class WISPrLoggerService extends IntentService {
	/**
	 * Intents are handled one at a time on a single worker thread, so these fields hold the values
	 * of the latest intent and are overwritten by each new one.
	 */
	private String username = "";
	private String mac = "";
	private int ip = 0;
	private String bssid = "";

	public WISPrLoggerService() {
		// The name given to IntentService becomes the name of its worker thread.
		super(WISPrLoggerService.class.getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Method used to send logging-in HTTP POST request
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (SWUtil.logSW) {
			Log.v("VenueWifi",
					"WISPrLoggerService.onHandleIntent: starting service, received intent");
		}
		username = intent.getStringExtra(getString(R.string.pref_username));
		String password = intent
				.getStringExtra(getString(R.string.pref_password));
		String ssid = intent.getStringExtra(getString(R.string.pref_ssid));
		bssid = intent.getStringExtra(getString(R.string.pref_bssid));
		mac = intent.getStringExtra("mac");
		// When the "ip" extra is absent, the field keeps its previous value, which is 0 before any
		// intent has set it.
		ip = intent.getIntExtra("ip", ip);
		WISPrLogger webLogger = new WISPrLogger();
		// Logging in
		LoggerResult result = webLogger.login(username, password,
				getApplicationContext());
		if (SWUtil.logSW) {
			Log.d("VenueWifi",
					"WISPrLoggerService.onHandleIntent: LoggerResult:"
							+ result);
		}
		notifyConnectionResult(this, result, ssid);
	}

	/**
	 * Broadcasts the result of the login so it can be shown to the user. On
	 * success the logoff URL and SSID are stored in the preferences.
	 * 
	 * @param loggerResult
	 *            The logging result.
	 */
	private void notifyConnectionResult(Context context,
			LoggerResult loggerResult, String ssid) {
		String logResultStr = loggerResult.getResult();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Falls back to the raw result code when no message matches
		String definitiveMessage = logResultStr;
		boolean loggedIn = false;
		// A null SSID is replaced before it is used in the success message and in the stored
		// preference.
		if (ssid == null)
			ssid = "GuestWifi";
		if (SWUtil.logSW) {
			Log.d("VenueWifi",
					"WISPrLoggerService.notifyConnectionResult: Result="
							+ logResultStr);
		}
		// ALREADY_CONNECTED counts as success; WISPrLogger returns it with DEFAULT_LOGOFF_URL, so
		// that URL is what gets stored in that case.
		if (logResultStr.equals(WISPrConstants.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED)
				|| logResultStr.equals(WISPrConstants.ALREADY_CONNECTED)) {
			loggedIn = true;
			// A null or empty logoff URL skips the write entirely, so the previously stored logoff
			// URL and SSID stay as they were.
			if (loggerResult.getLogOffUrl() != null
					&& loggerResult.getLogOffUrl().length() > 0) {
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString(context.getString(R.string.pref_logOffUrl),
						loggerResult.getLogOffUrl());
				edit.putString(context.getString(R.string.pref_ssid), ssid);
				edit.apply();
			}
			// Clearing the static flag stops later successes from showing the welcome again, until
			// other code sets the flag back to true.
			if (StadiaHome.showWelcomeNotification) {
				showWelcomeNotification();
				StadiaHome.showWelcomeNotification = false;
			}
			definitiveMessage = context.getString(R.string.connected_to) + ": "
					+ ssid;
		} else {
			// Any code not matched here keeps the raw result string as the message, because
			// definitiveMessage was initialised to it.
			if (logResultStr.equals(WISPrConstants.WISPR_RESPONSE_CODE_LOGIN_FAILED))
				definitiveMessage = context.getString(R.string.notif_error_100);
			else if (logResultStr.equals(WISPrConstants.WISPR_NOT_PRESENT))
				definitiveMessage = context.getString(R.string.notif_error_1024);
			else if (logResultStr.equals(WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR))
				definitiveMessage = context.getString(R.string.notif_error_255);
			else if (logResultStr.equals(WISPrConstants.WISPR_RESPONSE_CODE_RADIUS_ERROR))
				definitiveMessage = context.getString(R.string.notif_error_102);
			// A non-blank reply from the portal overrides the mapped text; for example, a
			// LOGIN_FAILED result carrying a reply message shows that reply instead of
			// notif_error_100.
			if (loggerResult.getReplyMessage() != null
					&& loggerResult.getReplyMessage().trim().length() > 0)
				definitiveMessage = loggerResult.getReplyMessage();
		}
		// The first broadcast asks the UI to refresh the wifi fragment and show the message as a
		// toast.
		Intent processResponseIntent = new Intent();
		processResponseIntent
				.setAction("com.ixvorix.stvv.intent.action.PROCESS_RESPONSE");
		processResponseIntent
				.addCategory(Intent.CATEGORY_DEFAULT);
		processResponseIntent.putExtra(StadiaHome.UPDATE_WIFI_FRAGMENT, "1");
		processResponseIntent.putExtra(StadiaHome.SHOW_TOAST_INFO,
				definitiveMessage);
		sendBroadcast(processResponseIntent);
		// The second broadcast uses a different action and carries only the outcome, with "1"
		// meaning logged in and "0" meaning not.
		Intent registerResponseIntent = new Intent();
		registerResponseIntent
				.setAction("com.ixvorix.intent.action.REGISTER_RESPONSE");
		registerResponseIntent
				.addCategory(Intent.CATEGORY_DEFAULT);
		registerResponseIntent.putExtra(StadiaHome.WIFI_LOGIN,
				loggedIn ? "1" : "0");
		sendBroadcast(registerResponseIntent);
	}

	private void showWelcomeNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(getString(R.string.welcome_notif))
				.setContentText(getString(R.string.welcome_notif_text))
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(
								getString(R.string.welcome_notif_text))
								.setBigContentTitle(
										getString(R.string.welcome_notif)));
		// Tapping the notification opens StadiaHome with its declared parent activities rebuilt as
		// the back stack.
		Intent resultIntent = new Intent(this, StadiaHome.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(StadiaHome.class);

		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated calls update the same
		// PendingIntent rather than creating new ones.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notif = builder.build();
		// Vibrate and play the default sound
		notif.defaults |= Notification.DEFAULT_VIBRATE;
		notif.defaults |= Notification.DEFAULT_SOUND;
		// The ID is shared with NotificationCleaningService, so this notification replaces any
		// notification already posted under that ID.
		mNotificationManager.notify(NotificationCleaningService.WIFI_NOTIFICATION_ID, notif);

	}

}
