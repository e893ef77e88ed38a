/*
 * Binds StandingsFragment's annotated fields to views in a root view and routes btnSNews clicks to
 * gotoNews. The constructor looks up each view by id and fails if one is missing or has the wrong
 * type. unbind clears those fields and the click listener, and may run only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;
import com.viewpagerindicator.CirclePageIndicator;

public class StandingsFragment_ViewBinding implements Unbinder {
  private StandingsFragment target;

  private View btnSNewsView;

  public StandingsFragment_ViewBinding(final StandingsFragment target, View source) {
    this.target = target;

    View view;
    target.standingsPager = Utils.findRequiredViewAsType(source, R.id.standings_pager, "field 'standingsPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.s_circle_indicator, "field 'circleIndicator'", CirclePageIndicator.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pbSPager, "field 'pb'", ProgressBar.class);
    target.rlPager = Utils.findRequiredViewAsType(source, R.id.rlStandingsPager, "field 'rlPager'", RelativeLayout.class);
    target.llNoStandings = Utils.findRequiredViewAsType(source, R.id.llNoStandings, "field 'llNoStandings'", LinearLayout.class);
    // The button is kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnSNews, "method 'gotoNews'");
    btnSNewsView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling gotoNews.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNews();
      }
    });
  }

  @Override
  public void unbind() {
    StandingsFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standingsPager = null;
    target.circleIndicator = null;
    target.pb = null;
    target.rlPager = null;
    target.llNoStandings = null;

    btnSNewsView.setOnClickListener(null);
    btnSNewsView = null;
  }
}
