/*
 * Connects MatchLineupsFragment's annotated fields to views in its inflated layout. The
 * constructor looks up each id and casts it, and the lookup fails if any view is missing or has
 * the wrong type. unbind clears those fields and the stored target, so the fragment must not touch
 * the views afterwards.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MatchLineupsFragment_ViewBinding implements Unbinder {
  private MatchLineupsFragment target;

  @UiThread
  public MatchLineupsFragment_ViewBinding(MatchLineupsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchLineupsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchLineups = Utils.findRequiredViewAsType(source, R.id.wvMatchLineups, "field 'wvMatchLineups'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_lineups, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchLineupsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchLineups = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
