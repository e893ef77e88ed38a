/*
 * Holds app-wide configuration as static fields: identifiers and names, date formats, feature
 * switches, notification and payment keys, menu positions and tab sizes. Final fields are fixed
 * constants, while the non-final statics are shared mutable state that any code in the process can
 * reassign at runtime.
 */
package com.ixvorix.stvv.utils;

import java.util.Locale;

public class StadiaSettings {
	public static final String TAG = "SCBrookdale";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String TEAM_ID = "WES";
	public static final String TWEET_TAG = "stvv";
    public static final String NEWS_SOURCE = "Brookdale";
	/**
	 * The concatenation yields the file name stadia_brookdale.db; the empty middle part adds
	 * nothing.
	 */
	public static final String DB_NAME = "stadia_" + "brookdale" + "" + ".db";
    public static final String UPDATE_PATH = "Brookdale-Update";
    public static final String STADIUM_NAME = "Brookdale Park";
    public static final String TEAM_NAME = "Brookdale";
	public static final int STADIUM_ID = 1;

    public static final String DATE_TIMEZONE = "CET";
    public static final String DATETIME_FORMAT = "dd MMM yyyy HH:mm:ss";
	public static final String DATETIME_DB_FORMAT = "dd.MM.yyyy HH:mm"; 
	/**
	 * Not final, and captured once from Locale.getDefault() when the class loads, so a later
	 * change of the device default is not picked up unless this field is reassigned.
	 */
	public static Locale DATE_TIME_LOCALE = Locale.getDefault();
    /**
     * Set to null, so this constant holds no import address.
     */
    public static final String FIXTURES_IMPORT_URL = null;

    /**
     * Not final, so the league name can be reassigned at runtime and every later reader sees the
     * new value.
     */
    public static String LEAGUE_NAME = "1B Pro League";

    /**
     * Feature switches are plain mutable statics rather than constants; a change made anywhere in
     * the process applies to all later readers.
     */
    public static boolean hasMOTM = true;
    public static boolean hasFacebook = false;
	public static boolean hasTwitter = true;
	public static boolean hasInstagram = false;
	public static boolean hasWiFi = false;
	public static boolean hasTicketing = true;
	public static boolean hasPoll = false;
	public static boolean hasGTS = true;
    public static boolean hasGTA = false;
    public static boolean hasFacebookLogin = true;
    public static boolean hasGoogleLogin = true;

    public static final String SUPPORTED_SSID_START = "Brookdale WiFi";

    public static final String NOTIF_MATCH_DATA = "match_data";
    public static final String NOTIF_GOALS = "goals";
    public static final String NOTIF_PROMOTIONS = "promotions";
    /**
     * Mutable and starts false, unlike the three key constants above it.
     */
    public static boolean NOTIF_CHANGED = false;

    public static final String PAID_STRIPE = "stripe";
    public static final String PAID_IDEAL = "ideal";
    public static final String PAID_BANCONTACT = "bancontact";

	public static final int API_VERSION = 2;

    /**
     * Mutable integer starting at 1; nothing in this class gives a meaning to other values.
     */
    public static int BARCODE_OR_QRCODE = 1;

    // Menu Positions
    public static final int HOME_MENU_POSITION = 1;
    public static final int LATEST_MENU_POSITION = 2;
    public static final int MATCHES_MENU_POSITION = 3;
    public static final int ORDERS_MENU_POSITION = 4;
    public static final int VIDEO_MENU_POSITION = 5;
    public static final int TEAM_MENU_POSITION = 6;
    public static final int LEAGUE_MENU_POSITION = 7;
    public static final int CUP_MENU_POSITION = 8;
    public static final int FANZONE_MENU_POSITION = 9;
    public static final int PROFILE_MENU_POSITION = 10;
    public static final int SETTINGS_MENU_POSITION = 11;
    public static final int ABOUT_MENU_POSITION = 12;

    // Menu TAB sizes
    public static final float TAB_SIZE_MEDIA = 300.0f;
    public static final float TAB_SIZE_LEAGUE = 300.0f;
    public static final float TAB_SIZE_SETTINGS = 300.0f;
    public static final float TAB_SIZE_NEWS = 600.0f;
    public static final float TAB_SIZE_PROFILE = 480.0f;
    public static final float TAB_SIZE_MATCHES = 420.0f;
    public static final float TAB_SIZE_FAN_EXPERIENCE = 800.0f;
    public static final float TAB_SIZE_MOTM = 300.0f;
}
