/*
 * Fetches the signed-in customer's man-of-the-match voting history over HTTPS on a background
 * thread and turns each match into a MotmMatch. It stores the list in StadiaCacheMain.motmHistory,
 * then reports the outcome on the event bus as MOTMHistoryData. Callers set the optional progress
 * dialog and swipe-refresh spinner through the setters before execute(), because onPreExecute
 * reads them once. onPreExecute starts the indicators, doInBackground fills the shared cache, and
 * onPostExecute stops the indicators and posts the result, so subscribers can read the cache once
 * the event arrives.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMHistoryData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.MotmMatchMotm;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestMOTMHistoryAsync extends AsyncTask<String, Void, Boolean> {

    private Activity mActivity = null;
    private Context mContext = null;
    private ProgressDialog dialog = null;
    /**
     * Defaults to false, so no dialog appears unless setShowDialog(true) is called before
     * execute().
     */
    private boolean showDialog = false;
    /**
     * Optional; when null, onPreExecute and onPostExecute skip the refresh spinner.
     */
    private SwipeRefreshLayout swipeLayout = null;

    /**
     * The activity hosts the progress dialog; the context supplies the customer id, strings and
     * the date format.
     */
    public RestMOTMHistoryAsync(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean success = false;
        Gson gson = null;

        try {
            // Form body: action name, app id and the stored customer id, which selects whose votes
            // come back.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("a", "get_vote_history");
            postData.put("app_id", "YOUR_APP_ID");
            postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, postData, 1);
            if (response != null && response.trim().length() > 0) {
                JSONObject responseObj = new JSONObject(response);
                // org.json getString throws JSONException when the key is missing, so a reply
                // without "success" ends in the catch below with success left false; any value
                // other than "true" in any letter case also leaves it false.
                if (responseObj.getString("success") != null && "true".equalsIgnoreCase(responseObj.getString("success"))) {
                    // A successful reply without "matches" still counts as success but leaves the
                    // previous cache list untouched.
                    if (responseObj.has("matches")) {
                        gson = new Gson();
                        // The cache list is replaced before parsing; current matches are added
                        // first and past matches after them, each group in server order.
                        StadiaCacheMain.motmHistory = new ArrayList<>();
                        // Reading "matches" as a string and reparsing it accepts either a nested
                        // object or a JSON-encoded string.
                        JSONObject matches = new JSONObject(responseObj.getString("matches"));
                        if (matches.has("current")) {
                            JSONArray current = matches.getJSONArray("current");
                            for (int i = 0; i < current.length(); i++) {
                                JSONObject currentMatch = new JSONObject(current.get(i).toString());
                                MotmMatch match = gson.fromJson(currentMatch.getString("match"), MotmMatch.class);
                                match.setPast(false);
                                // The vote flag is only set when the server sends it; otherwise
                                // MotmMatch keeps its own default.
                                if (currentMatch.has("allow_motm_vote")) {
                                    match.setAllowMotmVote(currentMatch.getBoolean("allow_motm_vote"));
                                }
                                if (currentMatch.has("vote")) {
                                    match.setVote(gson.fromJson(currentMatch.getString("vote"), ManMatchVoteBean.class));
                                }
                                // The match's unix time becomes a localized Date, which is then
                                // written twice: as a fixed yyyy-MM-dd HH:mm string and as text in
                                // the device's localized date-time format.
                                Date matchDate = FormatUtils.getLocalizedDatetime(match.getMatch().getUnixtime());
                                match.getMatch().setDatetime(FormatUtils.getDate(matchDate, "yyyy-MM-dd HH:mm"));
                                match.getMatch().setDate_formatted(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
                                StadiaCacheMain.motmHistory.add(match);
                            }
                        }
                        if (matches.has("past")) {
                            JSONArray past = matches.getJSONArray("past");
                            for (int i = 0; i < past.length(); i++) {
                                JSONObject pastMatch = new JSONObject(past.get(i).toString());
                                MotmMatch match = gson.fromJson(pastMatch.getString("match"), MotmMatch.class);
                                // Past matches are never open for voting, whatever the server
                                // says, and may also carry the elected man of the match.
                                match.setPast(true);
                                match.setAllowMotmVote(false);
                                if (pastMatch.has("motm")) {
                                    match.setMotm(gson.fromJson(pastMatch.getString("motm"), MotmMatchMotm.class));
                                }
                                if (pastMatch.has("vote")) {
                                    match.setVote(gson.fromJson(pastMatch.getString("vote"), ManMatchVoteBean.class));
                                }
                                Date matchDate = FormatUtils.getLocalizedDatetime(match.getMatch().getUnixtime());
                                match.getMatch().setDatetime(FormatUtils.getDate(matchDate, "yyyy-MM-dd HH:mm"));
                                match.getMatch().setDate_formatted(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
                                StadiaCacheMain.motmHistory.add(match);
                            }
                        }
                    }
                    // Set only after both loops finish, so an exception while parsing any match
                    // leaves the result false.
                    success = true;
                }
            }
        } catch (MalformedURLException e) {
            Log.e("SCWesterlo", "RestDataMOTMVoteHistoryAsync: " + e.getMessage());
        } catch (IOException e) {
            // A network failure also posts NoInternet so the UI can show an offline state; the
            // other catches only log.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestDataMOTMVoteHistoryAsync: " + e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo", "RestDataMOTMVoteHistoryAsync: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestDataMOTMVoteHistoryAsync: " + e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestDataMOTMVoteHistoryAsync: " + e.getMessage());
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = new ProgressDialog(mActivity, 3);
            dialog.setMessage(mContext.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The dialog exists only if showDialog was true when onPreExecute ran.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        // Posted on the main thread for every outcome, so subscribers must check the flag before
        // trusting the cache.
        BusProvider.getInstance().post(new MOTMHistoryData(success));
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

}
