/*
 * Loads one page of video entries from the feed endpoint on a background thread and hands them to
 * VideoFragment through its static videos list and lastPage flag. The setters must be called
 * before execute, since onPreExecute reads showDialog and doInBackground reads page and
 * itemsCount. doInBackground only fills results; onPostExecute, on the UI thread, appends them to
 * VideoFragment, closes the progress dialog and the swipe spinner, then posts
 * RestDataVideoTvAsyncFinished on the bus. Caught errors are logged, and onPostExecute still runs
 * with whatever items were parsed before the error.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.RestDataVideoTvAsyncFinished;
import com.ixvorix.stvv.fragments.VideoFragment;
import com.ixvorix.stvv.rest.bean.PostDataVideoTv;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataVideoTvAsync extends AsyncTask<String, Void, String>{

    private ArrayList<PostDataVideoTv> results = new ArrayList<PostDataVideoTv>();

    private Activity mActivity = null;
    private ProgressDialog dialog = null;

    /**
     * Page size: it is sent as the limit, used to compute the offset and compared with the result
     * count to detect the last page.
     */
    private int itemsCount = 25;
    private boolean showDialog = true;
    private SwipeRefreshLayout swipeLayout = null;

    private int page = 0;
    private Context mContext;

    public RestDataVideoTvAsync(Activity activity, Context context) {
        super();

        this.mActivity = activity;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... urls) {

        if (HttpUtilsLinks.FEED_URL != null) {
            try {
                HashMap<String, String> inputs =  new HashMap<String, String>();
                inputs.put("a", "videos");
                // Pages count from 1: for page 3 with 25 items per page the offset is (3 - 1) * 25
                // = 50, while page 0 and page 1 both give 0.
                inputs.put("from", String.valueOf((page > 0) ? (page - 1) * itemsCount : 0));
                inputs.put("limit", String.valueOf(itemsCount));
                inputs.put("app_id", "YOUR_APP_ID");
                inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String xmlUrlResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, inputs, 1);
                if (xmlUrlResult != null && xmlUrlResult.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(xmlUrlResult);
                    // getString throws JSONException when success is absent, and the catch below
                    // logs it; any value other than true, ignoring case, leaves results empty.
                    if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        JSONArray data = jsonObject.getJSONArray("data");

                        String id = "";

                        for (int i = 0; i < data.length(); i++) {
                            if (i <= itemsCount) {
                                JSONObject jsonItem = data.getJSONObject(i);

                                // These are declared per item, so an item without "image", "title"
                                // or "video" is left empty for that field.
                                String image = null;
                                String title = "";
                                String url = "";

                                if (jsonItem.has("image"))
                                    image = jsonItem.getString("image");
                                if (jsonItem.has("title"))
                                    title = jsonItem.getString("title");
                                if (jsonItem.has("video"))
                                    url = jsonItem.getString("video");

                                results.add(new PostDataVideoTv(id, image, title, url));
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("ClubApp", "RestDataVideoTvAsync: " + e.getMessage());
            } catch (IOException e) {
                // Only a network failure posts NoInternet, and it does so from the background
                // thread before onPostExecute runs.
                final NoInternet noInternet = new NoInternet(true);
                BusProvider.getInstance().post(noInternet);

                Log.e("ClubApp", "RestDataVideoTvAsync: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("ClubApp", "RestDataVideoTvAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("ClubApp", "RestDataVideoTvAsync: " + e.getMessage());
            }
        } else {
            // Without a feed URL no request is made, so results stays empty and onPostExecute
            // marks the last page.
            return "Invalid Url";
        }

        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {
        // A short page ends paging: with itemsCount 25, a reply of 10 items is appended and
        // lastPage becomes true; an empty or failed reply sets lastPage too.
        if (results.size() > 0) {
            VideoFragment.videos.addAll(results);

            if (results.size() < itemsCount)
                VideoFragment.lastPage = true;
        } else VideoFragment.lastPage = true;

        // The dialog exists only if showDialog was true when onPreExecute ran.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if(swipeLayout != null)
            swipeLayout.setRefreshing(false);

        // The event always carries true, even after a failed request, so it signals completion
        // rather than success.
        RestDataVideoTvAsyncFinished restDataVideoTvAsyncFinished = new RestDataVideoTvAsyncFinished(true);
        BusProvider.getInstance().post(restDataVideoTvAsyncFinished);
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // ProgressDialog needs an Activity, so mActivity must be set when showDialog is true;
            // because it is not cancelable, it stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mActivity.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
