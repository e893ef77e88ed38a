/*
 * Fetches remote configuration for the app's sponsor images, backgrounds, tabs, privacy link and
 * lottery, and copies it into static fields of StadiaCacheMain and StadiaCache. doInBackground
 * runs on a worker thread. It posts one request to HttpUtilsLinks.GENERAL_URL, checks the JSON
 * success flag, and reads each optional section separately. Image URLs are upgraded from http to
 * https, and tab lists are parsed with Gson. The private download helpers each save one image to a
 * local file, store its path in the cache, and persist it in default SharedPreferences.
 * onPostExecute then runs on the UI thread and posts a DrawSponsorImgData event on the bus so that
 * screens redraw from the updated cache.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.bean.FanExperianceTab;
import com.ixvorix.stvv.bean.MatchCenterTab;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.DrawSponsorImgData;
import com.ixvorix.stvv.custom.HomescreenAdBean;
import com.ixvorix.stvv.custom.SimpleHttpDownloadStrategy;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask types: the String varargs given to execute are not read, there is no progress value,
 * and the String result is a status word that onPostExecute receives but does not inspect.
 */
public class RestDataSourcesDownloadAsync extends AsyncTask<String, Void, String> {

    /**
     * Held for the whole task to resolve the customer id, preference keys and the download target,
     * so the context must outlive the task.
     */
    private Context mContext;
    /**
     * Starts as null; each download helper copies it into the matching cache timestamp and
     * preference before saving the file path.
     */
    private String newTimestamp = null;
    /**
     * Fan-experience tab ids that are kept after parsing; a tab whose id is missing from this
     * list, including a null id, is removed from the cached list.
     */
    private List<String> fragmentIds = Arrays.asList(
            "motm",
            "gts",
            "gta",
            "poll",
            "leaderboard",
            "fanaction"
    );

