/*
 * Shows the device's WiFi and club network status and offers the matching action: a registration
 * link, a jump to the system WiFi settings, a network scan, or a log-off that also turns WiFi off.
 * The activity and application context captured in onAttach are used throughout, and views are
 * bound in onCreateView, where every click listener is attached. On each onResume, showHideLayouts
 * reads the connectivity, the stored profile and the WiFi state, then decides which sections are
 * visible and what status text to show. The disconnect action and the refresh menu item replace
 * the fragment with a fresh instance, so that logic runs again. A text view toggles the WISPr
 * activation flag kept in shared preferences.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.WiFiUtils;
import com.ixvorix.stvv.wispr.LogOffService;

/**
 * Shows WiFi status information and enables users to disconnect if connected to the Club WiFi
 * network.
 */
@Deprecated
public class WiFiFragment extends Fragment{

    private Unbinder unbinder;

    @BindView(R.id.tvConnectedStatus)
    TextView tvConnected;

    @BindView(R.id.btnRegisterWifi)
    Button btnRegisterWifi;

    @BindView(R.id.tvDisableWispr)
    TextView disableWispr;

    @BindView(R.id.tvConnectedInfo)
    TextView tvConnectedInfo;

    @BindView(R.id.btnWifi)
    Button btnWifi;

    @BindView(R.id.btnScanConnect)
    Button scanConnectButton;

    @BindView(R.id.btnDisconnectWifi)
    Button disconnectButton;

    @BindView(R.id.btnScanInternet)
    Button scanConnectInternet;

    @BindView(R.id.llWifi)
    LinearLayout llWifi;

    /**
     * Application context taken in onAttach. It is used for analytics, preferences, services,
     * toasts and network checks.
     */
    private Context mContext;
    /**
     * Host activity from onAttach. It is cast to StadiaHome for the tracker and title, and used to
     * start activities and the options-menu scan.
     */
    private Activity mActivity;
    private View rootView;

    /**
     * Fetched from the host in onCreateView and used by every button that reports a UX event.
     */
    private Tracker trackerMain = null;

    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Default preferences, created on first use by getPreferences and reused afterwards.
     */
    private SharedPreferences mPreferences = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required so that the framework calls onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to Firebase Analytics on every resume, using the class name as both
        // the screen name and the class.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Dynamic Screen Level
        mFirebaseAnalytics.setCurrentScreen(mActivity, WiFiFragment.class.getSimpleName() ,
                WiFiFragment.class.getSimpleName());

        // Sets the title on the action bar and in StadiaHome. A host of another type, or one with
        // no support action bar, throws here; the exception is caught so that the rest of onResume
        // still runs.
        try{
            ((AppCompatActivity) WiFiFragment.this.getActivity()).getSupportActionBar().setTitle(
                    R.string.title_section3);
            StadiaHome stadiaHome = ((StadiaHome) mActivity);
            stadiaHome.setmTitle(getString(R.string.title_section3));
        } catch(Exception e) {
            // title update is best effort
        }

