/*
 * Shows a paged list of news items with ads mixed in, loaded by POST requests in an inner
 * AsyncTask. A load starts on first view creation, on pull-to-refresh, from the menu refresh
 * action, and from the scroll listener when the last item comes into view. Each task parses posts
 * and ads off the main thread. In onPostExecute it appends them to the shared news list, inserts
 * the ads, updates lastPage and rebuilds the adapter through fillList. The scroll listener and the
 * task share page, loadingMore and lastPage, which keep load-more requests to one at a time and
 * stop paging at the end; refreshes call resetList before updateList so the list restarts at page
 * 1.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixvorix.stvv.rest.adapter.NewsAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.NewsItemBean;
import com.ixvorix.stvv.rss.PostDataNews;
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

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    //Variables
    private View rootView;

    /**
     * Outlives the view: it is kept across onDestroyView, so a recreated view shows the items
     * already loaded.
     */
    public ArrayList<NewsItemBean> news = new ArrayList<>();
    public int page = 1;
    /**
     * Set when a next-page request starts and cleared in onPostExecute; it blocks further
     * load-more requests while one runs.
     */
    public boolean loadingMore = false;
    /**
     * Set once a page brings fewer items than requested, or none. No further pages are requested
     * until resetList clears it.
     */
    public boolean lastPage = false;

    private GridLayoutManager mLayoutManager;
    private DividerItemDecoration itemDecorator;

    private Context mContext = null;
    private Activity mActivity = null;

    private Unbinder unbinder;

    /**
     * The most recently started task, which resetList cancels.
     */
    private RestDataNewsAsync rdca = null;
    private Tracker trackerMain = null;
    private boolean firstLoad = true;

    private FirebaseAnalytics mFirebaseAnalytics;

    //Views
    @BindView(R.id.lvMediaNews) RecyclerView rvNews;
    @BindView(R.id.news_swipe_container) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.empty_media_news) TextView tvEmpty;

    //Life cycle
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Runs for a new fragment instance, not for each new view, so the list and paging restart
        // only here or in resetList.
        setHasOptionsMenu(true);
        news = new ArrayList<>();
        page = 1;
        firstLoad = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // The application context goes to ProfileUtils and the adapter; the activity is kept for
        // dialogs and string lookups.
        mContext = activity.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_news, container, false); //Inflate the layout for this fragment

        unbinder = ButterKnife.bind(this, rootView);

        // The cast needs a StadiaHome host. Another host, or a null tracker, only logs an error
        // and leaves trackerMain without a working tracker.
        try {
            trackerMain = ((StadiaHome)mActivity).getTrackerMain();
            trackerMain.setScreenName("News");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("AppLog", "Invalid tracker");
        }

        //Set swipe container listener
        swipeLayout.setOnRefreshListener(this);
        //Set swipe container colors
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        rvNews.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvNews.setLayoutManager(mLayoutManager);
        rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is requested once the last item is on screen. For example, 10
                // items, first visible position 6 and 4 attached children give 6 + 4 = 10.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (visibleItemCount + pastVisiblesItems == totalItemCount) {
                    // An empty list never triggers paging, so the first page comes only from
                    // updateList. page is raised before the request, so page 2 follows page 1.
                    if (totalItemCount != 0 && !loadingMore && !lastPage) {
                        page += 1;
                        loadingMore = true;
                        rdca = new RestDataNewsAsync();
                        rdca.setItemsCount(10);
                        // No swipe layout is passed, so the load-more task itself leaves the
                        // pull-to-refresh spinner alone.
                        rdca.setSwipeLayout(null);
                        rdca.setPage(page);
                        rdca.execute("");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(mLayoutManager != null && swipeLayout != null) {
                    // Pull-to-refresh is enabled only while the first item is fully visible, or
                    // when no item is (giving -1), so swiping down inside the list scrolls it
                    // instead.
                    if(mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        swipeLayout.setEnabled(false);
                    }
                    else {
                        swipeLayout.setEnabled(true);
                    }
                }
            }
        });

        // A view recreated with items already loaded only rebuilds the adapter; a fetch happens
        // only when the list is empty.
        if(news.size() == 0) {
            firstLoad = true;
        }
        else {
            fillList();
        }

        if(firstLoad)
            updateList();

        firstLoad = false;

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the request ask for page 1 and put its results into an empty list.
        resetList();
        updateList();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter drops its references to the old views. The running task is not
        // cancelled here; when it finishes, fillList finds rvNews null and skips the view work.
        if(rvNews != null)
            rvNews.setAdapter(null);

        unbinder.unbind();

        rootView = null;
        rdca = null;
        trackerMain = null;
        mLayoutManager = null;
    }

    //Functions
    //Update the news list
    private void updateList() {
        // Shows the spinner at once; the task stops it in onPostExecute because it is given this
        // swipe layout.
        swipeLayout.setRefreshing(true);
        rdca = new RestDataNewsAsync();
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    @SuppressWarnings("deprecation")
    private void fillList() {

        //Set swipecontainer Refreshing status
        if(swipeLayout != null)
            swipeLayout.setRefreshing(true);

        if(rvNews != null) {

            if(tvEmpty != null) {
                // The empty text shows only when there are no items and the list draws nothing.
                if (news.size() == 0 && rvNews.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.media_news_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                else
                    tvEmpty.setVisibility(View.GONE);
            }

            // The adapter is rebuilt on every call, which resets scrolling, so the first visible
            // position is read before and restored after.
            int pos = mLayoutManager.findFirstVisibleItemPosition();
            NewsAdapter itemAdapter = new NewsAdapter(mActivity, mContext, news, trackerMain);
            rvNews.setAdapter(itemAdapter);

            if (pos > 0)
                rvNews.scrollToPosition(pos);
        }

        //Set swipecontainer Refreshing status
        if(swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    private void resetList() {
        // A new list instance; a running task is cancelled so it does not add its results into
        // this new list in onPostExecute.
        if(rdca != null)
            rdca.cancel(false);
        news = new ArrayList<NewsItemBean>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    /**
     * Rest Service
     */
    public class RestDataNewsAsync extends AsyncTask<String, Void, String>
    {
        /**
         * Each task collects into its own lists; only onPostExecute, on the main thread, touches
         * the fragment's news list.
         */
        private ArrayList<NewsItemBean> resultsNews = new ArrayList<>();
        private ArrayList<AdBean> resultsAds = new ArrayList<>();
        private ProgressDialog dialog = null;
        private int itemsCount = 10;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        /**
         * Defaults to 0; both callers here call setPage before execute.
         */
        private int page = 0;

        @Override
        protected String doInBackground(String... urls)
        {
            try {

                //POST a json object
                HashMap<String, String> postData = new HashMap<>();
                postData.put("a","news");
                postData.put("images","Y");
                postData.put("source","Westerlo");
                postData.put("count", String.valueOf(itemsCount));
                postData.put("page", String.valueOf(page));
                postData.put("app_id", "YOUR_APP_ID");
                postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                //Http POST method
                String responseBody = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, postData, 1);

                // An empty or blank body adds nothing, so onPostExecute treats the page as the
                // last one.
                if (responseBody != null && responseBody.trim().length() > 0) {

                    JSONObject jaro = new JSONObject(responseBody);

                    if(jaro.getString("success")!=null){
                        // Items are read only when success is the text true in any letter case;
                        // any other value leaves both result lists empty.
                        if(Boolean.TRUE.toString().equalsIgnoreCase(jaro.getString("success"))){
                            JSONArray results = jaro.getJSONArray("data");

                            for (int i = 0; i < results.length(); i++){
                                // A post that fails to parse is logged and skipped; the other
                                // posts on the page are kept.
                                try {
                                    PostDataNews post = new PostDataNews((JSONObject) results.get(i));
                                    resultsNews.add(new NewsItemBean(NewsAdapter.TYPE_NEWS, post, null));
                                } catch (JSONException e) {
                                    Log.e("AppLog", "RestDataNewsControllerAsync: " + e.getMessage());
                                }
                            }

                            if(jaro.has("ads")) {
                                JSONArray adsArray = jaro.getJSONArray("ads");
                                Gson gson = new Gson();

                                for (int i = 0; i < adsArray.length(); i++) {
                                    try {
                                        // Each ad is mapped with Gson from its JSON text; one bad
                                        // ad is skipped without losing the rest.
                                        AdBean ad = gson.fromJson(adsArray.get(i).toString(), AdBean.class);
                                        resultsAds.add(ad);
                                    } catch (JSONException | JsonSyntaxException e) {
                                        Log.e("AppLog", "RestDataNewsControllerAsync: " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }

            }
            catch (MalformedURLException e) {
                Log.e("AppLog", "RestDataNewsControllerAsync1: " + e.getMessage());
            }
            catch (IOException e) {
                // A network failure also posts NoInternet on the bus; the task then finishes with
                // no items.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("AppLog", "RestDataNewsControllerAsync2: " + e.getMessage());
            }
            catch (ParseException e) {
                Log.e("AppLog", "RestDataNewsControllerAsync3: " + e.getMessage());
            }
            catch (JSONException e) {
                Log.e("AppLog", "RestDataNewsControllerAsync4: " + e.getMessage());
            }
            //HTTP POST DATA - END

            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... progress) {}

        @Override
        protected void onPostExecute(String result) {

            // Ads are inserted only when the page brought news. A page with ads but no posts adds
            // nothing and ends paging.
            if(resultsNews.size() > 0) {
                news.addAll(resultsNews);

                for(int i = 0; i < resultsAds.size(); i++) {
                    AdBean ad = resultsAds.get(i);
                    // Positions count over the whole news list, not just this page, and i shifts
                    // each one by the ads already inserted from this response. For example, with
                    // 10 items and two ads at position 3, the first goes to index 3 and the second
                    // to 3 + 1 = 4, right after it.
                    int adPos = ad.getPosition() + i;
                    // Skips out-of-range positions and never places an ad where another ad already
                    // is; the end of the list is allowed.
                    if(adPos >= 0 && adPos <= news.size() && (adPos == news.size() || news.get(adPos).getItemType() != NewsAdapter.TYPE_AD))
                        news.add(adPos, new NewsItemBean(NewsAdapter.TYPE_AD, null, ad));
                }

                // With count 10, a page of 7 parsed posts marks the end; posts that failed to
                // parse lower this number too.
                if(resultsNews.size() < itemsCount)
                    lastPage = true;
            }
            else {
                lastPage = true;
            }

            //Dismiss dialog if there is a progress dialog
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            //Set swipe container refreshing to false, since it is refreshed
            if(swipeLayout != null)
                swipeLayout.setRefreshing(false);

            // fillList rebuilds the adapter from the updated list. loadingMore is cleared
            // afterwards, so only then may the scroll listener ask for the next page.
            fillList();

            loadingMore = false;
        }

        @Override
        protected void onPreExecute() {
            // The blocking dialog appears only when setShowDialog(true) was called before execute.
            if(showDialog) {
                dialog = new ProgressDialog(mActivity,ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        //Dialog setter
        public void setShowDialog(boolean dialog) {
            this.showDialog = dialog;
        }
        //Items count setter
        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }
        //Swipe layout setter
        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
        //Page setter
        public void setPage(int page) {
            this.page = page;
        }
    }

    //Set the layout
    @SuppressWarnings("deprecation")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu, so only news_menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.news_menu, menu);
    }

    //Menu on click item event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_news_refresh:
                // Works like pull-to-refresh, but the list is first scrolled to the top.
                rvNews.scrollToPosition(0);
                resetList();
                updateList();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
