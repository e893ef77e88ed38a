/*
 * Holds app-wide state in static fields that any screen reads and writes directly, with a few
 * helpers that copy it to and from the default shared preferences. At startup, checkAndSetLanguage
 * applies the app language to an activity before its views are built, and loadFromPreferences
 * restores the sources images and the device id. Later, the fetch code fills the lists and sets
 * the matching *Fetched flags. resetUserCache and resetUserCacheWOCart drop the per-customer part
 * so the next screen fetches it again. No field is synchronized, so the values are meant to be
 * read and written from one thread.
 */
package com.ixvorix.stvv.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.bean.FanExperianceTab;
import com.ixvorix.stvv.bean.MatchCenterTab;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.rest.bean.ClubCard;
import com.ixvorix.stvv.rest.bean.FunctionsWrapperBean;
import com.ixvorix.stvv.rest.bean.LeaderboardBean;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.LotteryTickets;
import com.ixvorix.stvv.rest.bean.LotteryWinners;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app's shared in-memory cache: the device's ids and language, the images and links of the sources download,
 * and the lists the screens fetched, so a screen reopened shows them without a new download.
 */
public class StadiaCacheMain {

    /**
     * A literal key, unlike the image keys, which come from R.string; getDeviceId and
     * addDeviceIdToPrefences must both use it to see the same value.
     */
    private static final String PREF_DEVICE_ID = "device_id";

    /** Sent as "lang" and "device_id" with every JSON call. */
    public static String LANGUAGE = Locale.getDefault().getLanguage();
    /**
     * Stays "" until getDeviceId finds a stored id or addDeviceIdToPrefences sets one.
     */
    public static String DEVICE_ID = "";
    public static String currentVersionName = "";

    // Images and links of the sources download (also kept in the preferences under R.string.pref_*).
    public static String homeBgFilepath, homeBgTimestamp;
    /**
     * Every path and timestamp below is null until loadFromPreferences or a download sets it, so
     * readers must allow null.
     */
    public static String headerBgFilepath, headerBgTimestamp;
    public static String sponsorImgFilepath, sponsorImgTimestamp;
    public static String homescreenSponsorImgFilepath, homescreenSponsorImgLink, homescreenSponsorImgTimestamp;
    public static String motmSponsorImgFilepath, motmSponsorImgLink, motmSponsorImgTimestamp;
    public static String motmBackgroundImgFilepath, motmBackgroundImgTimestamp;
    public static String gtsSponsorImgFilepath, gtsSponsorImgLink, gtsSponsorImgTimestamp;
    public static String gtsBackgroundImgFilepath, gtsBackgroundImgTimestamp;
    public static String gtaSponsorImgFilepath, gtaSponsorImgLink, gtaSponsorImgTimestamp;
    public static String gtaBackgroundImgFilepath, gtaBackgroundImgTimestamp;
    public static String pollSponsorImgFilepath, pollSponsorImgLink, pollSponsorImgTimestamp;

    public static String buyLotteryLink;
    public static String seasonTicketSaleTitleSelected;
    public static String seasonTicketSaleUrlSelected;

    /**
     * These flags start at the values shown on each process start, because nothing here stores
     * them.
     */
    public static boolean checkGetAccounts = true;
    public static boolean checkedNewVersion = false;
    public static boolean lotteryEnabled = false;
    /**
     * Each *Fetched flag is paired with the list it guards: clubCardsFetched with clubCards,
     * activeAndPastLotteryFetched with lotteryTickets, openAndPastOrdersFetched with openOrders
     * and pastOrders, and seasonTicketOrdersFetched with seasonTicketOrders. resetUserCacheWOCart
     * clears each flag together with its list. lotteryWinnersFetched and lotteryWinners are left
     * alone by both reset methods.
     */
    public static boolean activeAndPastLotteryFetched = false;
    public static boolean lotteryWinnersFetched = false;
    public static boolean clubCardsFetched = false;
    public static boolean openAndPastOrdersFetched = false;
    public static boolean seasonTicketOrdersFetched = false;
    public static boolean directTicketOrParking = false;
    public static boolean directSeasonTicketOrParking = false;
    public static boolean seasonTicketOrParkingSelected = false;

