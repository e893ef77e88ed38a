/*
 * Shows the fan action screen and sends a screen view to the host's analytics tracker when the
 * view is built. Each colour button passes its colour name as the "color" argument to a new
 * full-screen fragment. That fragment replaces R.id.container and is put on the back stack under
 * "fan_action", so going back returns to this tab. Tracking expects the host to be StadiaHome; any
 * other host only logs an error.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;

/**
 * Fan action tab: two colour buttons, each opening FanActionFragmentColorsFullScreen in that
 * colour on R.id.container (tag "fan_action"); tapping the colour panel goes back.
 */
public class FanActionFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private Tracker trackerMain = null;

    @BindView(R.id.btnFFAGreen) Button btnFFAGreen;
    @BindView(R.id.btnFFAYellow) Button btnFFAYellow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is kept for the StadiaHome cast in onCreateView. mContext holds the
        // application context, which outlives this fragment.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fan_action, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // A host other than StadiaHome throws ClassCastException here, and a null tracker
            // throws at setScreenName. Both fall into the catch, so the buttons are still wired
            // without the hit being sent.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Fan Action");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubAppLog", "Invalid tracker");
        }

        btnFFAGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColor("green");
            }
        });
        btnFFAYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColor("yellow");
            }
        });

        return rootView;
    }

    private void showColor(String color) {
        try {
            FanActionFragmentColorsFullScreen fullScreen = new FanActionFragmentColorsFullScreen();
            Bundle args = new Bundle();
            args.putString("color", color);
            fullScreen.setArguments(args);

            // getActivity() is null once the fragment is detached; the catch logs that case
            // instead of crashing. commitAllowingStateLoss lets the switch run even after the host
            // has saved its state, though the transaction is then lost if the activity is
            // restored.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fullScreen, "fan_action")
                    .addToBackStack("fan_action")
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("ClubAppLog", "FanActionFragment: " + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound buttons once the view is gone. A second unbind throws
        // IllegalStateException, so it runs once per onCreateView.
        unbinder.unbind();
    }
}
