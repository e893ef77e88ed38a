package com.ixvorix.stvv.custom;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's Otto bus. Many events are posted from AsyncTask.doInBackground, so a post made off the
 * main thread is handed to the main looper: subscribers always run on the main thread.
 */
public class AndroidBus extends Bus {

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public AndroidBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    @Override
    public void post(final Object event) {
        // On the main thread delivery is immediate; otherwise it happens after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    // AndroidBus.super calls Bus.post, not this override, so the event isn't
                    // handed over again.
                    AndroidBus.super.post(event);
                }
            });
        }
    }
}
