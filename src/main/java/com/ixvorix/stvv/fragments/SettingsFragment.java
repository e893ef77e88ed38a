/*
 * Builds the settings screen from three fixed notification types, using the stored choices and
 * API-log flag read from the local database when the view is created. The API-log switch writes
 * the profile flag itself and starts an upload on every toggle. onPause reads and clears the
 * shared StadiaSettings.NOTIF_CHANGED flag; when it was set, the notification choices are sent,
 * along with the push token if one is stored. An analytics screen hit is sent on each view
 * creation, and any failure there is only logged.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.rest.RestDataUpdateApiLogAsync;
import com.ixvorix.stvv.rest.RestDataUpdateGCMAsync;
import com.ixvorix.stvv.rest.RestDataUpdateNotificationAsync;
import com.ixvorix.stvv.rest.adapter.RVNotificationTypesAdapter;
import com.ixvorix.stvv.rest.bean.NotificationType;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings: one switch per push notification type (StadiaSettings.NOTIF_*), stored in the
 * notification table by RVNotificationTypesAdapter, and the API-log switch of the profile.
 * Changed notification choices are sent to the server when the screen is left.
 */
public class SettingsFragment extends Fragment {

    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    private Unbinder unbinder;
    /**
     * Obtained from the StadiaHome host; if the host is anything else the cast throws, and the
     * field stays null.
     */
    private Tracker trackerMain = null;

    @BindView(R.id.rvNotificationTypes) RecyclerView rvNotificationTypes;
    @BindView(R.id.scApiLog) SwitchCompat scApiLog;

    public SettingsFragment() {
        // Required empty constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure, such as a host that is not StadiaHome or a null tracker, is caught and
        // logged so the screen still opens.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Settings");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubAppLog", "Invalid tracker");
        }

        // The notification types the app knows; a type without a stored choice is enabled.
        ArrayList<NotificationType> notificationTypes = new ArrayList<>();
        // Rows appear in this order. Each row pairs its label with the StadiaSettings key that its
        // stored choice is kept under.
        notificationTypes.add(new NotificationType(getString(R.string.notif_type_match_data), StadiaSettings.NOTIF_MATCH_DATA));
        notificationTypes.add(new NotificationType(getString(R.string.notif_type_goals), StadiaSettings.NOTIF_GOALS));
        notificationTypes.add(new NotificationType(getString(R.string.notif_type_promotions), StadiaSettings.NOTIF_PROMOTIONS));

        // Both the saved map and the API-log flag are read before the helper is closed, so they
        // are ready when the adapter and switch are set up.
        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, Boolean> savedNotificationTypes = dbHelper.getAllNotificationValues(db);
        boolean apiLog = dbHelper.getCustomerApiLog(db);
        dbHelper.close();

        // Fixed size tells the list that item changes do not alter its own size. With nested
        // scrolling off, the list does not take part in a parent's nested scrolling.
        rvNotificationTypes.setHasFixedSize(true);
        rvNotificationTypes.setNestedScrollingEnabled(false);
        rvNotificationTypes.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvNotificationTypes.setAdapter(new RVNotificationTypesAdapter(notificationTypes, savedNotificationTypes, mContext));

        // The listener is set after the stored value, so showing it sends nothing.
        scApiLog.setChecked(apiLog);
        // Each toggle opens its own helper, writes the flag and closes it, so the new value is
        // stored before the upload task is started.
        scApiLog.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            IxvoRixDatabaseHelper scDbh = new IxvoRixDatabaseHelper(mContext);
            scDbh.updateProfileApiLog(scDbh.getWritableDatabase(), isChecked);
            scDbh.close();
            new RestDataUpdateApiLogAsync(mContext).execute("");
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A host that is not StadiaHome makes the cast throw, and the exception is ignored.
        try {
            ((StadiaHome) mActivity).setmTitle(getString(R.string.settings));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The switches only write the local table; the server gets the choices (and the push
        // token they belong to) once, when the screen is left.
        if (StadiaSettings.NOTIF_CHANGED) {
            // The flag is cleared before the tasks start, so a later pause with no new change
            // sends nothing.
            StadiaSettings.NOTIF_CHANGED = false;
            new RestDataUpdateNotificationAsync(mContext).execute("");
            String token = StadiaCacheMain.getRegistrationId(mContext);
            // A null or empty token skips only the token upload; the notification choices are
            // still sent.
            if (token != null && !"".equals(token)) {
                new RestDataUpdateGCMAsync(mContext, token).execute();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached while the field is still bound, because unbind below sets it to
        // null.
        if (rvNotificationTypes != null)
            rvNotificationTypes.setAdapter(null);
        unbinder.unbind();
    }
}
