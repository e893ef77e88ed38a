/*
 * Binds each annotated view field of TicketSaleFragment to its view in the inflated layout, and
 * clears them all again on unbind. Every lookup is required, so a missing or wrongly typed view
 * fails at bind time instead of leaving a null field. Unbinding can happen only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Unbinder returned by ButterKnife.bind for TicketSaleFragment; it holds the target only until
 * unbind.
 */
public class TicketSaleFragment_ViewBinding implements Unbinder {
    private TicketSaleFragment target;

    @UiThread
    public TicketSaleFragment_ViewBinding(TicketSaleFragment target, View source) {
        this.target = target;

        // Each lookup checks both the id and the class, and the quoted field name is used in the
        // error message when the view is missing.
        target.pbTicketSale = Utils.findRequiredViewAsType(source, R.id.pbTicketSale, "field 'pbTicketSale'", ProgressBar.class);
        target.tvTicketSalesLoading = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesLoading, "field 'tvTicketSalesLoading'", TextView.class);
        target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
        target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
        // The field llTSView is bound to the layout id llPaymentView, so the two names do not
        // match.
        target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
        target.wvTicketSales = Utils.findRequiredViewAsType(source, R.id.wvTicketSales, "field 'wvTicketSales'", WebView.class);
        target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);

        // Fixture
        target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
        target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketSaleFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so this binding no longer
        // references the fragment.
        this.target = null;

        target.pbTicketSale = null;
        target.tvTicketSalesLoading = null;
        target.llTSLoading = null;
        target.llTSClosed = null;
        target.llTSView = null;
        target.wvTicketSales = null;
        target.pbWv = null;

        // Fixture
        target.llGame = null;
        target.ivBack = null;
        target.tvVenue = null;
        target.tvDateTime = null;
        target.ivAwayLogo = null;
        target.ivHomeLogo = null;
    }
}
