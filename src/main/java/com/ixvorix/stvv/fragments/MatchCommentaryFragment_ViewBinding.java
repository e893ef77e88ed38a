/*
 * Fills MatchCommentaryFragment's swipe layout, WebView, progress bar and empty-text view from an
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

public class MatchCommentaryFragment_ViewBinding implements Unbinder {
  private MatchCommentaryFragment target;

  public MatchCommentaryFragment_ViewBinding(MatchCommentaryFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view type differs, and the message names
    // the field, so a changed layout fails as soon as onCreateView binds.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchCommentarySwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchCommentary = Utils.findRequiredViewAsType(source, R.id.wvMatchCommentary, "field 'wvMatchCommentary'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_commentary, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchCommentaryFragment target = this.target;
    // Stops a second unbind: the first call drops target, so any later call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchCommentary = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