    public RestDataSourcesDownloadAsync(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Return value: "Invalid Url" only when no general URL is configured; otherwise "Executed",
     * even when the request or parsing failed and the cache was left partly or wholly unchanged.
     */
    @Override
    protected String doInBackground(String... params) {
        // Without a base URL no request is attempted, and the method goes straight to the "Invalid
        // Url" result.
        if (HttpUtilsLinks.GENERAL_URL != null) {
            try {
                //Web Service Call
                HashMap<String, String> dataMap = new HashMap<String, String>();
                // Action selector for the shared endpoint; the other two entries identify the app
                // and the current customer to the server.
                dataMap.put("a", "sources");

                //Add Global Data
                dataMap.put("app_id", "YOUR_APP_ID");
                // The customer id is converted to text with String.valueOf, so whatever
                // ProfileUtils returns is sent as its string form.
                dataMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                //Get URL Response
                String urlResponse = HttpUtils.getHttpsUrlByPostJson(
                        HttpUtilsLinks.GENERAL_URL,
                        dataMap, 1);

                // A null, empty or whitespace-only response skips all parsing, and every cached
                // value keeps what it held before.
                if (urlResponse != null && urlResponse.trim().length() > 0) {
                    JSONObject jsonObj = new JSONObject(urlResponse);
                    // getString turns a JSON boolean true into "true", and the comparison ignores
                    // case, so true, "true" and "TRUE" all pass; any other value, or a missing
                    // key, leaves the cache untouched.
                    if (jsonObj.has("success") && "true".equalsIgnoreCase(jsonObj.getString("success"))) {

                        // Every section below follows the same pattern. The section value is read
                        // back as text and parsed as an object, so a section that is not a JSON
                        // object throws JSONException. Because one try block wraps all sections,
                        // that failure also skips every section after it.
                        if (jsonObj.has("background")) {
                            String sectionDataStr = jsonObj.getString("background");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            // An absent or empty image_url keeps the previously cached path
                            // instead of clearing it.
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {
                                // contains looks anywhere in the string and replace rewrites every
                                // occurrence, so a value starting with the http scheme is stored
                                // with https instead; values already on https, or with no scheme,
                                // are stored as given.
                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.homeBgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.homeBgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                        }

                        // Same handling as the background section, but the result goes to the
                        // header image path.
                        if (jsonObj.has("header")) {
                            String sectionDataStr = jsonObj.getString("header");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {

                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.headerBgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.headerBgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                        }

                        // Sponsor section: only an image URL is read here, with no click-through
                        // link.
                        if (jsonObj.has("sponsor")) {
                            String sectionDataStr = jsonObj.getString("sponsor");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {

                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.sponsorImgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.sponsorImgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                        }

                        // Homescreen sponsor: besides the image, a non-empty link_url is cached as
                        // the target for that ad.
                        if (jsonObj.has("homescreen_sponsor")) {
                            String sectionDataStr = jsonObj.getString("homescreen_sponsor");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {
                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.homescreenSponsorImgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.homescreenSponsorImgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                            // The link is checked on its own, so a new link can be stored while
                            // the old image path stays, or the reverse.
                            if (sectionDataObj.has("link_url") && !"".equals(sectionDataObj.getString("link_url"))) {
                                StadiaCacheMain.homescreenSponsorImgLink = sectionDataObj.getString("link_url");
                            }
                        }

                        // Man-of-the-match sponsor section: it carries three independent fields
                        // (image, link and a separate background image), and each updates only
                        // when present and non-empty.
                        if (jsonObj.has("motm_sponsor")) {
                            String sectionDataStr = jsonObj.getString("motm_sponsor");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {
                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.motmSponsorImgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.motmSponsorImgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                            if (sectionDataObj.has("link_url") && !"".equals(sectionDataObj.getString("link_url"))) {
                                StadiaCacheMain.motmSponsorImgLink = sectionDataObj.getString("link_url");
                            }
                            // The background field is upgraded to https with the same rule as
                            // image_url.
                            if (sectionDataObj.has("background") && !"".equals(sectionDataObj.getString("background"))) {
                                if (sectionDataObj.getString("background").contains("http://")) {
                                    StadiaCacheMain.motmBackgroundImgFilepath = sectionDataObj.getString("background").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.motmBackgroundImgFilepath = sectionDataObj.getString("background");
                                }
                            }
                        }

                        // Same three-field layout as the motm section, written to the gts cache
                        // fields.
                        if (jsonObj.has("gts_sponsor")) {
                            String sectionDataStr = jsonObj.getString("gts_sponsor");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {
                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.gtsSponsorImgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtsSponsorImgFilepath = sectionDataObj.getString("image_url");
                                }
                            }

                            if (sectionDataObj.has("link_url") && !"".equals(sectionDataObj.getString("link_url"))) {
                                StadiaCacheMain.gtsSponsorImgLink = sectionDataObj.getString("link_url");
                            }

                            if (sectionDataObj.has("background") && !"".equals(sectionDataObj.getString("background"))) {
                                if (sectionDataObj.getString("background").contains("http://")) {
                                    StadiaCacheMain.gtsBackgroundImgFilepath = sectionDataObj.getString("background").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtsBackgroundImgFilepath = sectionDataObj.getString("background");
                                }
                            }
                        }

                        // Same three-field layout again, written to the gta cache fields.
                        if (jsonObj.has("gta_sponsor")) {
                            String sectionDataStr = jsonObj.getString("gta_sponsor");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {
                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.gtaSponsorImgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtaSponsorImgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                            if (sectionDataObj.has("link_url") && !"".equals(sectionDataObj.getString("link_url"))) {
                                StadiaCacheMain.gtaSponsorImgLink = sectionDataObj.getString("link_url");
                            }
                            if (sectionDataObj.has("background") && !"".equals(sectionDataObj.getString("background"))) {
                                if (sectionDataObj.getString("background").contains("http://")) {
                                    StadiaCacheMain.gtaBackgroundImgFilepath = sectionDataObj.getString("background").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtaBackgroundImgFilepath = sectionDataObj.getString("background");
                                }
                            }
                        }

                        // Poll sponsor: image and link only, no background field.
                        if (jsonObj.has("poll_sponsor")) {
                            String sectionDataStr = jsonObj.getString("poll_sponsor");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("image_url") && !"".equals(sectionDataObj.getString("image_url"))) {
                                if (sectionDataObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.pollSponsorImgFilepath = sectionDataObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.pollSponsorImgFilepath = sectionDataObj.getString("image_url");
                                }
                            }
                            if (sectionDataObj.has("link_url") && !"".equals(sectionDataObj.getString("link_url"))) {
                                StadiaCacheMain.pollSponsorImgLink = sectionDataObj.getString("link_url");
                            }
                        }

                        // The privacy URL goes to StadiaCache rather than StadiaCacheMain and is
                        // stored exactly as received, without the https upgrade.
                        if (jsonObj.has("privacy")) {
                            String sectionDataStr = jsonObj.getString("privacy");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);
                            if (sectionDataObj.has("url") && !"".equals(sectionDataObj.getString("url"))) {
                                StadiaCache.privacyUrl = sectionDataObj.getString("url");
                            }
                        }

                        // The raw text is first parsed as a JSONArray so that a non-array value
                        // fails with JSONException before Gson runs. Gson then maps the same text
                        // to FanExperianceTab objects, which replace the cached list as a whole.
                        if (jsonObj.has("fan_experience_tabs")) {
                            // get JSON string
                            String sectionDataStr = jsonObj.getString("fan_experience_tabs");

                            // make sure it is a JSON array
                            new JSONArray(sectionDataStr);

                            //declare tabs, map JSON array to the tabs
                            ArrayList<FanExperianceTab> tabsTemp = new Gson().fromJson(jsonObj.getString("fan_experience_tabs"), new TypeToken<List<FanExperianceTab>>() {
                            }.getType());

                            // add tabs to cache, these are the tabs from the API
                            StadiaCacheMain.fanExperianceTabs = tabsTemp;

                            // Filtering works on the list already placed in the cache, so readers
                            // of StadiaCacheMain can briefly see unfiltered, unsorted tabs while
                            // this loop runs.
                            Iterator<FanExperianceTab> it = StadiaCacheMain.fanExperianceTabs.listIterator();
                            while (it.hasNext()) {
                                FanExperianceTab tab = it.next();
                                String id = tab.getId();
                                // drop tabs whose id is not one of the supported fragments
                                if (!fragmentIds.contains(id)) {
                                    // Removing through the iterator keeps iteration valid; calling
                                    // the list's own remove inside this loop would throw
                                    // ConcurrentModificationException.
                                    it.remove();
                                }
                            }

                            // Sorts ascending by order. Example: orders 3, 1, 2 become 1, 2, 3.
                            // Collections.sort is stable, so tabs with equal order keep their API
                            // order.
                            Collections.sort(StadiaCacheMain.fanExperianceTabs, (t1, t2) -> t1.getOrder() - t2.getOrder());

                        }

                        // Match-center tabs get the same array check and Gson mapping, but they
                        // are cached exactly as returned, with no id filter and no sorting.
                        if (jsonObj.has("match_center_tabs")) {
                            // get JSON string
                            String sectionDataStr = jsonObj.getString("match_center_tabs");

                            // make sure it is a JSON array
                            new JSONArray(sectionDataStr);

                            //declare tabs, map JSON array to the tabs
                            ArrayList<MatchCenterTab> tabsTemp = new Gson().fromJson(jsonObj.getString("match_center_tabs"), new TypeToken<List<MatchCenterTab>>() {
                            }.getType());

                            // add tabs to cache, these are the tabs from the API
                            StadiaCacheMain.matchCenterTabs = tabsTemp;

                        }

                        // Lottery settings: each field updates only when present, so an absent key
                        // keeps the earlier value.
                        if (jsonObj.has("lottery")) {
                            // get lottery info from API
                            String sectionDataStr = jsonObj.getString("lottery");
                            JSONObject sectionDataObj = new JSONObject(sectionDataStr);

                            // getBoolean throws JSONException for a value it cannot read as a
                            // boolean, which ends processing for the whole response.
                            if (sectionDataObj.has("enabled"))
                                StadiaCacheMain.lotteryEnabled = sectionDataObj.getBoolean("enabled");

                            // An empty link is ignored, so the previous purchase link stays
                            // cached.
                            if (sectionDataObj.has("link_url"))
                                if (!sectionDataObj.getString("link_url").equals(""))
                                    StadiaCacheMain.buyLotteryLink = sectionDataObj.getString("link_url");
                        }
                    }
                }

            } catch (MalformedURLException e) {
                // MalformedURLException must be caught before IOException because it is a
                // subclass; the numbered tags tell apart which handler logged the failure.
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync1: " + e.getMessage());
            } catch (IOException e) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync2: " + e.getMessage());
            } catch (ParseException e) {
                // This is Android's unchecked ParseException from android.net, not
                // java.text.ParseException.
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync3: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync4: " + e.getMessage());
            } catch (Exception e) {
                // Catches everything else, such as a Gson syntax error or a null dereference, so
                // no failure escapes the worker thread.
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync5: " + e.getMessage());
            }

            // Reached after success and after any logged exception alike.
            return "Executed";
        }
        return "Invalid Url";
    }

    /**
     * Downloads the home background to a file named "home_bg" plus an extension taken from the
     * URL. On success it stores the timestamp and local path in the cache and the same two values
     * in preferences. A null or failing URL ends in the outer catch and changes nothing.
     */
    private void downloadHomeBgImage(String updateURL) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "home_bg";
            String fileExtension = ".jpg";
            // The extension is everything from the last dot onward. Example: a URL ending
            // "banner.png" saves "home_bg.png", while a URL ending "pic.png?v=2" keeps ".png?v=2".
            // With no dot at all, ".jpg" is used.
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            // The request is a GET. The other arguments pass the request label and the file name
            // that SimpleHttpDownloadStrategy saves under.
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            // A null Uri means no file was produced; cache and preferences then keep their earlier
            // values.
            if (file_uri != null) {
                StadiaCacheMain.homeBgTimestamp = newTimestamp;
                // The cached value changes from a remote URL to the local encoded path, so readers
                // of this field must accept both forms.
                StadiaCacheMain.homeBgFilepath = file_uri.getEncodedPath();

                // Preference writing has its own try, so a failure here is logged while the
                // in-memory cache update above still stands.
                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_homeBgTimestamp), StadiaCacheMain.homeBgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_homeBgFilepath), StadiaCacheMain.homeBgFilepath);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, without reporting errors.
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadHomeBgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            // Catches download failures and bad URLs such as null, leaving all shared state
            // unchanged.
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Same steps as the home background download, for the header image saved as "header_bg" under
     * the header preference keys.
     */
    private void downloadHeaderBgImage(String updateURL) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "header_bg";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.headerBgTimestamp = newTimestamp;
                StadiaCacheMain.headerBgFilepath = file_uri.getEncodedPath();

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_headerBgTimestamp), StadiaCacheMain.headerBgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_headerBgFilepath), StadiaCacheMain.headerBgFilepath);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadHeaderBgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Same steps for the general sponsor image, saved as "sponsor_img" under the sponsor
     * preference keys.
     */
    private void downloadSponsorImgImage(String updateURL) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "sponsor_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.sponsorImgTimestamp = newTimestamp;
                StadiaCacheMain.sponsorImgFilepath = file_uri.getEncodedPath();

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_sponsorImgTimestamp), StadiaCacheMain.sponsorImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_sponsorImgFilepath), StadiaCacheMain.sponsorImgFilepath);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Same download steps, but the given link is also cached and persisted. Afterwards a
     * HomescreenAdBean is posted so the home screen can show the new ad at once.
     */
    private void downloadHomescreenSponsorImgImage(String updateURL, String updateLink) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "homescreen_sponsor_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.homescreenSponsorImgTimestamp = newTimestamp;
                StadiaCacheMain.homescreenSponsorImgFilepath = file_uri.getEncodedPath();
                // The link is stored exactly as passed, even null, replacing any link cached from
                // the sources response.
                StadiaCacheMain.homescreenSponsorImgLink = updateLink;

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_homescreenSponsorImgTimestamp), StadiaCacheMain.homescreenSponsorImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_homescreenSponsorImgFilepath), StadiaCacheMain.homescreenSponsorImgFilepath);
                    edt.putString(mContext.getString(R.string.pref_homescreenSponsorImgLink), StadiaCacheMain.homescreenSponsorImgLink);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadHomescreenSponsorImgImage.Error: " + ex.getMessage());
                }

                //update the image via eventbus
                HomescreenAdBean adBean = new HomescreenAdBean(true, file_uri.getEncodedPath(), updateLink);
                // Posted after the preference block regardless of whether persisting succeeded,
                // since the inner catch swallows that error. It is posted from the calling thread,
                // which is the worker thread when called from doInBackground.
                BusProvider.getInstance().post(adBean);
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Same as the other sponsor downloads with a link, for the motm image; unlike the homescreen
     * variant it posts no bus event.
     */
    private void downloadMotmSponsorImgImage(String updateURL, String updateLink) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "motm_sponsor_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.motmSponsorImgTimestamp = newTimestamp;
                StadiaCacheMain.motmSponsorImgFilepath = file_uri.getEncodedPath();
                StadiaCacheMain.motmSponsorImgLink = updateLink;

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_motmSponsorImgTimestamp), StadiaCacheMain.motmSponsorImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_motmSponsorImgFilepath), StadiaCacheMain.motmSponsorImgFilepath);
                    edt.putString(mContext.getString(R.string.pref_motmSponsorImgLink), StadiaCacheMain.motmSponsorImgLink);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadMotmSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Background-only variant for motm: it stores timestamp and path, with no link.
     */
    private void downloadMotmBackgroundImgImage(String updateURL) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "motm_background_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.motmBackgroundImgTimestamp = newTimestamp;
                StadiaCacheMain.motmBackgroundImgFilepath = file_uri.getEncodedPath();

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_motmBackgroundImgTimestamp), StadiaCacheMain.motmBackgroundImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_motmBackgroundImgFilepath), StadiaCacheMain.motmBackgroundImgFilepath);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadMotmBackgroundImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Sponsor download with a link, writing the gts cache fields and preference keys.
     */
    private void downloadGtsSponsorImgImage(String updateURL, String updateLink) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "gts_sponsor_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.gtsSponsorImgTimestamp = newTimestamp;
                StadiaCacheMain.gtsSponsorImgFilepath = file_uri.getEncodedPath();
                StadiaCacheMain.gtsSponsorImgLink = updateLink;

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_gtsSponsorImgTimestamp), StadiaCacheMain.gtsSponsorImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_gtsSponsorImgFilepath), StadiaCacheMain.gtsSponsorImgFilepath);
                    edt.putString(mContext.getString(R.string.pref_gtsSponsorImgLink), StadiaCacheMain.gtsSponsorImgLink);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadGtsSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Background-only variant writing the gts background fields.
     */
    private void downloadGtsBackgroundImgImage(String updateURL) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "gts_background_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.gtsBackgroundImgTimestamp = newTimestamp;
                StadiaCacheMain.gtsBackgroundImgFilepath = file_uri.getEncodedPath();

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_gtsBackgroundImgTimestamp), StadiaCacheMain.gtsBackgroundImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_gtsBackgroundImgFilepath), StadiaCacheMain.gtsBackgroundImgFilepath);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadGtsBackgroundImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Sponsor download with a link, writing the gta cache fields and preference keys.
     */
    private void downloadGtaSponsorImgImage(String updateURL, String updateLink) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "gta_sponsor_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.gtaSponsorImgTimestamp = newTimestamp;
                StadiaCacheMain.gtaSponsorImgFilepath = file_uri.getEncodedPath();
                StadiaCacheMain.gtaSponsorImgLink = updateLink;

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_gtaSponsorImgTimestamp), StadiaCacheMain.gtaSponsorImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_gtaSponsorImgFilepath), StadiaCacheMain.gtaSponsorImgFilepath);
                    edt.putString(mContext.getString(R.string.pref_gtaSponsorImgLink), StadiaCacheMain.gtaSponsorImgLink);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadGtaSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Background-only variant writing the gta background fields.
     */
    private void downloadGtaBackgroundImgImage(String updateURL) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "gta_background_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.gtaBackgroundImgTimestamp = newTimestamp;
                StadiaCacheMain.gtaBackgroundImgFilepath = file_uri.getEncodedPath();

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_gtaBackgroundImgTimestamp), StadiaCacheMain.gtaBackgroundImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_gtaBackgroundImgFilepath), StadiaCacheMain.gtaBackgroundImgFilepath);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadGtaBackgroundImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Sponsor download with a link, writing the poll cache fields and preference keys.
     */
    private void downloadPollSponsorImgImage(String updateURL, String updateLink) {
        try {
            SimpleHttpDownloadStrategy downloadEvent = new SimpleHttpDownloadStrategy();
            String fileName = "poll_sponsor_img";
            String fileExtension = ".jpg";
            int extensionIndex = updateURL.lastIndexOf(".");
            if (extensionIndex != -1) {
                fileExtension = updateURL.substring(extensionIndex);
            }
            Uri file_uri = downloadEvent.downloadFile(mContext, updateURL, "GET", "Club-Update", fileName + fileExtension);

            if (file_uri != null) {
                StadiaCacheMain.pollSponsorImgTimestamp = newTimestamp;
                StadiaCacheMain.pollSponsorImgFilepath = file_uri.getEncodedPath();
                StadiaCacheMain.pollSponsorImgLink = updateLink;

                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor edt = pref.edit();

                    edt.putString(mContext.getString(R.string.pref_pollSponsorImgTimestamp), StadiaCacheMain.pollSponsorImgTimestamp);
                    edt.putString(mContext.getString(R.string.pref_pollSponsorImgFilepath), StadiaCacheMain.pollSponsorImgFilepath);
                    edt.putString(mContext.getString(R.string.pref_pollSponsorImgLink), StadiaCacheMain.pollSponsorImgLink);
                    edt.apply();
                } catch (Exception ex) {
                    Log.e("ClubApp", "downloadPollSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    /**
     * Runs on the UI thread once doInBackground returns. It posts the redraw event whatever the
     * result was, including "Invalid Url", so listeners redraw from whatever the cache currently
     * holds.
     */
    @Override
    protected void onPostExecute(String result) {
        //update the sponsors via eventbus
        DrawSponsorImgData imgData = new DrawSponsorImgData(true, null);
        BusProvider.getInstance().post(imgData);
    }
}
