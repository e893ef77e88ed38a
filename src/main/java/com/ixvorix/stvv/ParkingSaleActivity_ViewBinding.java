/*
 * Looks up the eleven views ParkingSaleActivity uses from a root view, assigns them to its fields,
 * and nulls them again on unbind. No listeners are set here; the activity attaches the back
 * arrow's handler itself in showSales. A second unbind throws, because the first drops the target
 * reference.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ParkingSaleActivity_ViewBinding implements Unbinder {
  private ParkingSaleActivity target;

  public ParkingSaleActivity_ViewBinding(ParkingSaleActivity target) {
    // Searching from the decor view means setContentView must already have run, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has another type, so a layout lacking any
   * of these views fails at bind time.
   */
  public ParkingSaleActivity_ViewBinding(ParkingSaleActivity target, View source) {
    this.target = target;

    target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
    target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
    // Layout id llPaymentView fills the field llTSView.
    target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
    target.wvParkingSales = Utils.findRequiredViewAsType(source, R.id.wvParkingSales, "field 'wvParkingSales'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
    target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ParkingSaleActivity target = this.target;
    // Thrown before any field is cleared when the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTSLoading = null;
    target.llTSClosed = null;
    target.llTSView = null;
    target.wvParkingSales = null;
    target.pbWv = null;
    target.llGame = null;
    target.ivBack = null;
    target.tvVenue = null;
    target.tvDateTime = null;
    target.ivAwayLogo = null;
    target.ivHomeLogo = null;
  }
}
