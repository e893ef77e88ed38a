package com.ixvorix.stvv.utils;

/**
 * Every address of the club's server, built from one base: HttpUtils.BASE_URL, unless the system
 * property "stvv.server" names another base (tests and the start command point it at the stub
 * backend on this machine).
 */
public class HttpUtilsLinks {

    /**
     * Read once when the class loads. Every URL below is joined from it at that moment, so setting
     * the property later changes nothing. For example, with the property unset, APP_URL is
     * HttpUtils.BASE_URL + "/api/app". A base ending in "/" would give a double slash.
     */
    public static final String SERVER = System.getProperty("stvv.server", HttpUtils.BASE_URL);

    /**
     * Sent as "test" with the payment calls; the test keys and accounts are used when true.
     */
    public static boolean TEST = false;

    /**
     * API endpoints. Each call names its action in the "a" parameter, such as
     * a=capture_payment_intent on the payment URL. Changing TEST does not change any of these
     * addresses.
     */
    public static String GENERAL_URL = SERVER + "/api/general";
    public static String APP_URL = SERVER + "/api/app";
    public static String CHECK_VERSION_URL = SERVER + "/api/version";
    public static String CUSTOMER_URL = SERVER + "/api/customer";
    public static String AUTH_URL = SERVER + "/api/auth";
    public static String CRM_URL = SERVER + "/api/crm";
    public static String SAVE_RADIUS_USER_URL = SERVER + "/api/radius";
    public static String WIFI_URL = SERVER + "/api/wifi";
    public static String AD_STATS_URL = SERVER + "/api/adstats";
    public static String FAN_NOTIFICATION_URL = SERVER + "/api/notification";
    public static String FEED_URL = SERVER + "/api/feed";
    public static String SCHEDULE_URL = SERVER + "/api/schedule";
    public static String TEAM_URL = SERVER + "/api/team";
    public static String FAN_EXPERIENCE_URL = SERVER + "/api/fanexperience";
    public static String MAN_OF_THE_MATCH_URL = SERVER + "/api/motm";
    public static String LOTTERY_URL = SERVER + "/api/lottery";
    public static String TICKETS_URL = SERVER + "/api/tickets";
    public static String PARKING_URL = SERVER + "/api/parking";
    public static String ORDER_URL = SERVER + "/api/order";
    public static String STRIPE_URL = SERVER + "/api/stripe";
    public static String WALLET_URL = SERVER + "/api/wallet";
    public static String MERCHANDISE_URL = SERVER + "/api/merchandise";
    public static String COUPON_URL = SERVER + "/api/coupon";

    // Pages shown in web views; the match pages take the match id, then "&l=" and the language.
    public static String MATCH_DETAILS_BASE_URL = SERVER + "/pages/match/details?id=";
    public static String MATCH_LINEUPS_BASE_URL = SERVER + "/pages/match/lineups?id=";
    public static String MATCH_EVENTS_BASE_URL = SERVER + "/pages/match/events?id=";
    public static String MATCH_STATS_BASE_URL = SERVER + "/pages/match/stats?id=";
    public static String MATCH_COMMENTARY_BASE_URL = SERVER + "/pages/match/commentary?id=";
    /**
     * The same page as MORE_MENU_ACADEMY_URL.
     */
    public static String ACADEMY_MENU_BASE_URL = SERVER + "/pages/academy";
    public static String TERMS_URL = SERVER + "/pages/terms";
    public static String MORE_MENU_TICKETS_URL = SERVER + "/pages/tickets";
    public static String MORE_MENU_FANSHOP_URL = SERVER + "/pages/fanshop";
    public static String MORE_MENU_WEBSITE_URL = SERVER + "/pages/website";
    public static String MORE_MENU_ACADEMY_URL = SERVER + "/pages/academy";
    public static String MORE_MENU_LADIES_URL = SERVER + "/pages/ladies";
    public static String MORE_MENU_YOUTH_URL = SERVER + "/pages/youth";
    public static String MORE_MENU_PROJECT_WESTERLO_URL = SERVER + "/pages/project";
    public static String SOCIAL_YOUTUBE_URL = SERVER + "/pages/youtube";

    /**
     * Where the identity check sends the customer back to the app after a purchase check.
     */
    public static String IDIN_VERIFIED_DEEP_LINK = "stvv://idin_verified";
}
