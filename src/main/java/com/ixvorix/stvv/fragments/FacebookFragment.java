/*
 * Shows a paged feed of Facebook posts, with ads mixed in, in a RecyclerView, fetched ten items at
 * a time from the app's feed service. The list, the current page and the paging flags are static,
 * so they outlive the fragment's view: onCreateView reuses a filled list and fetches only when the
 * list is empty. Each fetch runs in RestDataFacebookAsync, which parses posts and ads off the main
 * thread. Its onPostExecute then appends them to the shared list, sets lastPage and calls fillList
 * to rebuild the adapter. Scrolling to the bottom requests the next page, while pull-to-refresh
 * and the menu action call resetList before updateList so paging restarts at page 1.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.FacebookAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.FacebookItemBean;
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    //Global fields
    private View rootView;
    /**
     * Set in onAttach. The activity is cast to StadiaHome for the tracker and passed to the
     * adapter, while the application context supplies the customer id for each request.
     */
    private Activity mActivity;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private Unbinder unbinder;
    /**
     * Holds the most recently started fetch task. Each new fetch replaces this reference, so
     * resetList can cancel only the latest task.
     */
    private RestDataFacebookAsync rdca = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null if the activity cast or the tracker call fails in onCreateView, and it is handed
     * to the adapter either way.
     */
    private Tracker trackerMain = null;
    /**
     * Only decides, inside onCreateView, whether to fetch, and it is set back to false before that
     * method returns.
     */
    private boolean firstLoad = true;
    /**
     * Shared by every instance of this fragment and survives view recreation. It holds posts and
     * ads in display order, and each finished task appends to it.
     */
    public static ArrayList<FacebookItemBean> posts = new ArrayList<>();
    /**
     * Last page requested. It is incremented before a scroll load and reset to 1 by resetList.
     */
    public static int page = 1;
    /**
     * True while a scroll-triggered page is loading, so further scroll events do not start a
     * second request.
     */
    public static boolean loadingMore = false;
    /**
     * Set when a page returns fewer items than requested, or nothing at all. This stops further
     * scroll loads until a reset.
     */
    public static boolean lastPage = false;

    //Binded fields
    @BindView(R.id.fb_swipe_container) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.lvMediaFB) RecyclerView rvPosts;
    @BindView(R.id.empty_facebook_news) TextView tvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the refresh action.
        setHasOptionsMenu(true);
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_facebook, container, false);

        // Fills the @BindView fields, which are null before this call and again after
        // unbinder.unbind().
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here, including an activity that is not StadiaHome, is only logged and
        // leaves trackerMain null.
        try {
            trackerMain = ((StadiaHome)mActivity).getTrackerMain();
            trackerMain.setScreenName("News Facebook");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        //Prepare the reference for the refresh container
        swipeLayout.setOnRefreshListener(this);

        //Prepare the reference for the 2 colors that rotate on the refresh icon
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        //New RecyclerView configuration; best practice
        rvPosts.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvPosts.setLayoutManager(mLayoutManager);

        rvPosts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // The list is at its bottom when the first visible position plus the number of
                // attached children reaches the item count. For example, 10 items with first
                // visible position 6 and 4 children gives 6 + 4 = 10, which loads the next page.
                // An empty list never triggers a load.
                if ((visibleItemCount + pastVisiblesItems) == totalItemCount
                        && totalItemCount != 0
                        && !loadingMore
                        && !lastPage)
                {
                    //Load more posts
                    page++;
                    loadingMore = true;
                    // Scroll loads pass no swipe layout, so this task does not stop the
                    // pull-to-refresh spinner itself, although fillList still toggles the spinner
                    // when the page arrives.
                    rdca = new RestDataFacebookAsync();
                    rdca.setItemsCount(10);
                    rdca.setSwipeLayout(null);
                    rdca.setPage(page);
                    rdca.execute("");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(mLayoutManager != null && swipeLayout != null){
                    // Pull-to-refresh is enabled only while the first item is fully visible
                    // (position 0, or -1 when nothing is fully visible), so a downward swipe in
                    // mid-list scrolls the list instead.
                    if(mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0){
                        swipeLayout.setEnabled(false);
                    }else{
                        swipeLayout.setEnabled(true);
                    }
                }
            }
        });

        // A non-empty static list left by an earlier view is shown at once without a network call,
        // and only an empty list triggers a fetch.
        if(posts.size() == 0) {
            firstLoad = true;
        } else {
            firstLoad = false;
            //Fill the list
            fillList();
        }

        if (firstLoad == true)
        {
            updateList();
        }

        firstLoad = false;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        //When pulling to refresh
        resetList();
        // resetList must run first, so the fetch starts at page 1 and appends to the new empty
        // list.
        updateList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is detached before unbind sets rvPosts to null.
        if(rvPosts != null)
            rvPosts.setAdapter(null);

        unbinder.unbind();
    }

    /**
     * Starts a fetch of the current page. It touches swipeLayout without a null check, so the
     * views must be bound.
     */
    private void updateList() {
        // The swipe layout is given to the task so that its onPostExecute stops this spinner.
        swipeLayout.setRefreshing(true);

        //Call web service to retrieve all posts
        rdca = new RestDataFacebookAsync();
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    /**
     * Rebuilds the adapter over the whole static list after each fetch. The view null checks
     * matter because a task can finish after onDestroyView has unbound the views.
     */
    private void fillList() {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(true);

        if(rvPosts != null){
            if(tvEmpty != null){
                // The empty message appears only when there are neither posts nor child views.
                if(posts.size() == 0 && rvPosts.getChildCount() == 0){
                    tvEmpty.setText(mActivity.getString(R.string.fb_news_empty));
                    tvEmpty.setVisibility(TextView.VISIBLE);
                }else{
                    tvEmpty.setVisibility(TextView.GONE);
                }
            }

            //When previous list value was restored from savedInstance we remember position so it will be restored
            //after the list is updated
            int listState = 0;
            // A new adapter starts at the top, so the first visible position is read before the
            // swap and scrolled back to. This keeps a loaded page from jumping the list back to
            // item 0.
            listState = mLayoutManager.findFirstVisibleItemPosition();

            //Update ListView with existing list which is a static variable
            FacebookAdapter adapter = new FacebookAdapter(mActivity, mContext, posts, trackerMain);
            rvPosts.setAdapter(adapter);

            if(listState > 0)
                rvPosts.scrollToPosition(listState);
        }

        //Stop showing drag to refresh animation
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    private void resetList() {
        // A new list is assigned rather than clearing the old one, so an adapter still holding the
        // old list is not changed under it. A running task is cancelled so that its page is not
        // appended to the new list.
        if (rdca != null) {
            rdca.cancel(false);
        }
        posts = new ArrayList<FacebookItemBean>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    /**
     * Async class to retrieve all current posts from Facebook
     */
    public class RestDataFacebookAsync extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and read only in onPostExecute, so each task instance
         * carries one page of results.
         */
        private ArrayList<FacebookItemBean> resultsPosts = new ArrayList<FacebookItemBean>();
        private ArrayList<AdBean> resultsAds = new ArrayList<>();
        private ProgressDialog dialog = null;
        /**
         * Both fragment call sites set this to 10. It drives the request's count, limit and from
         * values as well as the lastPage threshold.
         */
        private int itemsCount = 25; //Default the posts to retrieve is 25
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        /**
         * Shadows the fragment's static page. A value of 0 gives a from offset of 0, the same as
         * page 1.
         */
        private int page = 0;

        @Override
        protected String doInBackground(String... params) {
            String returnValue = "Executed";

            try {
                String data = "";
                HashMap<String, String> par = new HashMap<String, String>();
                par.put("a", "facebook");
                par.put("count", String.valueOf(itemsCount));
                par.put("page", String.valueOf(page));
                // Offset of the page's first post: page 3 with 10 items gives (3 - 1) * 10 = 20.
                int from = page > 0 ? ((page - 1) * itemsCount) : 0;
                par.put("from", String.valueOf(from));
                par.put("limit", String.valueOf(itemsCount));
                par.put("app_id", "YOUR_APP_ID");
                par.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                data = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, par, 1);

                // A null or blank response leaves both result lists empty, which onPostExecute
                // treats as the last page.
                if (data != null && data.trim().length() > 0) {
                    JSONObject jsonObj = new JSONObject(data);

                    // getString throws JSONException when "success" is missing, which is caught
                    // below and also yields no posts. Any value other than "true", compared
                    // without regard to case, is ignored.
                    if (jsonObj.getString("success") != null && "true".equalsIgnoreCase(jsonObj.getString("success"))) {
                        //Create json objects
                        JSONArray jsonArrayData = jsonObj.getJSONArray("data");

                        //Loop through all items inside data and add them as a list item
                        for (int i = 0; i < jsonArrayData.length() && i <= itemsCount; i++) {
                            JSONObject jObj = jsonArrayData.getJSONObject(i);

                            // These are declared inside the loop, so a post without a field is
                            // left empty.
                            String imageUrl = null;
                            String pubDate = "";
                            String message = "";
                            String desc = "";
                            String postUrl = "";

                            if(jObj.has("image"))
                                imageUrl = jObj.getString("image");

                            if(jObj.has("published"))
                                pubDate = formatPubDate(jObj.getString("published"));

                            if(jObj.has("message"))
                                message = jObj.getString("message");

                            if(jObj.has("desc"))
                                desc = jObj.getString("desc");

                            if(jObj.has("link"))
                                postUrl = jObj.getString("link");

                            // Every parsed item is a TYPE_POST entry with no ad, and ads become
                            // separate entries in onPostExecute.
                            FacebookItemBean item = new FacebookItemBean(FacebookAdapter.TYPE_POST, new FacebookPost("", desc, imageUrl, message, pubDate, postUrl), null);
                            resultsPosts.add(item);
                        }

                        //Check if the json object contains ads so parse them
                        if (jsonObj.has("ads")) {
                            JSONArray jsonArrayAds = jsonObj.getJSONArray("ads");
                            Gson gson = new Gson();

                            // Each ad is parsed on its own, so a malformed ad is logged and
                            // skipped without losing the posts or the other ads.
                            for (int i = 0; i < jsonArrayAds.length(); i++) {
                                try {
                                    AdBean ad = gson.fromJson(jsonArrayAds.get(i).toString(), AdBean.class);
                                    resultsAds.add(ad);
                                } catch (JSONException e) {
                                    Log.e("SCWesterlo", "RestDataFacebookAsync: " + e.getMessage());
                                } catch (JsonSyntaxException e) {
                                    Log.e("SCWesterlo", "RestDataFacebookAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataFacebookAsync1: " + e.getMessage());
            } catch (IOException e) {
                // A network failure also posts a NoInternet event on the shared bus, while other
                // failures are only logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataFacebookAsync2: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SCWesterlo", "RestDataFacebookAsync3: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestDataFacebookAsync4: " + e.getMessage());
            }

            // The value is the same in every case and onPostExecute ignores it, because results
            // travel through the task's fields.
            return returnValue;
        }

        @Override
        protected void onPreExecute() {
            // Neither fragment call site calls setShowDialog, so the dialog appears only if a
            // caller enables it before execute.
            if (showDialog) {

                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String results) {
            if(resultsPosts.size() > 0) {
                posts.addAll(resultsPosts);

                for(int i = 0; i < resultsAds.size(); i++){
                    AdBean ab = resultsAds.get(i);
                    // Ad positions are indexes into the whole shared list, shifted by i to account
                    // for ads already inserted in this loop. For example, with positions 3 and 3,
                    // the first ad goes to index 3 and the second to 3 + 1 = 4, right after it.
                    int position = i + ab.getPosition();

                    // An ad is skipped if its index is outside 0 to size, or if an ad, for example
                    // one from an earlier page, already sits there. An index equal to the size
                    // appends the ad at the end.
                    if((position >= 0 && position <= posts.size())
                            && (position == posts.size() || posts.get(position).getItemType() != FacebookAdapter.TYPE_AD)){
                        posts.add(position, new FacebookItemBean(FacebookAdapter.TYPE_AD, null, ab));
                    }
                }

                // A short page, for example 7 posts when 10 were requested, marks the end of the
                // feed, and ads do not count toward this.
                if(resultsPosts.size() < itemsCount)
                    lastPage = true;
            }else{
                // An empty or failed fetch also ends paging, so scroll loads stop until a reset.
                lastPage = true;
            }

            //Dismiss the loading indicator dialog
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            //Stop showing drag to refresh animation
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);

            //Now when the posts list is filled we can show it
            fillList();

            // Cleared only here, and AsyncTask skips onPostExecute for a cancelled task, which is
            // why resetList clears this flag itself.
            loadingMore = false;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout){
            this.swipeLayout = swipeLayout;
        }

        public void setPage(int page){
            this.page = page;
        }

        /**
         * Reparses the feed's yyyy-MM-dd HH:mm:ss text and prints it as day, abbreviated month,
         * year and time in the StadiaSettings locale. Text that does not parse is returned
         * unchanged.
         */
        private String formatPubDate(String pubDate){
            //Format published
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);

            //We parse the date string to Date object
            sdfSource.setTimeZone(TimeZone.getTimeZone("CET"));
            sdfDestination.setTimeZone(TimeZone.getTimeZone("CET"));
            Date date;
            try {
                date = sdfSource.parse(pubDate);
                pubDate = sdfDestination.format(date);
            } catch (java.text.ParseException e) {
                //Pubdate wasnt parsed so keep it as-is
            }

            return pubDate;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items added by other screens before adding the feed menu.
        menu.clear();
        inflater.inflate(R.menu.fb_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Manually refresh the feed
        if(item.getItemId() == R.id.action_fb_refresh){
            // Jumps to the top, then resets and refetches through the same path as
            // pull-to-refresh.
            rvPosts.scrollToPosition(0);
            resetList();
            updateList();
        }

        return super.onOptionsItemSelected(item);
    }

}