    /** Which screen opened the shop: -1 none, 0 the home screen, 1 the matches list. */
    public static int shopAndTicketSaleFragmentFrom = -1;
    /** 1 ticketing, 2 parking. */
    public static int ticketOrParkingSelected = 1;
    /**
     * Remembered positions of the order lists and pagers, so a screen that is rebuilt can restore
     * where the user was; they start at 0 and no reset here changes them.
     */
    public static int openOrdersSelectedItemPosition = 0;
    public static int pastOrdersSelectedItemPosition = 0;
    public static int orderDetailPagerCurrentItem = 0;
    public static int orderDetailPagerLastItem = 0;
    public static int ordersPagerIndex = 0;
    public static int seasonTicketorderDetailPagerCurrentItem = 0;

    public static ArrayList<FanExperianceTab> fanExperianceTabs = new ArrayList<>();
    public static ArrayList<MatchCenterTab> matchCenterTabs = new ArrayList<>();
    public static ArrayList<NavigationMenuItem> navMenuItems = new ArrayList<>();

    /**
     * Set back to null by the reset methods, so readers must treat null as not yet fetched.
     */
    public static LeaderboardBean leaderboard;
    public static LiveScoreSeasonData liveMatchData;
    /** Ads per screen name, from push messages. */
    public static HashMap<String, AdvertScreenBean> adBottom = new HashMap<>();
    /**
     * Keyed by screen name in the same way as adBottom.
     */
    public static HashMap<String, AdvertScreenBean> adPopup = new HashMap<>();

    /**
     * Screens keep references to these lists, but the reset methods assign new lists instead of
     * clearing the old ones. A screen that still holds an old list keeps showing its contents
     * after a reset.
     */
    public static ArrayList<StandingsBean> allStandings = new ArrayList<>();
    public static ArrayList<ClubCard> clubCards = new ArrayList<>();
    public static ArrayList<LotteryTickets> lotteryTickets = new ArrayList<>();
    public static ArrayList<LotteryWinners> lotteryWinners = new ArrayList<>();
    public static ArrayList<MotmMatch> motmHistory = new ArrayList<>();
    public static ArrayList<OpenAndPastOrdersOrderBean> openOrders = new ArrayList<>();
    public static ArrayList<OpenAndPastOrdersOrderBean> pastOrders = new ArrayList<>();
    public static ArrayList<SeasonTicketOrdersBean> seasonTicketOrders = new ArrayList<>();

    public static FunctionsWrapperBean functions;
    /**
     * Keyed by a String id, so a player put under an existing key replaces the earlier one.
     */
    public static HashMap<String, PlayerBean> players = new HashMap<>();

    public static ProgressDialog dialogOpenOrderClick;
    /**
     * Cleared only by resetUserCache; resetUserCacheWOCart keeps it.
     */
    public static TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean;

