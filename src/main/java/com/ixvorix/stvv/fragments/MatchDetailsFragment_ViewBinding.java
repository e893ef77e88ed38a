/*
 * Fills MatchDetailsFragment's swipe layout, WebView, progress bar and empty-text view from an
 * inflated view, and nulls all four on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MatchDetailsFragment_ViewBinding implements Unbinder {
  private MatchDetailsFragment target;

  public MatchDetailsFragment_ViewBinding(MatchDetailsFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or has another view type, with the field
    // name in the message, so the layout must keep all four ids.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchDetailsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchDetails = Utils.findRequiredViewAsType(source, R.id.wvMatchDetails, "field 'wvMatchDetails'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_details, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchDetailsFragment target = this.target;
    // The first unbind drops target, so calling unbind a second time throws rather than clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchDetails = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
