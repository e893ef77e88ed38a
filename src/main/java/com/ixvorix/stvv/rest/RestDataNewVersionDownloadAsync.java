/*
 * Downloads an APK from a URL fixed at construction and hands it to the system package installer.
 * Control runs from doInBackground to downloadAndInstall, which uses SimpleHttpDownloadStrategy to
 * fetch the file, then to install, which starts the installer activity. Each step catches and logs
 * its own exceptions. No event or result reaches the caller, and the callbacks are empty.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.ixvorix.stvv.custom.SimpleHttpDownloadStrategy;

public class RestDataNewVersionDownloadAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private Activity mActivity = null;
    /**
     * Set by the constructor; any arguments passed to execute are ignored.
     */
    private String downloadUrl = null;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public RestDataNewVersionDownloadAsync(Activity mActivity, Context mContext, String downloadUrl){
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            downloadAndInstall(downloadUrl);
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestDataNewVersionDownloadAsync: "+e.getMessage());
        }

        return "Executed";
    }

    private void downloadAndInstall(String updateURL) throws Exception{
        try {
            SimpleHttpDownloadStrategy downloader = new SimpleHttpDownloadStrategy();
            // Always requests with GET and saves to the name "update.apk". A null Uri means no
            // file, and install is skipped.
            Uri fileURI = downloader.downloadFile(mContext, updateURL, "GET", "Westerlo-Update", "update.apk");
            if (fileURI != null) install(fileURI);
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestDataNewVersionDownloadAsync: "+e.getMessage());
        }
    }

    private void install(Uri apk){
        try {
            Intent intent;
            // On API 14 and up, ACTION_INSTALL_PACKAGE with EXTRA_ALLOW_REPLACE lets the installer
            // replace the app already on the device. Older releases fall back to a plain
            // ACTION_VIEW of the package.
            if (Build.VERSION.SDK_INT >= 14) {
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
            }
            intent.setDataAndType(apk, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Needs a non-null mActivity. A null activity throws NullPointerException, which is
            // caught and logged below.
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestDataNewVersionDownloadAsync: "+e.getMessage());
        }

    }


}
