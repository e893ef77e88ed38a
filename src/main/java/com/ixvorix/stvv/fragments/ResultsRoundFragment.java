/*
 * Shows one round's matches as a list through ResultsAdapter. The parent pager sets results and
 * showScore through the setters before this fragment's view exists. onCreateView then binds the
 * ListView, sends a screen hit and fills the list once from those values. A null or empty list
 * leaves the ListView without an adapter.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.rest.adapter.ResultsAdapter;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;

import java.util.ArrayList;

public class ResultsRoundFragment extends Fragment {

    @BindView(R.id.lvResultRound)
    ListView lv;

    private View rootView;
    /**
     * Public, and also assigned through setResults. It is read only in fillList, so changes made
     * after onCreateView are not shown.
     */
    public ArrayList<ResultMatchBean> results = new ArrayList<>();
    /**
     * Scores are shown when the setter is never called.
     */
    private boolean showScore = true;
    private Tracker trackerMain = null;

    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds no menu items of its own.
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_results_round, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // A failed cast or a missing tracker is only logged, so trackerMain may still be null when
        // it is passed to ResultsAdapter.
        try {
            //Set Tracker
            StadiaHome sc = (StadiaHome) mActivity;
            trackerMain = sc.getTrackerMain();
            trackerMain.setScreenName("Results Round");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // View gained setNestedScrollingEnabled in API 21, so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            lv.setNestedScrollingEnabled(true);
        }

        // Must run after binding, because fillList needs lv.
        fillList();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void fillList() {

        if (lv != null) {
            if(results!=null && results.size()>0){
                // The adapter gets showScore and the tracker as they stand now; later setter calls
                // do not reach it.
                ResultsAdapter adapter = new ResultsAdapter(mActivity, mContext, R.layout.item_result, results, showScore, trackerMain);

                lv.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }
        }

    }

    public void setResults(ArrayList<ResultMatchBean> results){
        this.results = results;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }
}
