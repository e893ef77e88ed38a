package com.ixvorix.stvv.wispr;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import com.ixvorix.stvv.utils.SWUtil;

/*
 * Service that removes the stadium WiFi notification when the WiFi session ends ("CLEAN").
 */
public class NotificationCleaningService extends IntentService {
	/** The id WISPrLoggerService and NetworkScanReceiver post the WiFi "welcome" notification under. */
	static final int WIFI_NOTIFICATION_ID = 12345;

	/**
	 * IntentService needs a public no-argument constructor. The name given to super names its
	 * worker thread.
	 */
	public NotificationCleaningService() {
		super(NotificationCleaningService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with another action, or a null intent, do nothing.
		if (intent != null && "CLEAN".equals(intent.getAction())) {
			if (SWUtil.logSW) Log.v("ClubAppLog", "NotificationCleaningService: Cleaning Notification Icon");
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (mNotificationManager != null) {
				// Cancelling an id with no notification posted does nothing.
				mNotificationManager.cancel(WIFI_NOTIFICATION_ID);
			}
		}
	}
}
