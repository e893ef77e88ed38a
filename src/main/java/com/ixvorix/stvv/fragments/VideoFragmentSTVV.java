/*
 * Shows a short list of the latest videos and a standings table on one screen, plus buttons that
 * open the full video list or web pages. On each resume, buildLayout reuses the held videos list
 * if it has entries; otherwise it starts RestDataVideosAsync, whose onPostExecute appends the
 * parsed items to that list and passes it to updateVideos for the RecyclerView. Standings come
 * from the first entry of the shared standings cache and also from StandingsData events on the
 * bus, which is registered only between onResume and onPause. Both standings paths render through
 * buildStandingsTable. That method works out its relative "updated" label from the shared sdf
 * formatter and the now stamp taken in onCreate.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.RestDataVideoControllerFinished;
import com.ixvorix.stvv.custom.StandingsData;
import com.ixvorix.stvv.rest.adapter.VideoAdapter;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.rest.bean.TeamBean;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.rss.MultiLayoutVideosAdapter;
import com.ixvorix.stvv.rss.PostDataVideo;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener, so a swipe goes straight into buildLayout.
 */
public class VideoFragmentSTVV extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag for every log line here, including those from the inner download task.
     */
    private static final String LOG_TAG = "ClubApp";

    /**
     * ButterKnife fills these views in onCreateView and clears them on unbind, which is why
     * callbacks that can run late null-check them first.
     */
    @BindView(R.id.video_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;
    @BindView(R.id.btnMoreVideos)
    Button btnMoreVideos;
    @BindView(R.id.pbVideos)
    ProgressBar pbVideos;

    /**
     * The standings block only becomes visible once buildStandingsTable receives a bean.
     */
    @BindView(R.id.llStandings)
    LinearLayout llStandings;
    @BindView(R.id.tlStandings)
    TableLayout tlStandings;

    /**
     * Header cells: GF and GA are shown only in landscape, while GD is always shown.
     */
    @BindView(R.id.tvStHeaderGF)
    TextView tvStHeaderGF;
    @BindView(R.id.tvStHeaderGA)
    TextView tvStHeaderGA;
    @BindView(R.id.tvStHeaderGD)
    TextView tvStHeaderGD;

    @BindView(R.id.tvStandingsPhase)
    TextView tvStandingsPhase;
    @BindView(R.id.tvStandingsUpdated)
    TextView tvStandingsUpdated;

    private View rootView;
    private Context mContext;
    private Activity mActivity;
    /**
     * Returned by the bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * A fresh task is created for each load, because an AsyncTask instance can execute only once.
     */
    private RestDataVideosAsync rdca = null;
    /**
     * Stays null if the host gives no tracker, and is passed on as-is to the adapters.
     */
    private Tracker trackerMain = null;
    private VideoAdapter itemAdapter;
    /**
     * Assigned only in updateVideos; the video event handler reads it to keep the scroll position.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Outlives the view: onPostExecute appends to it, and buildLayout reuses it instead of
     * downloading again.
     */
    public ArrayList<VideoItemBean> videos  = new ArrayList<>();

    /**
     * Static, so every instance shares it; its time zone is set in each onCreate, and here it is
     * used only from main-thread callbacks.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Captured once at creation, so the relative "updated" label is measured against creation
     * time. A table rebuilt an hour later still says ten minutes if the update was ten minutes
     * before creation.
     */
    private String now = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before formatting, so now and the parsed update stamps are read in the same zone and
        // their difference is not shifted by the device offset.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_stvv, container, false);
        // Must run before any bound field is used, including swipeLayout a few lines below.
        unbinder = ButterKnife.bind(this, rootView);
        try {
            // A host that is not StadiaHome, or a null tracker, throws here; the exception is
            // logged and the screen view is simply not reported.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("News");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Invalid tracker");
        }
        swipeLayout.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mActivity is already set when the tracker cast
        // runs.
        mActivity = activity;
        // The application context is what Glide and the adapters receive.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before registering, so the standings are first drawn from the cache and any later
        // bus event redraws them.
        buildLayout();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register in onResume, so events arrive only while the view exists.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter before unbind nulls the bound fields.
        if(rvVideos != null)
            rvVideos.setAdapter(null);
        // After this, the bound fields are null; onPostExecute's checks depend on that when a
        // download outlives the view.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // buildLayout switches the spinner off again when it returns, so download progress is
        // shown by pbVideos rather than by the swipe indicator.
        swipeLayout.setRefreshing(true);
        buildLayout();
    }

    /**
     * Handles videos and standings independently. Once any video is held, a refresh rebinds that
     * list without fetching again.
     */
    private void buildLayout(){
        // Build latest videos from cache
        if (videos != null && videos.size() > 0) {
            // update with cache
            updateVideos(videos);
        } else {
            // load data from web
            rdca = new RestDataVideosAsync(HttpUtilsLinks.FEED_URL);
            // Asks for the first page of three items; page 0 maps to offset 0 in the request.
            rdca.setItemsCount(3);
            rdca.setPage(0);
            // doInBackground ignores this argument.
            rdca.execute("");
        }

        // Build standings table from cache
        if (StadiaCacheMain.allStandings != null && StadiaCacheMain.allStandings.size() > 0 ) {
            // get the latest
            buildStandingsTable(StadiaCacheMain.allStandings.get(0));
        }

        swipeLayout.setRefreshing(false);
    }

    /**
     * The parameter shadows the field. Each call builds a new adapter and layout manager, which
     * resets the scroll. An empty or null list only hides the progress bar.
     */
    private void updateVideos(ArrayList<VideoItemBean> videos){
        // already hide the progress bar
        if (pbVideos != null && pbVideos.getVisibility() == View.VISIBLE)
            pbVideos.setVisibility(View.GONE);

        if (videos != null && videos.size() > 0) {
            // show button to load more
            if (btnMoreVideos != null && btnMoreVideos.getVisibility() == View.GONE)
                btnMoreVideos.setVisibility(View.VISIBLE);

            rvVideos.setHasFixedSize(true);
            // set nested scroll false
            rvVideos.setNestedScrollingEnabled(false);
            // The tracker may be null if the lookup in onCreateView failed.
            itemAdapter = new VideoAdapter( mActivity, mContext, videos, trackerMain);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvVideos.setLayoutManager(mLayoutManager);

            // specify an adapter
            rvVideos.setAdapter(itemAdapter);
        }
    }

    /**
     * Does nothing unless both layout views are bound and a bean is given. It rebuilds every data
     * row on each call.
     */
    private void buildStandingsTable(StandingsBean sb){
        if (llStandings != null && tlStandings != null && sb != null) {
            // make it visible
            llStandings.setVisibility(View.VISIBLE);

            String last_updated = null;
            try {
                // A null stamp or a different format throws; the exception is caught, and the raw
                // value is shown in place of the relative phrase.
                Date last_date = sdf.parse(sb.getLast_updated());
                Date today_date = sdf.parse(now);
                // With minResolution 0, even second-level spans are expressed. A stamp 90 minutes
                // before now comes out as an abbreviated one-hour-ago phrase.
                CharSequence ago = DateUtils.getRelativeTimeSpanString(last_date.getTime(), today_date.getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE);
                last_updated = ago.toString();
            } catch (Exception ex) {
                Log.e(LOG_TAG, "StandingsPageFragment: "+ex.getMessage());
            }
            if (last_updated != null)
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + last_updated);
            else
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + sb.getLast_updated());


            // A null or empty phase hides the line, so no blank row is left.
            if (sb.getPhase() == null || "".equals(sb.getPhase())) {
                // no phase information
                tvStandingsPhase.setVisibility(View.GONE);
            } else {
                // show phase information
                tvStandingsPhase.setText(sb.getPhase());
                tvStandingsPhase.setVisibility(View.VISIBLE);
            }


            // Reset first the table layout
            int count = tlStandings.getChildCount();
            // Index 0 is the header row and is kept. With 17 children, views 1 to 16 are removed,
            // leaving only the header.
            if (count > 1) tlStandings.removeViews(1, count - 1);

            boolean isLandscape = false;
            // With no activity, the portrait layout is used.
            if (mActivity != null &&
                    mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                isLandscape = true;

            if (isLandscape) {
                // show GF GA columns
                tvStHeaderGF.setVisibility(View.VISIBLE);
                tvStHeaderGA.setVisibility(View.VISIBLE);
            } else {
                tvStHeaderGF.setVisibility(View.GONE);
                tvStHeaderGA.setVisibility(View.GONE);
            }

            // Create the table rows
            TextView tvNumber, tvTeam, tvPlayed, tvWin, tvDraw, tvLose, tvGoalsDifference, tvPoints, tvGoalsFor, tvGoalsAgainst;
            ImageView ivLogo;
            TableRow tr;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int numberOfTeams = sb.getTeams().size();
            for (int i = 0; i < numberOfTeams; i++) {
                TeamBean tb = sb.getTeams().get(i);
                // Inflated with no parent; the row gets its layout params when it is added to the
                // table.
                tr = (TableRow) inflater.inflate(R.layout.item_standings, null);
                // number
                tvNumber = tr.findViewById(R.id.tvStNumber);
                // logo
                ivLogo = tr.findViewById(R.id.ivStLogo);
                // team name
                tvTeam = tr.findViewById(R.id.tvStTeam);
                // Played
                tvPlayed = tr.findViewById(R.id.tvStPlayed);
                // Win
                tvWin = tr.findViewById(R.id.tvStWin);
                // Draw
                tvDraw = tr.findViewById(R.id.tvStDraw);
                // Lose
                tvLose = tr.findViewById(R.id.tvStLose);
                // goal difference
                tvGoalsDifference = tr.findViewById(R.id.tvStGoalsDifference);
                // points
                tvPoints = tr.findViewById(R.id.tvStPoints);
                // goals for
                tvGoalsFor = tr.findViewById(R.id.tvStGoalsFor);
                // goals against
                tvGoalsAgainst = tr.findViewById(R.id.tvStGoalsAgainst);

                // set the values
                tvNumber.setText(String.valueOf(tb.getRank()));

                // An empty or missing logo skips loading, so the row keeps whatever its layout
                // gives the image.
                if (tb.getTeam_logo() != null && tb.getTeam_logo().length() > 0)
                    Glide.with(mContext)
                            .load(tb.getTeam_logo())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.team_standings_logo_size),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.team_standings_logo_size)))
                            .centerInside()
                            .into(ivLogo);

                tvTeam.setText(tb.getTeam_name());
                tvPlayed.setText(String.valueOf(tb.getMatches_played()));
                tvWin.setText(String.valueOf(tb.getMatches_won()));
                tvDraw.setText(String.valueOf(tb.getMatches_drawn()));
                tvLose.setText(String.valueOf(tb.getMatches_lost()));
                tvGoalsDifference.setText(String.valueOf(tb.getGoal_difference()));
                tvPoints.setText(String.valueOf(tb.getPoints()));

                // Follows the same orientation rule as the header, so cell columns line up with
                // header columns.
                if (isLandscape) {
                    // COLUMNS GF, GA
                    tvGoalsFor.setVisibility(View.VISIBLE);
                    tvGoalsFor.setText(String.valueOf(tb.getGoals_for()));

                    tvGoalsAgainst.setVisibility(View.VISIBLE);
                    tvGoalsAgainst.setText(String.valueOf(tb.getGoals_against()));
                } else {
                    // COLUMNS GF, GA
                    tvGoalsFor.setVisibility(View.GONE);
                    tvGoalsAgainst.setVisibility(View.GONE);
                }

                // The team whose name matches this fixed value, ignoring case, gets the base
                // background and the accent text colour on every cell.
                if (tb.getTeam_name().equalsIgnoreCase("Westerlo")) {
                    tr.setBackgroundResource(R.color.base_color);
                    tvNumber.setTextColor(getResources().getColor(R.color.accent_color));
                    tvTeam.setTextColor(getResources().getColor(R.color.accent_color));
                    tvPlayed.setTextColor(getResources().getColor(R.color.accent_color));
                    tvWin.setTextColor(getResources().getColor(R.color.accent_color));
                    tvDraw.setTextColor(getResources().getColor(R.color.accent_color));
                    tvLose.setTextColor(getResources().getColor(R.color.accent_color));
                    tvGoalsDifference.setTextColor(getResources().getColor(R.color.accent_color));
                    tvPoints.setTextColor(getResources().getColor(R.color.accent_color));
                    tvGoalsFor.setTextColor(getResources().getColor(R.color.accent_color));
                    tvGoalsAgainst.setTextColor(getResources().getColor(R.color.accent_color));
                }
                tlStandings.addView(tr);
            }
        }
    }

    @OnClick(R.id.btnMoreVideos)
    void moreVideos(){
        // Fire the media fragment - all videos
        try {
            // Replaces the current screen and records it on the back stack, so Back returns here.
            // Any exception, such as committing after state has been saved, is logged and the
            // click does nothing.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new MediaFragment(), "media")
                    .addToBackStack("media")
                    .commit();
        } catch (Exception e) {
            Log.e(LOG_TAG, "NewsFragmentSTVV.onClick: "+e.getMessage());
        }
    }

    @OnClick(R.id.btnMoreAcademy)
    void goToAcademy(){
        // Each web button passes its URL under the "link" extra to the same web view activity.
        Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
        intent.putExtra("link", HttpUtilsLinks.MORE_MENU_ACADEMY_URL);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btnMoreLadies)
    void goToLadies(){
        Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
        intent.putExtra("link", HttpUtilsLinks.MORE_MENU_LADIES_URL);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btnMoreYouth)
    void goToYouth(){
        Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
        intent.putExtra("link", HttpUtilsLinks.MORE_MENU_YOUTH_URL);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btnMoreProjectWesterlo)
    void goToProjectWesterlo(){
        String link = HttpUtilsLinks.MORE_MENU_PROJECT_WESTERLO_URL;
        // Only for language "en"; String.replace swaps every "/nl/" in the link, and any other
        // language keeps the base link.
        if (StadiaCacheMain.LANGUAGE != null && !StadiaCacheMain.LANGUAGE.isEmpty() &&
                StadiaCacheMain.LANGUAGE.equalsIgnoreCase("en")) {
            link = link.replace("/nl/", "/en/");
        }
        Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
        intent.putExtra("link", link);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btnMoreFanshop)
    void goToFanshop(){
        Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
        intent.putExtra("link", HttpUtilsLinks.MORE_MENU_FANSHOP_URL);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btnMoreTickets)
    void goToTickets(){
        Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
        intent.putExtra("link", HttpUtilsLinks.MORE_MENU_TICKETS_URL);
        getActivity().startActivity(intent);
    }

    /**
     * An inner class, so it writes straight into the fragment's videos list and bound views. Call
     * the setters before execute.
     */
    public class RestDataVideosAsync extends AsyncTask<String, Void, String> {
        /**
         * Filled on the worker thread and read in onPostExecute; AsyncTask makes those writes
         * visible on the main thread.
         */
        private final ArrayList<VideoItemBean> resultsVideo = new ArrayList<>();
        private final String rssUrl;
        /**
         * The defaults are overwritten by setItemsCount and setPage before the task runs.
         */
        private int itemsCount = 3;
        private int page = 0;

        RestDataVideosAsync(String rssUrl){
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... param) {
            // do the call
            try {
                // A null URL returns early with no items, but onPostExecute still runs and hides
                // the progress bar.
                if (rssUrl != null) {
                    // JSON data to POST
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("a", "youtube");

                    postData.put("count", String.valueOf(itemsCount));
                    postData.put("page", String.valueOf(page));
                    // offset of the first item of the requested page
                    int start = 0;
                    // Pages 0 and 1 both give offset 0; page 2 with three items per page gives 3.
                    if (page > 0)
                        start = (page - 1) * itemsCount;
                    postData.put("from", String.valueOf(start));
                    postData.put("limit", String.valueOf(itemsCount));

                    postData.put("app_id", "YOUR_APP_ID");
                    postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // A null or blank response yields no items and no error.
                    String result = HttpUtils.getHttpsUrlByPostJson(rssUrl,
                            postData, 1);

                    if (result != null && result.trim().length() > 0) {
                        JSONObject jObject = new JSONObject(result);
                        // The success value is compared as text, ignoring case. A missing key
                        // makes getString throw into the catch below; items added before a failing
                        // entry stay in resultsVideo.
                        if (jObject.getString("success") != null &&
                                "true".equalsIgnoreCase(jObject.getString("success"))) {

                            // the data - array
                            JSONArray jsonData = jObject.getJSONArray("data");
                            for (int i = 0; i < jsonData.length() && i <= itemsCount; i++) {
                                JSONObject jReal = jsonData.getJSONObject(i);
                                // These temporaries live inside the loop, so an entry missing
                                // "title", "published", "image" or "videoId" gets an empty value.
                                String tempTitle = "",
                                        tempPubDate = "";
                                String tempVideoUrl = "";
                                String tempIcon = null;
                                // The image stays null when absent, while title, date and URL
                                // default to empty strings.
                                if (jReal.has("image")){
                                    tempIcon = jReal.getString("image");
                                }
                                if (jReal.has("published")){
                                    tempPubDate = jReal.getString("published");
                                    // format the date
                                    tempPubDate = formatPubDate(tempPubDate);
                                }
                                if (jReal.has("title")){
                                    tempTitle = jReal.getString("title");
                                }
                                if (jReal.has("videoId")){
                                    // Builds a watch link from the id, with hd and autoplay query
                                    // parameters.
                                    tempVideoUrl = "http://www.youtube.com/watch?v=" + jReal.getString("videoId") + "&hd=1&autoplay=1";
                                }
                                // convert to a item bean
                                PostDataVideo postData1 = new PostDataVideo("",
                                        "", tempIcon, tempTitle, tempPubDate, tempVideoUrl, "0", "0", "");
                                // Passes the image, title, formatted date and watch link; the
                                // other arguments are fixed values.
                                resultsVideo.add(new VideoItemBean(VideoAdapter.TYPE_VIDEO, postData1, null));
                            }
                        }
                    }
                } else {
                    return "Invalid Url";
                }
            } catch (MalformedURLException | JSONException | ParseException exception) {
                // Logs the failure and returns "Executed", so whatever was parsed before it is
                // still shown.
                Log.e(LOG_TAG, "RestDataVideosAsync: " + exception.getMessage());
            } catch (IOException ioe) {
                // show for no internet
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e(LOG_TAG, "RestDataVideosAsync: " + ioe.getMessage());
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; the null checks cover a view destroyed while downloading.
            if (pbVideos != null)
                pbVideos.setVisibility(View.GONE);
            if (resultsVideo.size() > 0) {
                // keep the loaded videos
                videos.addAll(resultsVideo);
            }
            // perform update
            if (rvVideos != null)
                updateVideos(videos);
        }

        @Override
        protected void onPreExecute(){
            // show the progress bar
            if (pbVideos != null) {
                pbVideos.setVisibility(View.VISIBLE);
                // Indeterminate, since the response size is not known ahead of time.
                pbVideos.setIndeterminate(true);
            }
        }

        /**
         * Parses CET text and rewrites it as day, abbreviated month, year and time in the same
         * zone, so only the layout changes. Text that fails to parse is returned unchanged.
         */
        private String formatPubDate(String pubDate){
            DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
            DateFormat destDf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
            srcDf.setTimeZone(TimeZone.getTimeZone("CET"));
            destDf.setTimeZone(TimeZone.getTimeZone("CET"));
            try {
                // parse the inputString into a Date object
                Date date = srcDf.parse(pubDate);
                // format the date into another format
                pubDate = destDf.format(date);
            } catch (java.text.ParseException e) {
                // keep the original date string
            }
            return pubDate;
        }

        /**
         * Read by doInBackground; it also sets the request's count, limit and the offset
         * multiplier.
         */
        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        /**
         * Pages 0 and 1 both map to offset 0 in the request.
         */
        public void setPage(int page) {
            this.page = page;
        }
    }

    // Not subscribed: the event belongs to MediaFragment's loader (this screen's own loader shows
    // its videos through updateVideos), so a late page of that list must not replace this one.
    @SuppressWarnings("unused")
    public void onRestDataVideoControllerAsync(RestDataVideoControllerFinished event){
        if (event.isSuccess()) {
            // update the adapter with the loaded videos
            if (rvVideos != null) {
                // Searched in the activity's views, not in rootView. The empty message appears
                // only when there are no held videos and no rows.
                TextView tvNoData = mActivity.findViewById(R.id.empty_media_video);
                if (tvNoData != null ) {
                    if (videos.size() == 0 && rvVideos.getChildCount() == 0) {
                        tvNoData.setText(mActivity.getString(R.string.media_video_empty));
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }
                // mLayoutManager comes from updateVideos. A first visible position of 0, or -1
                // when nothing is visible, skips the scroll.
                int position = mLayoutManager.findFirstVisibleItemPosition();
                MultiLayoutVideosAdapter adapter = new MultiLayoutVideosAdapter(mActivity, mContext, videos, trackerMain);
                rvVideos.setAdapter(adapter);
                if (position > 0)
                    rvVideos.scrollToPosition(position);
            }
        }
    }

    /**
     * An Otto subscriber, reached only while registered. The table is redrawn only when the result
     * flag is true and a bean is present.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onStandingsData(StandingsData event) {
        if (event.isResult()) {
            if (event.getStandingsBean() != null) {
                // Build standings
                buildStandingsTable(event.getStandingsBean());
            }
        }
    }

}
