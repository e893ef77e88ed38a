/*
 * Fills MatchEventsFragment's four view fields from an inflated layout by id and clears them again
 * on unbind. Each lookup is required, so a missing id or a view of another class throws instead of
 * leaving a field null.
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

public class MatchEventsFragment_ViewBinding implements Unbinder {
  private MatchEventsFragment target;

  public MatchEventsFragment_ViewBinding(MatchEventsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchLineupsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchLineups = Utils.findRequiredViewAsType(source, R.id.wvMatchLineups, "field 'wvMatchLineups'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_lineups, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchEventsFragment target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchLineups = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
