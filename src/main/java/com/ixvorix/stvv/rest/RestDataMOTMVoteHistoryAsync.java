/*
 * Fetches the vote tally and winner for one man-of-the-match poll. It deserializes the whole reply
 * with Gson into MOTMVoteWinnerBean and posts it in a MOTMVoteWinnerData event tagged with the
 * match id. The class is marked @Deprecated. The flow matches the vote task: an optional dialog,
 * then a POST through HttpUtils, then a bus event. Unlike the vote task, the dialog is off by
 * default, and setShowDialog(true) must be called before execute to show it. A blank or
 * unsuccessful reply posts nothing, and an I/O failure posts NoInternet.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteWinnerData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.MOTMVoteWinnerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RestDataMOTMVoteHistoryAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private Activity mActivity = null;
    private ProgressDialog dialog = null;
    /**
     * Off by default, so this task runs silently unless setShowDialog(true) is called before
     * execute.
     */
    private boolean showDialog = false;
    private String matchId = "";

    @Override
    protected void onPreExecute() {
        if(showDialog){
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            // Uses the loading text rather than the please-wait text used when voting.
            dialog.setMessage(mContext.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a dialog that was created and is still showing gets dismissed.
        if(dialog!=null)
            if(dialog.isShowing()){
                dialog.dismiss();
            }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public RestDataMOTMVoteHistoryAsync(Activity mActivity, Context mContext, String matchId){
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.matchId = matchId;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String,String> parmsMap = new HashMap<>();
            parmsMap.put("a", "get_vote_and_motm");
            parmsMap.put("match_id", matchId);
            parmsMap.put("app_id", "YOUR_APP_ID");
            parmsMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, parmsMap, 1);
            if(jsonStr !=null && jsonStr.trim().length()>0){
                // This JSONObject only gates on the success flag. Gson parses the same raw string
                // again, so the bean sees every top-level field of the reply.
                JSONObject jobj = new JSONObject(jsonStr);
                if(jobj != null){

                    if(jobj.getString("success") != null && "true".equalsIgnoreCase(jobj.getString("success"))){

                        Gson gson = new Gson();
                        MOTMVoteWinnerBean voteBean = null;

                        // Gson matches fields by name: reply fields with no match in the bean are
                        // ignored, and bean fields missing from the reply keep their defaults. A
                        // type mismatch throws a Gson exception, which lands in the generic
                        // Exception catch.
                        voteBean = gson.fromJson(jsonStr, MOTMVoteWinnerBean.class);

                        if(voteBean != null){
                            // The match id goes into the event so subscribers can tell which match
                            // the tally belongs to.
                            BusProvider.getInstance().post(new MOTMVoteWinnerData(matchId, voteBean));
                        }

                    }


                }
            }

        } catch (MalformedURLException e) {
            Log.e("SCWesterlo","RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (IOException e) {
            // Only an I/O failure posts an event; the other catches only log.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo","RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo","RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SCWesterlo","RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo","RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        }

        return "Executed";
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

}
