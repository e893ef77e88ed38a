/*
 * Wires six views of the season ticket sale layout into fields of SeasonTicketSaleFragment and
 * releases them again. ButterKnife.bind in the fragment's onCreateView creates this binding, and
 * the fragment's onDestroyView calls unbind. After that, the fields are null, which is why the
 * fragment's WebView callbacks check pbWv before using it.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketSaleFragment_ViewBinding implements Unbinder {
    private SeasonTicketSaleFragment target;

    public SeasonTicketSaleFragment_ViewBinding(SeasonTicketSaleFragment target, View source) {
        this.target = target;

        target.llSTSLoading = Utils.findRequiredViewAsType(source, R.id.llSTSLoading, "field 'llSTSLoading'", LinearLayout.class);
        target.llSTSClosed = Utils.findRequiredViewAsType(source, R.id.llSTSClosed, "field 'llSTSClosed'", LinearLayout.class);
        // llTSView is bound from the llPaymentView id, so the field and id names differ. Each
        // lookup throws an error naming the field if the view is missing or has another type.
        target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
        target.tvSeasonTicketSaleInfo = Utils.findRequiredViewAsType(source, R.id.tvSeasonTicketSaleInfo, "field 'tvSeasonTicketSaleInfo'", TextView.class);
        target.wvSeasonTicketSale = Utils.findRequiredViewAsType(source, R.id.wvSeasonTicketSale, "field 'wvSeasonTicketSale'", WebView.class);
        target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SeasonTicketSaleFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call before the fields
        // are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSTSLoading = null;
        target.llSTSClosed = null;
        target.llTSView = null;
        target.tvSeasonTicketSaleInfo = null;
        target.wvSeasonTicketSale = null;
        target.pbWv = null;
    }
}
