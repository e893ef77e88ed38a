/*
 * Binds the views of MyDiscountsFragment's layout into its fields and later releases them. The
 * constructor runs when the fragment binds its inflated view, and unbind runs when the fragment
 * unbinds.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MyDiscountsFragment_ViewBinding implements Unbinder
{
    private MyDiscountsFragment target;

    @UiThread
    public MyDiscountsFragment_ViewBinding(MyDiscountsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has another type, so a layout
        // change fails at bind time instead of later.
        target.wvTest = Utils.findRequiredViewAsType(source, R.id.wvTest, "field 'wvTest'", WebView.class);
        target.pbWebView = Utils.findRequiredViewAsType(source, R.id.pbWebView, "field 'pbWebView'", ProgressBar.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDiscountsFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which is what its null checks on
        // llEmpty, wvTest and pbWebView test for.
        target.wvTest = null;
        target.pbWebView = null;
        target.llEmpty = null;
        target.llLoading = null;
        target.flContainer = null;
    }
}
