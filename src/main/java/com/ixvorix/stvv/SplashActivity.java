/*
 * Decides the first screen and kicks off background start-up work before handing over. onCreate
 * reads the "skipTutorial" preference. When it is false it picks the tutorial; otherwise
 * nextScreen reads the stored profile from the database. startUp then records the app version,
 * loads the cache from preferences, starts four REST tasks, and either registers or updates the
 * device. Finally the chosen screen is started and the splash finishes, so back never returns to
 * it.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataHomeBgDownloadAsync;
import com.ixvorix.stvv.rest.RestDataRegisterDeviceAsync;
import com.ixvorix.stvv.rest.RestDataSourcesDownloadAsync;
import com.ixvorix.stvv.rest.RestDataUpdateApiLogAsync;
import com.ixvorix.stvv.rest.RestDataUpdateDeviceAsync;
import com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * The launcher. Starts the app's start-up downloads and the device registration, then opens the tutorial on the
 * first run, or the screen the stored profile leads to (as TutorialActivity.exitTutorial does). A tapped push
 * notification's extras go on to StadiaHome.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);

        // The stored profile is read before the start-up tasks open the database in the background.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing preference counts as false, so on a first run the profile is not read at all.
        Intent next = prefs.getBoolean("skipTutorial", false) ? nextScreen() : new Intent(this, TutorialActivity.class);
        startUp();
        startActivity(next);
        // Removes the splash from the back stack; back from the next screen leaves the app instead
        // of showing this blank activity.
        finish();
    }

    private void startUp() {
        try {
            // If the package manager cannot find the package, the build-time version name is used
            // instead.
            StadiaCacheMain.currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            StadiaCacheMain.currentVersionName = BuildConfig.VERSION_NAME;
        }
        StadiaCacheMain.loadFromPreferences(this);

        new RestDataSourcesDownloadAsync(getApplicationContext()).execute("");
        new RestDataHomeBgDownloadAsync(getApplicationContext()).execute("");
        new RestNavigationMenuItemsAsync().execute();
        new RestDataUpdateApiLogAsync(getApplicationContext()).execute("");

        String token = StadiaCacheMain.getRegistrationId(this);
        String deviceId = StadiaCacheMain.getDeviceId(this);
        // An empty stored device id means no device has been registered yet, so the token is sent
        // for a new registration. Otherwise the existing id is updated with the current token and
        // the 5 GHz preference, which is false when unset.
        if (deviceId.equals("")) {
            new RestDataRegisterDeviceAsync(this, getApplicationContext(), token).execute("");
        } else {
            boolean fiveGhz = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_fiveGhz), false);
            new RestDataUpdateDeviceAsync(this, getApplicationContext(), deviceId, token, fiveGhz).execute("");
        }
    }

    private Intent nextScreen() {
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ProfileBean profile = databaseHelper.getProfile(db);
        // The helper is closed right after the read; only the returned bean is used after this.
        databaseHelper.close();

        // No profile row leads to WelcomeActivity. A profile with a null or empty email leads to
        // RegSuccessActivity. A profile with an email that is not activated goes back to
        // WelcomeActivity. Only an activated profile with an email reaches StadiaHome.
        if (profile == null) {
            return new Intent(this, WelcomeActivity.class);
        }
        if (profile.getEmail() == null || profile.getEmail().equals("")) {
            return new Intent(this, RegSuccessActivity.class);
        }
        if (!profile.isActivated()) {
            return new Intent(this, WelcomeActivity.class);
        }
        Intent home = new Intent(this, StadiaHome.class);
        // Extras of the launching intent, such as those from a tapped notification, are copied so
        // StadiaHome.openFromIntent can read them.
        if (getIntent().getExtras() != null) {
            home.putExtras(getIntent().getExtras());
        }
        return home;
    }
}
