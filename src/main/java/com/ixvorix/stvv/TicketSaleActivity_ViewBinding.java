/*
 * Binds the views of the ticket sale screen to TicketSaleActivity's fields and clears them again.
 * A constructor looks up each id in a source view and assigns the cast result to the matching
 * field; the one-argument form uses the window's decor view as that source. unbind nulls the same
 * thirteen fields. Construct only after the activity's content view is set, because every lookup
 * is required and throws if the id is absent or of another type; unbind may run only once.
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

public class TicketSaleActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; null after unbind marks the binding as cleared.
   */
  private TicketSaleActivity target;

  public TicketSaleActivity_ViewBinding(TicketSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TicketSaleActivity_ViewBinding(TicketSaleActivity target, View source) {
    this.target = target;

    target.pbTicketSale = Utils.findRequiredViewAsType(source, R.id.pbTicketSale, "field 'pbTicketSale'", ProgressBar.class);
    target.tvTicketSalesLoading = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesLoading, "field 'tvTicketSalesLoading'", TextView.class);
    target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
    target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
    // The field llTSView takes the view with id llPaymentView, so renaming either the field or
    // that layout id means changing this line too.
    target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
    target.wvTicketSales = Utils.findRequiredViewAsType(source, R.id.wvTicketSales, "field 'wvTicketSales'", WebView.class);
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
    TicketSaleActivity target = this.target;
    // A second unbind call throws rather than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    target.pbTicketSale = null;
    target.tvTicketSalesLoading = null;
    target.llTSLoading = null;
    target.llTSClosed = null;
    target.llTSView = null;
    target.wvTicketSales = null;
    target.pbWv = null;
    target.llGame = null;
    target.ivBack = null;
    target.tvVenue = null;
    target.tvDateTime = null;
    target.ivAwayLogo = null;
    target.ivHomeLogo = null;
  }
}
