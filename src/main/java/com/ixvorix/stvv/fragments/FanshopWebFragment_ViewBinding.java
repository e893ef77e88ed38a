/*
 * Finds the web view and progress bar in a FanshopWebFragment's root view and assigns them to its
 * fields. unbind nulls both and throws IllegalStateException if called again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanshopWebFragment_ViewBinding implements Unbinder {
  private FanshopWebFragment target;

  public FanshopWebFragment_ViewBinding(FanshopWebFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class.
    target.wvFanshop = Utils.findRequiredViewAsType(source, R.id.wvFanshop, "field 'wvFanshop'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FanshopWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvFanshop = null;
    target.pbWv = null;
  }
}
