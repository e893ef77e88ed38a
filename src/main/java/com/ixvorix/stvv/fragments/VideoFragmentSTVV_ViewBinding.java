/*
 * Connects a VideoFragmentSTVV to the views of its inflated layout. The constructor looks up each
 * required view in the source view, stores eleven of them in the fragment's fields, and attaches
 * debounced click listeners that forward to seven fragment methods. The views that carry listeners
 * are also kept in this object's own fields so that unbind can detach them later. unbind reverses
 * the constructor: it nulls the fragment's view fields and removes every listener it added, and it
 * may run only once per instance. The constructor must run after the layout is inflated, because
 * each lookup throws when its id is missing.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoFragmentSTVV_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private VideoFragmentSTVV target;

  /**
   * Kept so that unbind can remove the listener from the btnMoreVideos view. The other View fields
   * below play the same role for the six card views.
   */
  private View view7f0b0101;

  private View view7f0b00c8;

  private View view7f0b00d3;

  private View view7f0b0108;

  private View view7f0b00f0;

  private View view7f0b00cb;

  private View view7f0b00c5;

  public VideoFragmentSTVV_ViewBinding(final VideoFragmentSTVV target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class. The quoted text names the field in that error message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.video_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.pbVideos = Utils.findRequiredViewAsType(source, R.id.pbVideos, "field 'pbVideos'", ProgressBar.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
    target.llStandings = Utils.findRequiredViewAsType(source, R.id.llStandings, "field 'llStandings'", LinearLayout.class);
    target.tlStandings = Utils.findRequiredViewAsType(source, R.id.tlStandings, "field 'tlStandings'", TableLayout.class);
    target.tvStandingsUpdated = Utils.findRequiredViewAsType(source, R.id.tvStandingsUpdated, "field 'tvStandingsUpdated'", TextView.class);
    target.tvStandingsPhase = Utils.findRequiredViewAsType(source, R.id.tvStandingsPhase, "field 'tvStandingsPhase'", TextView.class);
    target.tvStHeaderGF = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGF, "field 'tvStHeaderGF'", TextView.class);
    target.tvStHeaderGA = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGA, "field 'tvStHeaderGA'", TextView.class);
    target.tvStHeaderGD = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGD, "field 'tvStHeaderGD'", TextView.class);
    // btnMoreVideos is both a field and a click target, so the view is found once untyped, cast
    // for the field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.btnMoreVideos, "field 'btnMoreVideos' and method 'moreVideos'");
    target.btnMoreVideos = Utils.castView(view, R.id.btnMoreVideos, "field 'btnMoreVideos'", Button.class);
    view7f0b0101 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls moreVideos only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreVideos();
      }
    });
    // The card views are only click targets, not fragment fields. They are held solely here so
    // that unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.cvAcademy, "method 'goToAcademy'");
    view7f0b00c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAcademy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvLadies, "method 'goToLadies'");
    view7f0b00d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLadies();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvYouth, "method 'goToYouth'");
    view7f0b0108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToYouth();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvProjectWesterlo, "method 'goToProjectWesterlo'");
    view7f0b00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToProjectWesterlo();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvFanshop, "method 'goToFanshop'");
    view7f0b00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFanshop();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTickets, "method 'goToTickets'");
    view7f0b00c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTickets();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before anything else, so a repeated unbind
    // throws instead of nulling the fields twice.
    VideoFragmentSTVV target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.pbVideos = null;
    target.rvVideos = null;
    target.llStandings = null;
    target.tlStandings = null;
    target.tvStandingsUpdated = null;
    target.tvStandingsPhase = null;
    target.tvStHeaderGF = null;
    target.tvStHeaderGA = null;
    target.tvStHeaderGD = null;
    target.btnMoreVideos = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep the fragment reachable.
    view7f0b0101.setOnClickListener(null);
    view7f0b0101 = null;
    view7f0b00c8.setOnClickListener(null);
    view7f0b00c8 = null;
    view7f0b00d3.setOnClickListener(null);
    view7f0b00d3 = null;
    view7f0b0108.setOnClickListener(null);
    view7f0b0108 = null;
    view7f0b00f0.setOnClickListener(null);
    view7f0b00f0 = null;
    view7f0b00cb.setOnClickListener(null);
    view7f0b00cb = null;
    view7f0b00c5.setOnClickListener(null);
    view7f0b00c5 = null;
  }
}
