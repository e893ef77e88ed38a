/*
 * Shows a paged, pull-to-refresh list of gallery posts with ads mixed in, loading each page from a
 * remote feed in a background task. onCreateView binds the views and either starts the first fetch
 * or rebuilds the adapter from items kept across view recreation. Scrolling to the end fetches the
 * next page, while a swipe or the refresh menu item resets paging and fetches page 1.
 * RestDataGalleryAsync parses the JSON response off the main thread, then on the main thread
 * appends to the shared galleryItems list, places ads, updates lastPage and loadingMore, and calls
 * fillList to rebuild the adapter.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.ixvorix.stvv.rest.adapter.GalleryAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.GalleryItemBean;
import com.ixvorix.stvv.rss.PostDataGallery;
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

public class GalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Accumulates every loaded page in display order, with ad entries inserted among the posts;
     * the adapter is built straight from this list, and resetList replaces it rather than clearing
     * it.
     */
    public ArrayList<GalleryItemBean> galleryItems = new ArrayList<>();

    private Activity mActivity;

    private Context mContext;

    private Unbinder unbinder;
    private View rootView;

    @BindView(R.id.gallery_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rvGallery)
    RecyclerView rvGallery;

    @BindView(R.id.empty_gallery)
    TextView tvEmpty;

    private GridLayoutManager mLayoutManager;
    /**
     * Next page to request, starting at 1; the scroll listener increments it before each load-more
     * fetch and resetList sets it back to 1.
     */
    public int page = 1;
    /**
     * Guards against launching a second load-more task while one is running; it is set on launch
     * and cleared at the end of onPostExecute.
     */
    public boolean loadingMore = false;
    /**
     * Set once a response returns no items or fewer than the requested count, which stops further
     * load-more fetches until a reset.
     */
    public boolean lastPage = false;

    private RestDataGalleryAsync rdca = null;
    private Tracker trackerMain = null;

    private DividerItemDecoration itemDecorator;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Decides in onCreateView whether a fetch is needed; it is true for a new fragment and is
     * cleared after the first view is built, so a recreated view with items reuses them.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        galleryItems = new ArrayList<>();
        page = 1;
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context, not the activity, is kept for profile lookups and the adapter.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Analytics failures, including an activity that is not a StadiaHome, are only logged so
        // the screen still builds.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Gallery");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        rvGallery.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvGallery.setLayoutManager(mLayoutManager);
        rvGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                //get number of visible children
                int visibleItemCount = recyclerView.getChildCount();
                //get total number of items
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Fires when the last adapter item is on screen: with 10 items, first visible
                // position 6 and 4 visible children, 6 + 4 = 10 triggers a fetch of the next page;
                // an empty list never triggers.
                if ((visibleItemCount + firstVisibleItem) == totalItemCount && totalItemCount != 0)
                {
                    if (!loadingMore && !lastPage) {
                        page++;
                        loadingMore = true;
                        rdca = new RestDataGalleryAsync();
                        rdca.setItemsCount(10);
                        // A load-more fetch passes no swipe layout, so the pull-to-refresh spinner
                        // is not stopped by this task.
                        rdca.setSwipeLayout(null);
                        rdca.setPage(page);
                        rdca.execute("");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only while the first item is fully visible (position
                // 0) or none is (-1), so swiping down mid-list scrolls instead of refreshing.
                if (mLayoutManager != null && swipeLayout != null) {
                    int topRowVerticalPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    swipeLayout.setEnabled(topRowVerticalPosition <= 0);
                }
            }
        });

        // Items that survived a destroyed view are shown again without a new request; an empty
        // list forces a fetch.
        if (galleryItems.size() == 0) {
            firstLoad = true;
        } else {
            fillList();
        }
        if (firstLoad) {
            updateList();
        }
        firstLoad = false;
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Resetting first cancels any running task and clears paging, so the refreshed page 1 does
        // not get appended after stale items.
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
        if (rvGallery != null) {
            // Detaching the adapter before unbinding drops the RecyclerView's hold on it;
            // ButterKnife's unbind then nulls the bound views, which the null checks in fillList
            // rely on.
            rvGallery.setAdapter(null);
        }

        unbinder.unbind();
        rootView = null;
        rdca = null;
        trackerMain = null;
        mLayoutManager = null;
    }

    private void updateList() {
        // The spinner shows until onPostExecute stops it through the swipe layout handed to the
        // task.
        swipeLayout.setRefreshing(true);
        rdca = new RestDataGalleryAsync();
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    private void fillList() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        // The bound views are null after onDestroyView, so a task that finishes later skips the
        // view updates.
        if ((rvGallery != null)) {
            if (tvEmpty != null) {
                // The empty message needs both an empty item list and no child views currently
                // laid out.
                if (galleryItems.size() == 0 && rvGallery.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.media_gallery_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }

            // A fresh adapter is built on each fill, so the first visible position is read
            // beforehand and restored afterwards to keep the user's place when a page is appended.
            int index = mLayoutManager.findFirstVisibleItemPosition();
            GalleryAdapter itemsAdapter = new GalleryAdapter(mActivity, mContext, galleryItems, trackerMain);
            rvGallery.setAdapter(itemsAdapter);
            if (index > 0){
                rvGallery.scrollToPosition(index);
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * A new list is made rather than cleared, and a task still running is cancelled so that its
     * results are not appended to the new list.
     */
    private void resetList() {
        if (rdca != null) {
            rdca.cancel(false);
        }
        galleryItems = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host's menu items are cleared, so only the items from news_menu appear while this
        // fragment is shown.
        menu.clear();
        inflater.inflate(R.menu.news_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_news_refresh) {
            // The refresh item also scrolls to the top before reloading, unlike a swipe, which can
            // only start from the top.
            rvGallery.scrollToPosition(0);
            resetList();
            updateList();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page of gallery posts and ads; the setters must be called before execute, since
     * doInBackground reads itemsCount and page and onPostExecute reads swipeLayout.
     */
    public class RestDataGalleryAsync extends AsyncTask<String, Void, String> {

        /**
         * Filled only on the background thread and read in onPostExecute, after doInBackground has
         * finished.
         */
        private final ArrayList<GalleryItemBean> resultsGallery = new ArrayList<>();
        private final ArrayList<AdBean> resultsAds = new ArrayList<>();
        private ProgressDialog dialog = null;
        private int itemsCount = 10;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        /**
         * Defaults to 0, so each caller sets it from the fragment's page before execute.
         */
        private int page = 0;

        @Override
        protected String doInBackground(String... params) {

            try {

                // The request asks for itemsCount posts of the given page, identified by app id
                // and the current customer id.
                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("a", "gallery");
                requestMap.put("count", String.valueOf(itemsCount));
                requestMap.put("page", String.valueOf(page));
                requestMap.put("app_id", "YOUR_APP_ID");

                requestMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                String urlStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, requestMap, 1);
                // An empty or blank response leaves both result lists empty, which onPostExecute
                // treats as the last page.
                if (urlStr != null && urlStr.trim().length() > 0) {

                    JSONObject jObject = new JSONObject(urlStr);

                    // Items are read only when success is "true" in any letter case; a missing
                    // success key throws JSONException, caught below, and yields no items.
                    if (jObject.getString("success") != null && "true".equalsIgnoreCase(jObject.getString("success"))) {

                        JSONArray arrayItems = jObject.getJSONArray("data");
                        for (int i = 0; i < arrayItems.length(); i++) {
                            // A malformed entry is logged and skipped, so one bad post does not
                            // drop the rest of the page.
                            try {
                                resultsGallery.add(new GalleryItemBean(GalleryAdapter.TYPE_GALLERY_ITEM, new PostDataGallery((JSONObject) arrayItems.get(i)), null));
                            } catch (JSONException je) {
                                Log.e("SCWesterlo", "RestDataGalleryControllerAsync: " + je.getMessage());
                            }
                        }

                        if(jObject.has("ads") ){
                            JSONArray arrayApps = jObject.getJSONArray("ads");
                            Gson gson = new Gson();
                            for (int i = 0; i < arrayApps.length(); i++) {
                                try {
                                    // Each ad is decoded by Gson from its JSON text; entries that
                                    // fail to parse are skipped individually.
                                    resultsAds.add(gson.fromJson(arrayApps.get(i).toString(), AdBean.class));
                                } catch (JSONException | JsonSyntaxException je) {
                                    Log.e("SCWesterlo", "RestDataGalleryControllerAsync: " + je.getMessage());
                                }
                            }
                        }


                    }
                }
            } catch (MalformedURLException me) {
                Log.e("SCWesterlo", "RestDataGalleryControllerAsync1: " + me.getMessage());
            } catch (IOException ie) {
                // A network failure posts a NoInternet event on the shared bus so subscribers can
                // react, and the page ends empty.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataGalleryControllerAsync2: " + ie.getMessage());
            } catch (ParseException pe) {
                Log.e("SCWesterlo", "RestDataGalleryControllerAsync3: " + pe.getMessage());
            } catch (JSONException je) {
                Log.e("SCWesterlo", "RestDataGalleryControllerAsync4: " + je.getMessage());
            }
            // The returned string is not used by onPostExecute, which works from the result lists.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {


            // Ads are placed only when the page has posts; an empty page adds nothing and marks
            // the last page.
            if (resultsGallery.size() > 0) {
                galleryItems.addAll(resultsGallery);
                for (int i=0; i<resultsAds.size(); i++){
                    int pos = i;
                    AdBean adBean = resultsAds.get(i);
                    // Each ad's position is offset by its index to account for ads inserted before
                    // it: ads at 3 and 7 in a 10-item list land at indices 3 and 8.
                    pos = pos + adBean.getPosition();
                    // Positions index the whole accumulated list; a negative position or one past
                    // the end is dropped, and one exactly at the end appends.
                    if (pos >= 0 && pos <= galleryItems.size()){
                        if (pos != galleryItems.size()){
                            // An ad is not placed where another ad already sits, so a slot already
                            // holding an ad is skipped rather than stacked.
                            if (galleryItems.get(pos).getItemType() != GalleryAdapter.TYPE_AD){
                                galleryItems.add(pos, new GalleryItemBean(GalleryAdapter.TYPE_AD, null, adBean));
                            }
                        } else {
                            galleryItems.add(new GalleryItemBean(GalleryAdapter.TYPE_AD, null, adBean));
                        }
                    }
                }

                // A short page, such as 7 posts when 10 were requested, means the feed has no more
                // pages.
                if (resultsGallery.size() < itemsCount) {
                    lastPage = true;
                }
            } else {
                lastPage = true;
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }

            // The adapter is rebuilt even when nothing was added, so the empty message and spinner
            // reflect the result.
            fillList();
            // Cleared last so the scroll listener can launch the next page only after this one is
            // shown.
            loadingMore = false;
        }

        @Override
        protected void onPreExecute() {
            // A blocking dialog appears only if setShowDialog(true) was called before execute; the
            // fragment's callers do not call it.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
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

        /**
         * The spinner to stop when the task ends; null means no spinner is touched.
         */
        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        public void setPage(int page) {
            this.page = page;
        }

    }
}
