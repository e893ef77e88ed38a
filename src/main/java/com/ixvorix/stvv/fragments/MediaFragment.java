/*
 * Shows a paged list of feed videos in a one-column grid, with pull-to-refresh, a menu refresh
 * action and a button that opens a YouTube link. Each load is handed to
 * RestDataVideoControllerAsync, and the list is redrawn when a RestDataVideoControllerFinished
 * event reaches onRestDataVideoControllerAsync through the Otto bus, which the fragment joins only
 * between onResume and onPause. The static videos, page, loadingMore and lastPage fields are
 * shared state: onCreate and resetList clear them, the scroll listener advances page, and the
 * adapter is built on whatever list videos holds at the time. onCreateView needs onAttach to have
 * stored the activity, because it starts the first load with it.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.RestDataVideoControllerFinished;
import com.ixvorix.stvv.rest.RestDataVideoControllerAsync;
import com.ixvorix.stvv.rest.adapter.VideoAdapter;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.util.ArrayList;

public class MediaFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it outlives the view and the fragment instance; this class only ever replaces it
     * with an empty list and never adds to it.
     */
    public static ArrayList<VideoItemBean> videos = new ArrayList<>();
    /**
     * One-based page number sent with each request; the scroll listener increments it before
     * asking, so the first request made by scrolling is for page 2.
     */
    public static int page = 1;
    /**
     * loadingMore blocks a second page request while one is still open. Nothing in this class sets
     * lastPage to true or clears loadingMore after a page arrives; RestDataVideoControllerAsync does.
     */
    public static boolean loadingMore = false, lastPage = false;
    @BindView(R.id.video_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.lvMediaVideo)
    RecyclerView rvVideo;
    @BindView(R.id.rlOpenWith)
    RelativeLayout rlOpenWith;
    private View rootView;
    private Unbinder unbinder;
    private GridLayoutManager mLayoutManager;
    private Activity mActivity;
    private Context mContext;
    private RestDataVideoControllerAsync rdca = null;
    private Tracker trackerMain = null;
    /**
     * Decides in onCreateView whether a request is made and, in updateList, whether that request
     * shows a dialog.
     */
    private boolean firstLoad = true;
    private FirebaseAnalytics mFirebaseAnalytics;

    public MediaFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The static fields would otherwise keep the videos and page of an earlier instance of
        // this fragment, so every new instance starts again from page 1.
        videos = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // The application context goes to the requests and the adapter, while the activity itself
        // is used for views and strings.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here, such as a host that is not StadiaHome, is only logged; trackerMain may
        // then be null and is passed to VideoAdapter as it is.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Media");
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        rlOpenWith.setVisibility(View.VISIBLE);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        rvVideo.setHasFixedSize(true);
        // A span count of 1 makes the grid behave as a single-column list.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvVideo.setLayoutManager(mLayoutManager);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // Example: with 10 items, the first visible at position 6 and 4 children attached,
                // 6 + 4 = 10, so the next page is requested. The zero check stops a request on an
                // empty list, and the two flags stop duplicates and requests past the end.
                if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount && totalItemCount != 0
                        && !loadingMore && !lastPage) {
                    page++;
                    loadingMore = true;
                    rdca = new RestDataVideoControllerAsync(mActivity, mContext, HttpUtilsLinks.FEED_URL);
                    rdca.setItemsCount(25);
                    rdca.setShowDialog(true);
                    // Unlike updateList, no swipe layout is passed, so a page added by scrolling
                    // is not tied to the pull-to-refresh spinner.
                    rdca.setSwipeLayout(null);
                    rdca.setPage(page);
                    rdca.execute("");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both can be null once onDestroyView has unbound the views.
                if(mLayoutManager != null && swipeLayout != null) {
                    // Pull-to-refresh works only while the first item is fully visible; a result
                    // of -1 for an empty list also leaves it enabled.
                    if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        swipeLayout.setEnabled(false);
                    } else {
                        swipeLayout.setEnabled(true);
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rvVideo.setNestedScrollingEnabled(true);
        }

        // An empty list forces a fresh request even when the view is rebuilt from the back stack.
        if(videos.size() == 0) {
            firstLoad = true;
        }

        // Loads on the first view creation or when nothing was loaded; a return from the back stack
        // shows the videos already loaded. Only the first load shows the dialog, because firstLoad
        // is cleared straight after.
        if (firstLoad)
            updateList();
        else
            onRestDataVideoControllerAsync(new RestDataVideoControllerFinished(true));
        firstLoad = false;

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Events posted while the fragment is paused are not received, so a load that finishes
        // then is not drawn until the next event or view creation.
        BusProvider.getInstance().register(this);

        // Failures, such as a missing action bar or a host of another type, are ignored and the
        // title stays as it was.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section7);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section7));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("SCWesterlo", "StadiaHome: " + e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Cancels and clears before loading, so the refresh asks for page 1.
        resetList();
        updateList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls swipeLayout, rvVideo and rlOpenWith; updateList must not run after this point.
        unbinder.unbind();

        rootView = null;
        // Only drops the reference, so a later resetList has nothing to cancel.
        rdca = null;
        trackerMain = null;
    }

    /**
     * Requests the page held in page (1 after a reset) and passes the swipe layout, unlike the
     * request made by scrolling. It needs bound views, because it starts the spinner first.
     */
    private void updateList() {
        swipeLayout.setRefreshing(true);
        rdca = new RestDataVideoControllerAsync(mActivity, mContext, HttpUtilsLinks.FEED_URL);
        rdca.setItemsCount(25);
        rdca.setPage(page);
        rdca.setShowDialog(firstLoad);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    private void resetList() {
        if (rdca != null) {
            // Stops the previous request, if any, before the shared state is reset.
            rdca.cancel(false);
        }
        // A new list rather than clear(): the adapter on screen keeps the old list until the next
        // event builds a new adapter.
        videos = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Removes items added by other menus before the media menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.media_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section7);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section7));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_media_refresh) {
            // Scrolled to the top first, so the position the event handler restores after
            // reloading is the top.
            rvVideo.scrollToPosition(0);
            resetList();
            updateList();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnOpenWith)
    void openWithYoutube() {
        // Hands the URL to whatever app can view it; if none can, it falls back to
        // WebViewVideoActivity with the URL in the "link" extra.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtilsLinks.SOCIAL_YOUTUBE_URL));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
            intent.putExtra("link", HttpUtilsLinks.SOCIAL_YOUTUBE_URL);
            getActivity().startActivity(intent);
        }
    }

	@Subscribe
    public void onRestDataVideoControllerAsync(RestDataVideoControllerFinished event) {
        // A failed load leaves the list and the empty view as they are.
        if(event.isSuccess()) {
            if(rvVideo != null) {
                // Looked up in the activity rather than in rootView; if it is not found, only the
                // empty message is skipped.
                TextView emptyView = (TextView) mActivity.findViewById(R.id.empty_media_video);
                if (emptyView != null) {
                    if (videos.size() == 0 && rvVideo.getChildCount() == 0) {
                        emptyView.setText(mActivity.getString(R.string.media_video_empty));
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                // Setting a new adapter loses the scroll position, so it is read first and
                // restored. Example: a user at item 12 when page 2 arrives stays at item 12.
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                VideoAdapter adapter = new VideoAdapter(mActivity, mContext, videos, trackerMain);
                rvVideo.setAdapter(adapter);
                if(firstVisibleItemPosition > 0) {
                    rvVideo.scrollToPosition(firstVisibleItemPosition);
                }
            }
        }
    }
}
