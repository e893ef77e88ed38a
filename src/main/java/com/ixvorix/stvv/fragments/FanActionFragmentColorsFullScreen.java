/*
 * Fills the screen with one colour chosen by the color argument: "green" uses R.color.base_color,
 * "yellow" uses R.color.accent_color, and any other value keeps the layout's own background. A tap
 * anywhere on the panel goes back through the activity. While the fragment is resumed it hides the
 * StadiaHome toolbars and expands the app bar, and onPause shows the toolbars again, so the host
 * activity must be a StadiaHome.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;

public class FanActionFragmentColorsFullScreen extends Fragment {

    //Global fields
    private View rootView;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    /**
     * Empty by default, so the equals checks in buildLayout never see null and match nothing when
     * no argument is given.
     */
    public String color = "";
    private Tracker trackerMain = null;

    //Binded fields
    @BindView(R.id.llFanActionFragmentColorsFullScreen) LinearLayout llFanActionFragmentColorsFullScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fan_action_colors_full_screen, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // A failing cast or tracker call is only logged, and trackerMain then stays null.
        try {
            trackerMain = ((StadiaHome)mActivity).getTrackerMain();
            trackerMain.setScreenName("Abe Lenstra Stadion Info");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        if(getArguments() != null){
            Bundle args = getArguments();

            // Both checks keep color non-null: a missing key or a null value leaves the empty
            // default in place.
            if(args.containsKey("color") && args.getString("color") != null) {
                color = args.getString("color");
            }
        }

        //Prepare the layout
        buildLayout();

        return rootView;
    }

    /**
     * Must run after the color argument is read, since the background depends on it.
     */
    private void buildLayout(){
        llFanActionFragmentColorsFullScreen.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The whole panel acts as the close control by handing the tap to the activity's
                // back handling.
                getActivity().onBackPressed();
            }
        });

        if (color.equals("green")) {
            llFanActionFragmentColorsFullScreen.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.base_color));
        }else if (color.equals("yellow")) {
            llFanActionFragmentColorsFullScreen.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.accent_color));
        }
    }

    @Override
    public void onResume() {
        // The toolbars are hidden on every resume, and onPause shows them again, so the two stay
        // paired across pauses.
        super.onResume();

        ((StadiaHome)getActivity()).mToolbar.setVisibility(View.GONE);
        ((StadiaHome)getActivity()).mColToolbar.setVisibility(View.GONE);
        ((StadiaHome)getActivity()).app_bar_layout.setExpanded(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Restores the toolbars hidden in onResume.
        super.onPause();

        //Unregister from the Bus
        BusProvider.getInstance().unregister(this);

        ((StadiaHome)getActivity()).mToolbar.setVisibility(View.VISIBLE);
        ((StadiaHome)getActivity()).mColToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
