/*
 * Binds the WebView and the page progress bar of TicketsWebViewFragment to their required layout
 * views, and sets both to null on unbind, which may be called only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class TicketsWebViewFragment_ViewBinding implements Unbinder {
    private TicketsWebViewFragment target;

    @UiThread
    public TicketsWebViewFragment_ViewBinding(TicketsWebViewFragment target, View source) {
        this.target = target;

        // Both views are required, so a layout missing wvTickets or pbWv fails here at bind time.
        target.wvTickets = Utils.findRequiredViewAsType(source, R.id.wvTickets, "field 'wvTickets'", WebView.class);
        target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketsWebViewFragment target = this.target;
        // Calling unbind a second time throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvTickets = null;
        target.pbWv = null;
    }
}