    /**
     * Passing the application context means the same default preferences file is used whichever
     * activity or service passes its context in.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Applies the language chosen in the app (pref "app_lang") to the activity's resources before its views are
     * built, and makes it the language sent to the server.
     */
    public static void checkAndSetLanguage(Activity activity) {
        // A missing "app_lang" reads as "", which means no language was chosen in the app.
        String lang = prefs(activity).getString("app_lang", "");
        if (lang.equals("")) {
            // With no choice made, only LANGUAGE follows the device. The resources and
            // Locale.getDefault are left as they are.
            LANGUAGE = activity.getResources().getConfiguration().locale.getLanguage();
            return;
        }
        Locale locale = LocaleHelper.toLocale(lang);
        LANGUAGE = locale.getLanguage();
        // Also changing the JVM default makes locale-sensitive formatting elsewhere in the process
        // follow the chosen language, not just this activity's resources.
        Locale.setDefault(locale);
        // The current configuration is copied so that the change reaches the resources only
        // through updateConfiguration.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(locale);
        // This affects resources loaded after the call, so it must run before the activity
        // inflates its layout. Views already built keep their old strings.
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /**
     * Reads back what the sources and background downloads stored, so the images show before a new download ends.
     */
    public static void loadFromPreferences(Context context) {
        SharedPreferences p = prefs(context);
        // Each read passes the field's current value as the default, so a key that was never
        // stored leaves the in-memory value unchanged (null on a fresh start) instead of
        // overwriting it. Because the keys are string resources, renaming one of them orphans the
        // value already stored under the old name.
        homeBgFilepath = p.getString(context.getString(R.string.pref_homeBgFilepath), homeBgFilepath);
        homeBgTimestamp = p.getString(context.getString(R.string.pref_homeBgTimestamp), homeBgTimestamp);
        headerBgFilepath = p.getString(context.getString(R.string.pref_headerBgFilepath), headerBgFilepath);
        headerBgTimestamp = p.getString(context.getString(R.string.pref_headerBgTimestamp), headerBgTimestamp);
        sponsorImgFilepath = p.getString(context.getString(R.string.pref_sponsorImgFilepath), sponsorImgFilepath);
        sponsorImgTimestamp = p.getString(context.getString(R.string.pref_sponsorImgTimestamp), sponsorImgTimestamp);
        homescreenSponsorImgFilepath = p.getString(context.getString(R.string.pref_homescreenSponsorImgFilepath), homescreenSponsorImgFilepath);
        homescreenSponsorImgLink = p.getString(context.getString(R.string.pref_homescreenSponsorImgLink), homescreenSponsorImgLink);
        homescreenSponsorImgTimestamp = p.getString(context.getString(R.string.pref_homescreenSponsorImgTimestamp), homescreenSponsorImgTimestamp);
        motmSponsorImgFilepath = p.getString(context.getString(R.string.pref_motmSponsorImgFilepath), motmSponsorImgFilepath);
        motmSponsorImgLink = p.getString(context.getString(R.string.pref_motmSponsorImgLink), motmSponsorImgLink);
        motmSponsorImgTimestamp = p.getString(context.getString(R.string.pref_motmSponsorImgTimestamp), motmSponsorImgTimestamp);
        motmBackgroundImgFilepath = p.getString(context.getString(R.string.pref_motmBackgroundImgFilepath), motmBackgroundImgFilepath);
        motmBackgroundImgTimestamp = p.getString(context.getString(R.string.pref_motmBackgroundImgTimestamp), motmBackgroundImgTimestamp);
        gtsSponsorImgFilepath = p.getString(context.getString(R.string.pref_gtsSponsorImgFilepath), gtsSponsorImgFilepath);
        gtsSponsorImgLink = p.getString(context.getString(R.string.pref_gtsSponsorImgLink), gtsSponsorImgLink);
        gtsSponsorImgTimestamp = p.getString(context.getString(R.string.pref_gtsSponsorImgTimestamp), gtsSponsorImgTimestamp);
        gtsBackgroundImgFilepath = p.getString(context.getString(R.string.pref_gtsBackgroundImgFilepath), gtsBackgroundImgFilepath);
        gtsBackgroundImgTimestamp = p.getString(context.getString(R.string.pref_gtsBackgroundImgTimestamp), gtsBackgroundImgTimestamp);
        gtaSponsorImgFilepath = p.getString(context.getString(R.string.pref_gtaSponsorImgFilepath), gtaSponsorImgFilepath);
        gtaSponsorImgLink = p.getString(context.getString(R.string.pref_gtaSponsorImgLink), gtaSponsorImgLink);
        gtaSponsorImgTimestamp = p.getString(context.getString(R.string.pref_gtaSponsorImgTimestamp), gtaSponsorImgTimestamp);
        gtaBackgroundImgFilepath = p.getString(context.getString(R.string.pref_gtaBackgroundImgFilepath), gtaBackgroundImgFilepath);
        gtaBackgroundImgTimestamp = p.getString(context.getString(R.string.pref_gtaBackgroundImgTimestamp), gtaBackgroundImgTimestamp);
        pollSponsorImgFilepath = p.getString(context.getString(R.string.pref_pollSponsorImgFilepath), pollSponsorImgFilepath);
        pollSponsorImgLink = p.getString(context.getString(R.string.pref_pollSponsorImgLink), pollSponsorImgLink);
        pollSponsorImgTimestamp = p.getString(context.getString(R.string.pref_pollSponsorImgTimestamp), pollSponsorImgTimestamp);
        // Called only for its side effect of copying a stored id into DEVICE_ID; the returned id
        // is not used.
        getDeviceId(context);
    }

    /** The device id the server gave at registration, or "" before that. */
    public static String getDeviceId(Context context) {
        // The stored id is the one addDeviceIdToPrefences wrote.
        String id = prefs(context).getString(PREF_DEVICE_ID, "");
        // An empty stored value does not overwrite DEVICE_ID, so an id already in memory survives.
        // The method still returns "" in that case, so its result can differ from DEVICE_ID.
        if (!id.equals("")) DEVICE_ID = id;
        return id;
    }

    public static void addDeviceIdToPrefences(String id, Context context) {
        // The field is updated before the write. apply() changes the in-memory preferences at once
        // and writes the disk copy later, so a getDeviceId call right after this already sees the
        // new id.
        DEVICE_ID = id;
        prefs(context).edit().putString(PREF_DEVICE_ID, id).apply();
    }

    /** The push (FCM) token, under the same key that WelcomeActivity reads. */
    public static String getRegistrationId(Context context) {
        // Returns "" when no token has been stored yet.
        return prefs(context).getString(context.getString(R.string.gcm_id), "");
    }

    public static void addTokenToPrefences(String token, Context context) {
        // Uses the same resource key as getRegistrationId, so a later call there returns this
        // token.
        prefs(context).edit().putString(context.getString(R.string.gcm_id), token).apply();
    }

    /** Forgets what was fetched for the signed-in customer (after a login, sign-up or profile delete). */
    public static void resetUserCache() {
        // Runs the shared reset first and then drops the sale, so resetUserCache clears a strict
        // superset of what resetUserCacheWOCart clears.
        resetUserCacheWOCart();
        ticketingOrParkingWebViewBean = null;
    }

    /** As resetUserCache, but keeps the sale the customer was in (the shop's cart lives on the sale page). */
    public static void resetUserCacheWOCart() {
        // Each list is paired with its *Fetched flag set to false. Without the flag the screens
        // would take the empty list as already fetched and show nothing. motmHistory has no flag
        // here.
        clubCards = new ArrayList<>();
        clubCardsFetched = false;
        lotteryTickets = new ArrayList<>();
        activeAndPastLotteryFetched = false;
        motmHistory = new ArrayList<>();
        openOrders = new ArrayList<>();
        pastOrders = new ArrayList<>();
        openAndPastOrdersFetched = false;
        seasonTicketOrders = new ArrayList<>();
        seasonTicketOrdersFetched = false;
        leaderboard = null;
        // Setting the discount URL to null hides the discount row of the more menu until it is set
        // again.
        StadiaCache.myDiscountUrl = null;
    }

    /** The match of the vote history with that id, or null. */
    public static MotmMatch getMotmMatchDataById(String matchId) {
        // A linear scan that returns the first match, so when ids repeat the earliest entry wins.
        // Entries without a match are skipped.
        for (MotmMatch match : motmHistory) {
            // matchId must not be null, or the equals call throws as soon as the scan reaches an
            // entry that has a match.
            if (match.getMatch() != null && matchId.equals(match.getMatch().getId())) return match;
        }
        return null;
    }
}
