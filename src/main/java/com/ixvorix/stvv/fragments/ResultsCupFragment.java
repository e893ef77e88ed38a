/*
 * Displays a list of cup match results that a caller supplies through setResults and setShowScore.
 * Both setters must be called before the view is created, because fillList, which reads them, runs
 * only in onCreateView. onCreateView inflates and binds the layout, gets the analytics tracker
 * from the host activity, and then fills the list, so the adapter receives the tracker, or null if
 * the lookup failed. When there are no results, the list is hidden and an empty-state text is
 * shown.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.rest.adapter.ResultsCupAdapter;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;

import java.util.ArrayList;

public class ResultsCupFragment extends Fragment {

    @BindView(R.id.lvResultRound)
    ListView lv;
    @BindView(R.id.tvEmptyRound)
    TextView tvEmptyRound;

    private FirebaseAnalytics mFirebaseAnalytics;

    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private View rootView;

    /**
     * Public and replaceable through setResults; a null or empty list selects the empty-state
     * branch of fillList.
     */
    public ArrayList<ResultMatchBean> results = new ArrayList<ResultMatchBean>();
    /**
     * Passed to ResultsCupAdapter on each fillList call; defaults to showing scores.
     */
    private boolean showScore = true;
    private Tracker trackerMain = null;

    public ResultsCupFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_results_round, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        try {
            StadiaHome si = (StadiaHome) mActivity;
            trackerMain = si.getTrackerMain();
            trackerMain.setScreenName("Results Round");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            // A tracker failure is only logged; trackerMain stays null and is handed to the
            // adapter that way.
            Log.e("FanApp", "Invalid tracker");
        }

        // setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setNestedScrollingEnabled(true);
        }

        // Must come after the tracker lookup above, because the adapter is built with trackerMain.
        fillList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, ResultsCupFragment.class.getSimpleName(), ResultsCupFragment.class.getSimpleName());
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section11);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section11));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //Fill the listview via the adapter
    private void fillList() {
        // Example: with setResults(new ArrayList<>()) the size is 0, so the list is hidden and
        // tvEmptyRound shows the past-schedule-empty text.
        if (lv == null || results == null || results.size() <= 0) {
            lv.setVisibility(View.GONE);
            tvEmptyRound.setVisibility(View.VISIBLE);
            tvEmptyRound.setText(getString(R.string.schedule_past_empty));
        } else {
            tvEmptyRound.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);

            // A new adapter is built on each call, using the current results and showScore values.
            ResultsCupAdapter adapter = new ResultsCupAdapter(mActivity, mContext, R.layout.item_result_cup, results, showScore, trackerMain);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect only before the view is created, since fillList is called only from
     * onCreateView.
     */
    public void setResults(ArrayList<ResultMatchBean> results) {
        this.results = results;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }
}
