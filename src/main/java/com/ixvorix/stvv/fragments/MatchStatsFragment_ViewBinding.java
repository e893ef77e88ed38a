/*
 * Connects MatchStatsFragment's annotated fields to views in its layout. The constructor looks up
 * and casts each id, and fails if a view is missing or of the wrong type. unbind nulls the fields
 * and the stored target, after which the fragment must not use them.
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

public class MatchStatsFragment_ViewBinding implements Unbinder {
  private MatchStatsFragment target;

  @UiThread
  public MatchStatsFragment_ViewBinding(MatchStatsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchStatsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchStats = Utils.findRequiredViewAsType(source, R.id.wvMatchStats, "field 'wvMatchStats'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_stats, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchStatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw rather than silently nulling again.
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchStats = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
