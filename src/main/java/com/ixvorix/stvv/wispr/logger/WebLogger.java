package com.ixvorix.stvv.wispr.logger;

import android.content.Context;

/**
 * Logs in the mobile to the wifi using this interface in case they are
 * really needed.
 */
public interface WebLogger {
	/**
	 * Compared case-insensitively with the probe page body; a match means no portal is blocking
	 * the host.
	 */
	final static String CONNECTED = "SUCCESS"; // SUCCESS is the result if no
												// connection is needed
	final static String BLOCKED_URL = "http://portal.wisp.example/online.php";

	LoggerResult login(String username, String password, Context context);
}
