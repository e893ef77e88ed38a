/*
 * Shows a pull-to-refresh list of TV videos that loads more pages as the user scrolls to the
 * bottom. Each load starts a RestDataVideoTvAsync request for ten items of the current page.
 * Between onResume and onPause the fragment is registered on the shared bus, and
 * onRestDataVideoTvAsync rebuilds the adapter from the static videos list and keeps the scroll
 * position. The static page and flag fields are shared by the scroll listener, the refresh paths
 * and the event handler. Tapping a row opens WebViewVideoActivity with the link stored on the
 * row's title label.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.RestDataVideoTvAsyncFinished;
import com.ixvorix.stvv.rest.RestDataVideoTvAsync;
import com.ixvorix.stvv.rest.adapter.VideoTvAdapter;
import com.ixvorix.stvv.rest.bean.PostDataVideoTv;

import java.util.ArrayList;

public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * These fields are static, so the list, page and paging flags are shared by every instance;
     * onCreate resets them for a new instance, and a recreated view reuses the loaded videos
     * instead of starting over.
     */
    public static ArrayList<PostDataVideoTv> videos = new ArrayList<PostDataVideoTv>();
    public static int page = 1;
    /**
     * Set when a scroll-triggered request starts and cleared by resetList or a successful result
     * event, so reaching the bottom starts only one request at a time.
     */
    public static boolean loadingMore = false;
    public static boolean lastPage = false;
    @BindView(R.id.video_tv_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.lvMediaVideoTv)
    ListView lv;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private View rootView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the most recent request so resetList can cancel it before the list and page are reset.
     */
    private RestDataVideoTvAsync rdca = null;

    private Tracker trackerMain = null;
    /**
     * Decides whether onCreateView fetches the page or only redraws the videos already held, and
     * whether that fetch shows a dialog.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the media refresh action does not
        // appear.
        setHasOptionsMenu(true);
        // A new instance starts again at page 1 with an empty list.
        resetList();
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Stores the application context, which is passed to analytics, the requests and the
        // adapter.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, VideoFragment.class.getSimpleName(), VideoFragment.class.getSimpleName());
        // Registering here, and unregistering in onPause, means result events are only handled
        // while the fragment is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Any exception from unregistering is logged instead of being thrown out of onPause.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("SCWesterlo", "StadiaHome: " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_media_video_tv, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        try {
            // If the activity is not a StadiaHome or has no tracker, the error is only logged.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Media");
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        TextView emptyRaPostTv = rootView.findViewById(android.R.id.empty);

        lv.setEmptyView(emptyRaPostTv);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                                   @Override
                                   public void onScrollStateChanged(AbsListView view, int scrollState) {
                                   }

                                   @Override
                                   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                       boolean enable = false;
                                       // Pull-to-refresh is allowed only when the first row sits
                                       // exactly at the top. For example, with row 0 visible but
                                       // its top at -20, swiping stays disabled so that scrolling
                                       // up is not taken as a refresh.
                                       if (lv != null && lv.getChildCount() > 0) {
                                           boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                                           boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                                           enable = firstItemVisible && topOfFirstItemVisible;
                                       }
                                       if (enable) {
                                           swipeLayout.setEnabled(true);
                                       } else {
                                           swipeLayout.setEnabled(false);
                                       }


                                       // check if we reached the bottom of the list
                                       if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !loadingMore) {
                                           // check if we still need to load more items.
                                           if (!lastPage) {
                                               // For example, with 5 visible rows starting at row 5
                                               // of 10, 5 + 5 == 10, so page goes from 1 to 2 and
                                               // that page is requested.
                                               page++;
                                               // reached the end, fetch more items
                                               loadingMore = true;
                                               rdca = new RestDataVideoTvAsync(mActivity, mContext);
                                               rdca.setItemsCount(10);
                                               rdca.setShowDialog(true);
                                               // Paging requests pass no swipe layout and show a
                                               // dialog, so the top refresh spinner is not used for
                                               // them.
                                               rdca.setSwipeLayout(null);
                                               rdca.setPage(page);
                                               rdca.execute("");
                                           }
                                       }
                                   }
                               }
        );

        //Enable scrolling
        if (Build.VERSION.SDK_INT >= 21) {
            lv.setNestedScrollingEnabled(true);
        }

        // An empty shared list forces a real fetch even when the view is only being recreated.
        if (videos.size() == 0) {
            firstLoad = true;
        }

        // A recreated view shows the videos already loaded instead of fetching the page again.
        if (firstLoad)
            updateList();
        else
            onRestDataVideoTvAsync(new RestDataVideoTvAsyncFinished(true));

        // Cleared after the first view, so later refreshes in this instance request without the
        // dialog.
        firstLoad = false;

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops every loaded page and starts again at page 1.
        resetList();
        updateList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound views, so lv may be null afterwards; the listeners
        // and the event handler check for that.
        unbinder.unbind();

        rootView = null;
        rdca = null;
        trackerMain = null;
    }

    private void updateList() {


        // Shows the spinner at once. The swipe layout is passed to the request below.
        swipeLayout.setRefreshing(true);

        rdca = new RestDataVideoTvAsync(mActivity, mContext);
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setShowDialog(firstLoad);
        rdca.setSwipeLayout(swipeLayout);


        rdca.execute("");
    }

    private void resetList() {
        if (rdca != null) {
            // Only asks the pending request to cancel. A result that has already been posted can
            // still reach the handler.
            rdca.cancel(false);
        }
        // Assigns a new list object instead of clearing the old one. The next result event builds
        // a fresh adapter over this list.
        videos = new ArrayList<PostDataVideoTv>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so the media menu is not added twice.
        menu.clear();
        inflater.inflate(R.menu.media_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.action_media_refresh) {
            // Scrolls to the top first so the refreshed first page is in view.
            lv.setSelectionFromTop(0, 0);
            resetList();
            updateList();
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onRestDataVideoTvAsync(RestDataVideoTvAsyncFinished event) {

        if (event.isSuccess() && lv != null) {

            // The empty label is looked up through the activity, not rootView. If it is not found,
            // only the list is updated.
            final TextView tv = mActivity.findViewById(R.id.empty_media_video_tv);

            if (tv != null) {
                // The empty message appears only when both the shared list and the ListView have
                // no rows. Otherwise it is hidden.
                if (videos.size() == 0 && lv.getChildCount() == 0) {
                    tv.setText(mActivity.getString(R.string.media_video_empty));
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            // The first visible position is read before the adapter is replaced and restored
            // afterwards. For example, a user at row 12 stays at row 12 after page 3 is added,
            // aligned to the top edge.
            int index = lv.getFirstVisiblePosition();

            VideoTvAdapter listAdapter = new VideoTvAdapter(mActivity, mContext, R.layout.item_video_tv, videos);

            lv.setAdapter(listAdapter);

            listAdapter.notifyDataSetChanged();

            lv.setSelectionFromTop(index, 0);

            // Clearing the flag here lets the next time the list reaches the bottom request the
            // following page.
            loadingMore = false;

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    TextView txt = view.findViewById(R.id.postTitleTvLabel);

                    // The row's link is stored as the tag of its title label. A row without a tag
                    // does nothing when tapped.
                    final String link = txt.getTag() != null ? txt.getTag().toString() : null;

                    if (link != null) {
                        trackerMain.send(new HitBuilders.EventBuilder()
                                .setCategory("UI")
                                .setAction("Video")
                                .setLabel("Video TV Open")
                                .build());

                        Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                        // The link and title are passed as extras named link and title.
                        intent.putExtra("link", link);
                        if (txt != null) {
                            intent.putExtra("title", txt.getText());
                        }
                        mActivity.startActivity(intent);
                    }
                }

            });
        }
    }
}
