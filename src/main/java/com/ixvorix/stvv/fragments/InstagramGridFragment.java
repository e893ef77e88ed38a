/*
 * Shows Instagram posts in a three-column grid, fetched page by page, with pull-to-refresh, a menu
 * refresh and a full-screen preview when a post is tapped. The post list and paging state are
 * static, so they are shared by every instance and outlive the view, which lets a recreated view
 * redraw from the cache without a request. Each load runs a RestDataInstagramAsync: it POSTs the
 * page parameters and parses the JSON into posts off the main thread, then appends them to the
 * list, updates the paging flags and rebuilds the adapter through fillList. A refresh resets the
 * static state first, and any task started before that reset discards its result.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.PostItemInstagramGridRVAdapter;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News Instagram Fragment: Displays instagram news items
 * Receives: news items from Instagram
 */
public class InstagramGridFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    //News items cache
    public static ArrayList<InstagramPost> news = new ArrayList<>();
    /**
     * Number of the last requested page, starting at 1. A scroll load increments it before
     * building its task, so the first scroll load asks for page 2.
     */
    public static int page = 1;
    /**
     * Set when a scroll load starts and cleared at the end of onPostExecute. onScrolled fires
     * repeatedly at the bottom, and this flag keeps it from starting a second page while one is in
     * flight.
     */
    public static boolean loadingMore = false;
    /**
     * Set when a page returns fewer posts than requested, or none. It stops scroll loads until
     * resetList clears it.
     */
    public static boolean lastPage = false;
    @BindView(R.id.ig_swipe_container) SwipeRefreshLayout swipeLayout;
    //UI
    @BindView(R.id.lvMediaIG) RecyclerView lv;
    @BindView(R.id.empty_instagram_news) TextView tvEmpty;
    /**
     * The preview dialog shown most recently, kept so closeImage can dismiss it.
     */
    InstagramPreviewDialogFragment imagePreviewDialog;
    private Activity mActivity;
    private Context mContext;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Only the latest task is kept here. Earlier tasks keep running and are told apart in
     * onPostExecute by the list they captured.
     */
    private RestDataInstagramAsync rdca = null;
    private Tracker trackerMain = null;
    private LinearLayoutManager mLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        //Open first page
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
        rootView = inflater.inflate(R.layout.fragment_instagram_grid, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        //Google analytics news tracker
        try {
            // The cast fails unless the host is StadiaHome. Any failure here is only logged, so
            // trackerMain may be null when it reaches the adapter.
            StadiaHome currentActivity = (StadiaHome) mActivity;
            trackerMain = currentActivity.getTrackerMain();
            trackerMain.setScreenName("News Instagram");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubApp", "Invalid tracker");
        }

        //Setup refresh
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        lv.setHasFixedSize(true);

        // Stored as a LinearLayoutManager, which GridLayoutManager extends. The scroll code needs
        // only the position lookups that the base class provides.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);

        lv.addItemDecoration(new SpacesItemDecoration(1));

        lv.setLayoutManager(mLayoutManager);

        // pagination on scroll
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // allow pull-to-refresh only when the top of the list is visible
                if (mLayoutManager != null && swipeLayout != null) {
                    // This returns -1 when no item is fully visible, and that value also
                    // re-enables refresh.
                    if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        swipeLayout.setEnabled(false);
                    } else {
                        swipeLayout.setEnabled(true);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // Fires when the last item is on screen. For example, with 30 items, first visible
                // 21 and 9 children, 21 + 9 = 30 and a load starts.
                if ((visibleItemCount + firstVisibleItem) == totalItemCount && totalItemCount != 0) {
                    // load the next page once the end of the list is reached
                    if (!loadingMore && !lastPage) {
                        page++;
                        // to avoid multiple calls
                        loadingMore = true;
                        // get data using api call
                        rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
                        rdca.setItemsCount(10);
                        // This task will not clear the refresh spinner itself, although fillList
                        // still sets it on and off.
                        rdca.setSwipeLayout(null);
                        rdca.setPage(page);
                        rdca.execute("");

                    }
                }
            }
        });

        //News items loading
        if (news.size() == 0) {
            firstLoad = true;
        } else {
            firstLoad = false;
            fillList();
        }
        if (firstLoad) {
            updateList();
        }

        //Open first page
        firstLoad = false;

        //Return view
        return rootView;

    }

    @Override
    public void onRefresh() {
        // The reset must come first, so that the new task captures the fresh list and page 1.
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

        //Reset adapter
        if (lv != null) {
            // Detaching the adapter releases it; it was built with the activity and this fragment.
            lv.setAdapter(null);
        }

        //UNBIND ButterKnife
        this.unbinder.unbind();

        //Memory clean up
        rootView = null;
        rdca = null;
        trackerMain = null;
        mLayoutManager = null;
    }

    /**
     * Requests whatever page the shared counter holds, which is 1 on first load or after
     * resetList. It passes the swipe layout so the task clears the spinner when it finishes.
     */
    private void updateList() {

        //Update news items
        swipeLayout.setRefreshing(true);
        rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");

    }

    /**
     * Builds a new adapter over the shared list on every call, then scrolls back to the old first
     * visible position. Without that scroll, an appended page would jump the grid back to the top.
     */
    private void fillList() {

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        //Update UI
        if (lv != null) {

            //Display empty label
            if (tvEmpty != null) {
                // The empty label appears only when there are no posts and no child views, for
                // example after a first load that failed or returned nothing.
                if (news.size() == 0 && lv.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.ig_news_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }

            //Update news items
            int position = mLayoutManager.findFirstVisibleItemPosition();
            PostItemInstagramGridRVAdapter adapter = new PostItemInstagramGridRVAdapter(mActivity, mContext, news, trackerMain, this);
            lv.setAdapter(adapter);

            //Keep position
            if (position > 0) {
                lv.scrollToPosition(position);
            }

        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }

    }

    /**
     * Resets the list so it loads from the beginning
     */
    private void resetList() {
        // A new list object is used rather than clear(). Tasks already running still hold the old
        // list as target, so they drop their results.
        news = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.ig_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            //Refresh instagram items
            case R.id.action_ig_refresh: {
                // Scrolls to the top before the reset, so the rebuilt grid starts at position 0.
                lv.scrollToPosition(0);
                resetList();
                updateList();
                break;
            }
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Open a selected news post image if present
     *
     * @param position position from news items
     */
    public void openImageAtPosition(int position) {
        try {
            // Any exception while creating or showing the dialog is swallowed, so the tap simply
            // does nothing.
            imagePreviewDialog = InstagramPreviewDialogFragment.newInstance();
            // The dialog gets its own copy of the list: a page the grid appends later must not
            // change the open pager's contents.
            imagePreviewDialog.news = new ArrayList<>(news);
            // Indexes the copy, which matches the grid at the moment of the tap.
            imagePreviewDialog.openPosition = position;
            imagePreviewDialog.show(getChildFragmentManager(), "InstagramPreviewDialogFragment");
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Close the preview image dialog fragment if opened
     */
    public void closeImage() {
        if (imagePreviewDialog != null) {
            imagePreviewDialog.dismiss();
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets the space on its left, right and bottom. Only adapter position 0 also
            // gets it on top.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0)
                outRect.top = space;
            else
                outRect.top = 0;
        }
    }

    public class RestDataInstagramAsync extends AsyncTask<String, Void, String> {

        /**
         * Filled on the background thread and read only in onPostExecute, which runs after
         * doInBackground returns.
         */
        private ArrayList<InstagramPost> results = new ArrayList<>();
        // The list this task was started for; resetList() replaces it with a new one.
        private final ArrayList<InstagramPost> target = news;
        private ProgressDialog dialog = null;
        private String rssUrl = null;

        /**
         * The page size sent to the server, and the threshold below which a page counts as the
         * last one. The callers here set it to 10.
         */
        private int itemsCount = 25;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        /**
         * Shadows the fragment's static page. It holds the value copied in by setPage, so a later
         * increment does not change what this task requests.
         */
        private int page = 0;

        public RestDataInstagramAsync(String url) {
            this.rssUrl = url;
        }

        @Override
        protected void onPreExecute() {

            //Init and show progress dialog
            if (this.showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }

        }

        @Override
        protected String doInBackground(String... params1) {
            // A null URL returns "Invalid Url" without making a request. onPostExecute ignores the
            // returned string, so the empty results mark the last page.
            if (rssUrl != null) {
                try {
                    //Get JSON response
                    HashMap<String, String> params = new HashMap<>();
                    params.put("a", "instagram");
                    params.put("count", String.valueOf(itemsCount));
                    params.put("page", String.valueOf(page));
                    // Zero-based offset of the first post. Page 3 with 10 per page gives (3 - 1) *
                    // 10 = 20, and a page of 0 or less gives 0.
                    params.put("from", String.valueOf(page > 0 ? ((page - 1) * itemsCount) : 0));
                    params.put("limit", String.valueOf(itemsCount));

                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // A blocking network call, which is allowed here because doInBackground runs
                    // off the main thread.
                    String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, params, 1);

                    //Convert JSON to news items
                    if (response != null && response.trim().length() > 0) {
                        JSONObject j = new JSONObject(response);
                        // getString throws if "success" is missing. That exception lands in the
                        // generic catch and leaves results empty.
                        if (j.getString("success") != null && "true".equalsIgnoreCase(j.getString("success"))) {

                            //Get Json array from response
                            JSONArray jArray = j.getJSONArray("data");

                            //Create post items from array
                            Gson gson = new Gson();
                            for (int i = 0; i < jArray.length() && i <= itemsCount; i++) {
                                 // Each array element is turned back into JSON text and mapped to
                                 // an InstagramPost by Gson.
                                 results.add(gson.fromJson(jArray.get(i).toString(), InstagramPost.class));
                            }
                        }
                    }

                } catch (MalformedURLException e) {
                    Log.e("ClubApp", "RestDataNewsControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network failure also posts NoInternet(true) on the event bus. In every
                    // catch, results keeps any posts parsed before the failure.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("ClubApp", "RestDataNewsControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("ClubApp", "RestDataNewsControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("ClubApp", "RestDataNewsControllerAsync: " + e.getMessage());
                }
            } else {
                return "Invalid Url";
            }

            return "Executed";

        }

        @Override
        protected void onPostExecute(String result) {

            // A task started before resetList() belongs to the old list; its page is dropped and
            // the paging state of the new list is left alone.
            if (target != news) {
                // The dialog is still dismissed, so it cannot outlive the dropped task.
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                return;
            }

            // With 10 requested, 7 returned appends 7 and sets lastPage, and 10 returned leaves
            // paging open. 0 returned, including after a failed request, also ends paging.
            if (results.size() > 0) {
                news.addAll(results);
                if (results.size() < itemsCount) {
                    lastPage = true;
                }
            } else {
                lastPage = true;
            }

            //Hide dialog
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            //Hide loader
            if (this.swipeLayout != null) {
                // Only the task from updateList holds a swipe layout; scroll tasks pass null.
                this.swipeLayout.setRefreshing(false);
            }

            //Fill list
            fillList();

            // on getting data disable loading
            loadingMore = false;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * The setters must be called before execute(), because onPreExecute and doInBackground
         * read these fields.
         */
        public void setShowDialog(boolean show) {
            this.showDialog = show;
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

}
