package com.ixvorix.stvv.wispr.util;

/**
 * WISPr 1.0 message types and response codes, plus the two results that only
 * this app uses.
 */
public class WISPrConstants {
	// Message type of the gateway's initial redirect
	public static final String WISPR_MESSAGE_TYPE_INITIAL = "100";

	// Response codes
	public static final String WISPR_RESPONSE_CODE_NO_ERROR = "0";
	/**
	 * Codes are compared as text, so the gateway's trimmed ResponseCode must be exactly "50".
	 */
	public static final String WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED = "50";
	/**
	 * This has the same text as WISPR_MESSAGE_TYPE_INITIAL; compare response codes and message
	 * types only with their own constants.
	 */
	public static final String WISPR_RESPONSE_CODE_LOGIN_FAILED = "100";
	public static final String WISPR_RESPONSE_CODE_RADIUS_ERROR = "102";
	public static final String WISPR_RESPONSE_CODE_INTERNAL_ERROR = "255";

	// App results: the portal page holds no WISPr message, or the probe
	// already reached the internet
	public static final String WISPR_NOT_PRESENT = "1024";
	/**
	 * Both app results lie above 255, the highest code listed here.
	 */
	public static final String ALREADY_CONNECTED = "1025";
}
