/*
 * Shows a paged list of posts from a remote feed in a RecyclerView, with pull-to-refresh and an
 * options menu refresh. The posts and the paging state live in static fields, so they outlive this
 * fragment's view and instance, and onCreateView reuses them when the list is not empty. Each load
 * runs a RestDataInstagramAsync, which posts one page's parameters in the background and parses
 * the JSON "data" array with Gson. On the UI thread it then appends the posts to the static list,
 * marks the last page when a page comes back short or empty, and rebuilds the adapter through
 * fillList. Scrolling to the end starts the next page, guarded by loadingMore and lastPage, and
 * each refresh calls resetList before updateList.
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
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.rss.PostItemInstagramRVAdapter;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	// Static list for swipe and close of app
	public static ArrayList<InstagramPost> news = new ArrayList<InstagramPost>();
	/**
	 * The number of the page most recently requested, starting at 1; the scroll listener
	 * increments it before each request.
	 */
	public static int page = 1;
	/**
	 * Set only by the scroll listener and cleared in onPostExecute, so at most one scroll-started
	 * page load runs at a time.
	 */
	public static boolean loadingMore = false;
	/**
	 * Once true, scrolling loads no more pages until resetList clears it.
	 */
	public static boolean lastPage = false;
	// View binds
	@BindView(R.id.lvMediaIG)
	RecyclerView lv;

	@BindView(R.id.ig_swipe_container)
	SwipeRefreshLayout swipeLayout;

	@BindView(R.id.empty_instagram_news)
	TextView tvEmpty;
	private Unbinder unbinder;

	private LinearLayoutManager mLayoutManager;

	// Internal params
	private Activity mActivity;
	private Context mContext;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * The most recently started task, kept so that resetList can cancel it.
	 */
	private RestDataInstagramAsync rdca = null;
	private Tracker trackerMain = null;

	private View rootView;
	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		firstLoad = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The application context is handed to the adapter and to ProfileUtils for the customer
		// id.
		mContext = mActivity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_instagram,
				container, false);
		rootView = v;
		unbinder = ButterKnife.bind(this, v);

		// A host that is not a StadiaHome, or a null tracker, throws here and is only logged; the
		// list still loads and trackerMain may stay null.
		try {
			// Get tracker.
			trackerMain = ((StadiaHome) mActivity).getTrackerMain();
			// Set screen name.
			trackerMain.setScreenName("News Instagram");
			// Send a screen view.
			trackerMain.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			Log.e("FanApp", "Invalid tracker");
		}

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

		lv.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		lv.setLayoutManager(mLayoutManager);

		lv.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The last row is reached when the first visible position plus the visible
				// children equals the item count, for example 5 + 5 == 10.
				int visibleItemCount = recyclerView.getChildCount();
				int totalItemCount = mLayoutManager.getItemCount();
				int firstVisibleItem = mLayoutManager
						.findFirstVisibleItemPosition();
				// Load the next page once the end of the list is reached
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount != 0) {
					// Bumping page before the request makes the first scroll load ask for page 2,
					// which is from 10 when the count is 10.
					if (!loadingMore && !lastPage) {
						InstagramFragment.page++;
						loadingMore = true;
						rdca = new RestDataInstagramAsync(
								HttpUtilsLinks.FEED_URL);
						rdca.setItemsCount(10);
						// With no swipe layout, a paging load leaves the pull-to-refresh spinner
						// alone.
						rdca.setSwipeLayout(null);
						rdca.setPage(page);
						rdca.execute("");
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Pull-to-refresh is allowed only when item 0 is the first fully visible row, or
				// when no row is fully visible (-1).
				if (mLayoutManager != null && swipeLayout != null) {
					if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
						swipeLayout.setEnabled(false);
					} else {
						swipeLayout.setEnabled(true);
					}
				}
			}

		});

		// A non-empty static list means posts survived an earlier view, so they are shown without
		// a new request.
		if (InstagramFragment.news.size() == 0) {
			firstLoad = true;
		} else {
			firstLoad = false;
			fillList();
		}

		if (firstLoad) {

			updateList();
		}

		firstLoad = false;

		return v;
	}

	@Override
	public void onRefresh() {
		// The old list is discarded and page 1 is requested again.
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

		// Detaching the adapter before the views are unbound lets the RecyclerView drop its rows.
		if (lv != null) {
			lv.setAdapter(null);
		}

		unbinder.unbind();
		rootView = null;

		// Dropping the reference does not stop a running task; its onPostExecute still appends to
		// news, and fillList then skips the view work because the bound views are null.
		rdca = null;
		trackerMain = null;
		mLayoutManager = null;

	}

	/**
	 * Uses the current page, which is 1 after resetList, so the request starts at offset 0.
	 */
	private void updateList() {
		swipeLayout.setRefreshing(true);
		rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
		rdca.setItemsCount(10);
		rdca.setPage(page);
		rdca.setSwipeLayout(swipeLayout);
		rdca.execute("");
	}

	/**
	 * Builds a new adapter over the whole static list each time, instead of notifying the old one.
	 */
	private void fillList() {
		if (swipeLayout != null) {
			swipeLayout.setRefreshing(true);
		}

		if (lv != null) {
			if (tvEmpty != null) {
				// The empty message shows only when there are no posts and no rows are on screen.
				if (InstagramFragment.news.size() == 0
						&& lv.getChildCount() == 0) {
					tvEmpty.setText(mActivity.getString(R.string.ig_news_empty));
					tvEmpty.setVisibility(View.VISIBLE);
				} else {
					tvEmpty.setVisibility(View.GONE);
				}
			}
			// Read before setAdapter, because a new adapter starts at the top; a reader at row 12
			// is scrolled back to row 12.
			int currentScrollPosition = mLayoutManager
					.findFirstVisibleItemPosition();

			PostItemInstagramRVAdapter adapter = new PostItemInstagramRVAdapter(
					mActivity, mContext, InstagramFragment.news,
					trackerMain);

			lv.setAdapter(adapter);

			if (currentScrollPosition > 0) {
				lv.scrollToPosition(currentScrollPosition);
			}
		}

		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * An inner class, so it can reach mContext, mActivity and fillList of the enclosing fragment.
	 */
	public class RestDataInstagramAsync extends AsyncTask<String, Void, String> {

		// Posts loaded by this request
		private ArrayList<InstagramPost> results = new ArrayList<InstagramPost>();

		private ProgressDialog dialog = null;

		// Internal
		private String rssUrl = null;
		/**
		 * Both callers in this fragment set it to 10.
		 */
		private int itemsCount = 25;
		private boolean showDialog = false;
		private SwipeRefreshLayout swipeLayout = null;
		private int page = 0;

		public RestDataInstagramAsync(String rssUrl) {
			this.rssUrl = rssUrl;
		}

		@Override
		protected String doInBackground(String... params) {
			if (this.rssUrl != null) {
				try {
					HashMap<String, String> requestParams = new HashMap<String, String>();
					requestParams.put("a", "instagram");
					requestParams.put("count", String.valueOf(itemsCount));
					requestParams.put("page", String.valueOf(page));
					// A 1-based page becomes a row offset: page 3 with 10 items gives from = 20,
					// and page 0 or 1 gives 0.
					int from = 0;
					if (page > 0) {
						from = (page - 1) * itemsCount;
					}

					requestParams.put("from", String.valueOf(from));
					requestParams.put("limit", String.valueOf(itemsCount));
					requestParams.put("app_id", "YOUR_APP_ID");
					requestParams.put("customer_id",
							String.valueOf(ProfileUtils.getCustomerId(mContext)));

					String response = HttpUtils.getHttpsUrlByPostJson(
							this.rssUrl, requestParams, 1);

					// Posts are parsed only when "success" equals "true", ignoring case; any other
					// reply leaves results empty.
					if (response != null && response.trim().length() > 0) {
						JSONObject responseJson = new JSONObject(response);
						// A missing "success" or "data" key throws a JSONException, which the last
						// catch logs, so results stays empty.
						if (responseJson.getString("success") != null
								&& "true".equalsIgnoreCase(responseJson
										.getString("success"))) {
							JSONArray feed = responseJson.getJSONArray("data");

							Gson gson = new Gson();
							for (int i = 0; i < feed.length()
									&& i <= this.itemsCount; i++) {
								results.add(gson.fromJson(feed.get(i)
										.toString(), InstagramPost.class));
							}
						}
					}
				} catch (MalformedURLException e) {
					Log.e("FanApp",
							"RestDataNewsControllerAsync: " + e.getMessage());
				} catch (IOException e) {
					// A network failure also posts a NoInternet event on the shared bus for
					// whoever subscribes to it.
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("FanApp",
							"RestDataNewsControllerAsync: " + e.getMessage());
				} catch (ParseException e) {
					Log.e("FanApp",
							"RestDataNewsControllerAsync: " + e.getMessage());
				} catch (Exception e) {
					Log.e("FanApp",
							"RestDataNewsControllerAsync: " + e.getMessage());
				}

				// onPostExecute does not read this value; it works only from results.
				return "Executed";
			} else {
				return "Invalid Url";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// A page shorter than itemsCount is taken as the end: 7 posts with a count of 10 set
			// lastPage.
			if (results.size() > 0) {
				for (InstagramPost msg : results) {
					InstagramFragment.news.add(msg);
				}

				if (results.size() < itemsCount) {
					InstagramFragment.lastPage = true;
				}
			} else {
				// An empty result, which includes any failed request, also ends paging until the
				// next reset.
				InstagramFragment.lastPage = true;
			}

			if (dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (swipeLayout != null) {
				swipeLayout.setRefreshing(false);
			}

			fillList();

			// Cleared only after fillList, so a scroll event raised while the adapter is being
			// rebuilt cannot start another load.
			InstagramFragment.loadingMore = false;
		}

		@Override
		protected void onPreExecute() {

			// Both callers leave showDialog false, so no dialog is shown for them.
			if (this.showDialog) {
				this.dialog = new ProgressDialog(mActivity,
						AlertDialog.THEME_HOLO_LIGHT);
				this.dialog.setMessage(mActivity.getString(R.string.loading));
				this.dialog.setCancelable(false);
				this.dialog.show();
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

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items that other menus already added from showing next to this
		// fragment's menu.
		menu.clear();
		inflater.inflate(R.menu.ig_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_ig_refresh:
				// Jumps to the top before the list is reset, so the reloaded first page is in
				// view.
				lv.scrollToPosition(0);
				resetList();
				updateList();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void resetList() {
		// A new list object is assigned rather than clearing the old one. An adapter still holding
		// the old list keeps its posts until fillList replaces it. A running task is cancelled so
		// that its page is not appended to the new list.
		if (rdca != null) {
			rdca.cancel(false);
		}
		InstagramFragment.news = new ArrayList<InstagramPost>();
		InstagramFragment.page = 1;
		InstagramFragment.loadingMore = false;
		InstagramFragment.lastPage = false;
	}
}
