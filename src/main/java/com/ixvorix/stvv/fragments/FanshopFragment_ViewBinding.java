/*
 * Binds a FanshopFragment's web view, scroll container, error panel and progress bar into its
 * fields, and routes taps on the try-again button to the fragment's gotoNews method. The
 * constructor runs once against the inflated root view. unbind undoes both the fields and the
 * click listener, and may only be called once, since a second call throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanshopFragment_ViewBinding implements Unbinder {
  private FanshopFragment target;

  /**
   * view7f0a00ca keeps the try-again button so that unbind can detach the listener it received.
   */
  private View view7f0a00ca;

  public FanshopFragment_ViewBinding(final FanshopFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is of another class; the
    // quoted text names the field in that error.
    target.wvFanshop = Utils.findRequiredViewAsType(source, R.id.wvFanshop, "field 'wvFanshop'", WebView.class);
    target.wvContainer = Utils.findRequiredViewAsType(source, R.id.wvContainer, "field 'wvContainer'", NestedScrollView.class);
    target.llFanshopError = Utils.findRequiredViewAsType(source, R.id.llFanshopError, "field 'llFanshopError'", LinearLayout.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'gotoNews'");
    view7f0a00ca = view;
    // The debouncing listener lets rapid repeated taps trigger gotoNews only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNews();
      }
    });
  }

  @Override
  public void unbind() {
    FanshopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvFanshop = null;
    target.wvContainer = null;
    target.llFanshopError = null;
    target.pbWv = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it alive.
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
  }
}