        // Recomputed on every resume, so returning from the system WiFi settings shows the current
        // state.
        showHideLayouts();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stadium_wifi, container, false);
        // Binding must happen before the listeners below, which dereference the bound buttons.
        unbinder = ButterKnife.bind(this, rootView);
        StadiaHome stadiaHome;

        try {
            stadiaHome = ((StadiaHome) mActivity);

            trackerMain = stadiaHome.getTrackerMain();
            trackerMain.setScreenName("Wifi");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch(Exception e) {
            Log.e("StadiumApp", "Invalid tracker");
        }

        btnRegisterWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP reuses a WelcomeActivity already in the task and clears the activities
                // above it. finish() then closes the host, so Back does not return here.
                Intent intent = new Intent(mActivity,WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });

        btnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system WiFi settings screen; onResume re-evaluates the layout when the
                // user comes back.
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // We are not on CLUB network.
        scanConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // If Snackbar.make throws for this view, a Toast with the same text is shown
                    // instead.
                    Snackbar.make(rootView, R.string.start_scan, Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.start_scan, Toast.LENGTH_LONG).show();
                }

                trackerMain.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("WiFi")
                        .setLabel("WiFi Scan Connect")
                        .build());

                // Starts a scan through WiFiUtils. The layout is not refreshed here, only on the
                // next resume or refresh.
                WiFiUtils.doScan(mContext);

            }
        });

        // When we can't reach internet but we are on CLUB network.
        scanConnectInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    Snackbar.make(rootView, R.string.start_scan, Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.start_scan, Toast.LENGTH_LONG).show();
                }

                // Same flow as the scan button above, but logged with its own label so that the
                // two entry points can be told apart.
                trackerMain.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("WiFi")
                        .setLabel("WiFi Scan I Connect")
                        .build());

                WiFiUtils.doScan(mContext);

            }
        });


        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WiFiUtils supplies the log-off address; a null result is replaced by a fixed
                // default before use.
                String logOffUrl = WiFiUtils.getLogOffUrl(mContext);

                if(SWUtil.logSW) Log.d("StadiumApp", "AndroidWISPr.logOff_clicked: Logoff Button Clicked:"+logOffUrl);

                if(logOffUrl == null) logOffUrl ="http://wifi.stadium.example/xml/logout";

                trackerMain.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("WiFi")
                        .setLabel("Disconnect")
                        .build());

                // We can always switch off WiFi.
                if(logOffUrl != null){
                    // LogOffService receives the URL under the key named by pref_logOffUrl, plus
                    // TURN_OFF_WIFI_KEY set to true.
                    Intent i = new Intent(mContext, LogOffService.class);
                    i.putExtra(mContext.getString(R.string.pref_logOffUrl), logOffUrl);
                    i.putExtra(LogOffService.TURN_OFF_WIFI_KEY, true);
                    mContext.startService(i);

                    // Rebuilds the fragment right after starting the service. The new layout
                    // reflects whatever state exists at that moment.
                    refreshFragment();

                }
            }
        });

        disableWispr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // A missing preference counts as active, so the first tap writes false and
                    // shows wispr_disable.
                    boolean active = getPreferences().getBoolean(mContext.getString(
                            R.string.pref_active), true);

                    // Or set to opposite value, if the mechanism is currently activated,
                    // we disable it, otherwise we enable it.
                    deactivateWispr(active ? false : true);

                    // The toast describes the change just made: wispr_disable if the flag was
                    // active before the tap, and wispr_enable otherwise.
                    Toast.makeText(mContext,
                            (active ? getString(R.string.wispr_disable) : getString(
                                  R.string.wispr_enable)),  Toast.LENGTH_LONG).show();

                } catch(Exception e) {
                    // Any failure while reading or writing the flag is only logged.
                    Log.e("StadiumApp", "disableWispr:"+e.getMessage());
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. This must pair with the bind in onCreateView, since a second
        // unbind throws.
        unbinder.unbind();
    }

    /**
     * Chooses which sections are visible from four inputs: any network connection, a valid club
     * network, a saved profile, and WiFi being enabled. When the connected-status section is
     * shown, it also fills in that section. Example: with a profile, WiFi on and no valid network,
     * rlScan and rlConnectedStatus become visible, while rlProfile and rlWiFiSetting are hidden.
     */
    private void showHideLayouts(){
        boolean haveAnyNetwork = SWUtil.haveConnection(mContext);
        boolean wifiConnectValid = WiFiUtils.isConnectedToValidNetwork(mContext);

        // We set it to true if we are out of stadium and we are explicitly told to show them.
        boolean oufOfStadiumWarning = (!StadiaHome.hasSwSsid && StadiaHome.showOutOfStadiumWarning);

        // Hide the out of stadium layout unless the warning should be shown.
        if(!oufOfStadiumWarning) {
            // This section is only ever hidden here, never made visible, so its shown state comes
            // from the layout.
            LinearLayout layout = rootView.findViewById(R.id.rlOutOfStadium);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        // The profile is read once per call and the helper is closed straight away; a null profile
        // makes profileValid false.
        IxvoRixDatabaseHelper ixvoRixDatabaseHelper = new IxvoRixDatabaseHelper(mContext);
        ProfileBean profile = ixvoRixDatabaseHelper.getProfile(ixvoRixDatabaseHelper.getReadableDatabase());
        ixvoRixDatabaseHelper.close();
        boolean profileValid = (profile != null);

        boolean wifiActive = WiFiUtils.isWifiEnabled(mContext);

        boolean scanConnectVisible = false;
        boolean scanInternetVisible = false;
        boolean profileVisible = false;
        boolean statusVisible = false;
        boolean wifiSettingVisible = false;

        // Each flag below stays false unless a branch sets it. Layouts whose flag is false are set
        // to GONE and the others to VISIBLE on every call.
        if(!profileValid) {
            // Without a profile but with some network, the profile section is shown; on a valid
            // club network the status section is shown as well.
            if (haveAnyNetwork) {
                // Show Profile if we have no Profile, but are not connected
                if (!wifiConnectValid) {
                    profileVisible = true;
                } else {
                    // It means we are probably connected to CLUB network, but we don't have a profile.
                    // Food for Thought: Should we check if we have HTTP (port 80) outbound available, if not
                    // we probably connected to somebody's hotspot.

                    // Show profile information!
                    profileVisible = true;
                    statusVisible = true;
                }
            } else {
                // Not on a valid network: offer a scan if WiFi is on, otherwise the settings.
                if(!wifiConnectValid) {
                    if (wifiActive) {
                        scanConnectVisible = true;
                    } else {
                        wifiSettingVisible = true;
                    }
                } else {
                    // Connected to the club network without a profile: show profile information.
                    profileVisible = true;
                }

            }
        } else {
            // With a profile, the status section is shown whenever WiFi is on, and the scan
            // section is added when the network is not valid. With WiFi off, only the settings
            // section appears.
            if (wifiActive) {
                if (!wifiConnectValid) {
                    scanConnectVisible = true;
                }
                statusVisible = true;
            } else {
                wifiSettingVisible = true;
            }
        }


        LinearLayout layout;
        // Each section is looked up by id and skipped if the layout does not contain it.
        layout = (LinearLayout) rootView.findViewById(R.id.rlScan);
        if (layout != null) {
            layout.setVisibility(scanConnectVisible ? View.VISIBLE : View.GONE);
        }

        layout = (LinearLayout) rootView.findViewById(R.id.rlProfile);
        if (layout != null) {
            layout.setVisibility(profileVisible ? View.VISIBLE : View.GONE);
        }

        layout = (LinearLayout) rootView.findViewById(R.id.rlWiFiSetting);
        if (layout != null) {
            layout.setVisibility(wifiSettingVisible ? View.VISIBLE : View.GONE);
        }


        // ================= Only "Connected" Status left ========
        if (!statusVisible) {
            // rlConnectedStatus is handled separately because showing it also sets the status
            // texts and the button states below.
            layout = (LinearLayout) rootView.findViewById(R.id.rlConnectedStatus);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout = (LinearLayout) rootView.findViewById(R.id.rlConnectedStatus);
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            // Hidden first, then shown again only for a valid network without internet.
            scanConnectInternet.setVisibility(View.GONE);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

            boolean haveValidInternet = WiFiUtils.isConnectedWithInternet(mContext);

            // Falls back to the SSID stored in preferences when WiFiUtils returns none, with
            // quotes stripped, so a stored "Home" is displayed as Home.
            String ssidCurrent = WiFiUtils.getConnectedWiFiSSID(mContext);
            if (ssidCurrent == null) {
                ssidCurrent =
                        sp.getString(mContext.getText(R.string.pref_ssid).toString(), null);
                // Remove "
                if (ssidCurrent != null) {
                    ssidCurrent = ssidCurrent.replace("\"", "");
                }
            }

            if (haveValidInternet) {
                // With internet, disconnect appears only when a profile exists. The label falls
                // back to ClubWiFi when no SSID is known.
                if(profileValid) {
                    disconnectButton.setVisibility(View.VISIBLE);
                } else {
                    disconnectButton.setVisibility(View.GONE);
                }

                String ssidText = "ClubWiFi";

                if(ssidCurrent != null) {
                    ssidText = ssidCurrent;
                }

                tvConnected.setText(mContext.getString(R.string.connected_to) + ": " + ssidText);
            } else {

                // On a valid network without internet, shows the SSID, a no-internet hint and the
                // internet scan button.
                if (WiFiUtils.isConnectedToValidNetwork(mContext)) {

                    String ssidText = "ClubWiFi";

                    if(ssidCurrent != null) {
                        ssidText = ssidCurrent;
                    }

                    tvConnected.setText(mContext.getString(R.string.connected_to) + ": " + ssidText);

                    tvConnectedInfo.setText((mContext.getString(R.string.no_internet) + "\n" +
                            mContext.getString(R.string.do_a_scan)));

                    scanConnectInternet.setVisibility(View.VISIBLE);

                } else {
                    // With neither internet nor a valid network, shows the known SSID if there is
                    // one, and clears the status line otherwise.
                    if (ssidCurrent != null) {
                        tvConnected.setText(mContext.getString(R.string.connected_to) + ": " + ssidCurrent);
                        tvConnectedInfo.setText((mContext.getString(R.string.not_connected)));
                    } else {
                        tvConnected.setText("");
                        tvConnectedInfo.setText(R.string.not_connected);
                    }
                }
                // Disconnect is hidden in both no-internet branches.
                disconnectButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu so that only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.stadium_wifi_menu, menu);

        try {
            ((AppCompatActivity) WiFiFragment.this.getActivity()).getSupportActionBar().setTitle(
                    R.string.title_section3);
            StadiaHome stadiaHome = ((StadiaHome) mActivity);
            stadiaHome.setmTitle(getString(R.string.title_section3));
        } catch(Exception e) {
            // title update is best effort
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch(id){
            case R.id.action_wifi_refresh:
                // Only scan outside (we are not logged in)
                if (!WiFiUtils.isConnectedWithInternet(mActivity)) {
                    WiFiUtils.doScan(mActivity);

                }
                refreshFragment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshFragment(){
        // A new instance replaces this one in R.id.container under the tag wifi.
        // commitAllowingStateLoss lets the replacement proceed even after the activity state has
        // been saved.
        Fragment newFragment = new WiFiFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().
                getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, newFragment, "wifi").commitAllowingStateLoss();
    }

    private SharedPreferences getPreferences(){
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        }
        return mPreferences;
    }

    private void deactivateWispr(boolean status){
        SharedPreferences.Editor eEditor = getPreferences().edit();
        // apply writes to disk asynchronously, but later reads from the same preferences see the
        // new value at once.
        eEditor.putBoolean(mContext.getString(R.string.pref_active), status);
        eEditor.apply();
    }

}
