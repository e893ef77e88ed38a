package com.ixvorix.stvv;

import android.app.Application;

/**
 * The application. Activities report when they come to the front and leave it, so a push message knows whether to
 * show an in-app message (app visible) or a system notification.
 */
public class StadiaApp extends Application {

    /**
     * One static flag serves all activities. Each activity must call activityResumed in onResume
     * and activityPaused in onPause, or the flag goes stale.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
