/*
 * Binds each annotated view field of TicketPaymentFragment to the view with the matching id in the
 * inflated layout. It also attaches debounced click listeners that call ticketDetails and
 * gotoHome. unbind reverses all of this once, clearing the fields and listeners.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class TicketPaymentFragment_ViewBinding implements Unbinder {
	private TicketPaymentFragment target;

	private View ticketDetailsView;
	private View gotoHomeView;

	/**
	 * Each required-view lookup throws if the id is missing from source or the view has the wrong
	 * type; the description strings name the field in that error.
	 */
	public TicketPaymentFragment_ViewBinding(final TicketPaymentFragment target, View source) {
		this.target = target;

		View view;
		target.llTSView         = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
		target.llTicketPayment  = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llTicketPayment'", LinearLayout.class);
		target.tvVenue          = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
		target.tvDateTime       = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
		target.ivAwayLogo       = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
		target.ivHomeLogo       = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
		target.tvTicketTotal    = Utils.findRequiredViewAsType(source, R.id.tvPaymentTotal, "field 'tvTicketTotal'", TextView.class);
		// The order-count view is both the tvTicketCount field and the click target for
		// ticketDetails, so it is found once and then cast.
		view					= Utils.findRequiredView(source, R.id.tvOrderCount, "field 'tvTicketCount' and method 'ticketDetails'");
		target.tvTicketCount    = Utils.castView(view, R.id.tvOrderCount, "field 'tvTicketCount'", TextView.class);
		// The clickable views are kept so that unbind can detach their listeners.
		ticketDetailsView = view;
		// The debouncing listener drops clicks that follow too closely, so one tap opens at most
		// one details dialog.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ticketDetails();
			}
		});
		target.btnCard      = Utils.findRequiredViewAsType(source, R.id.btnCard, "field 'btnCard'", Button.class);
		target.btnIDeal     = Utils.findRequiredViewAsType(source, R.id.btnIDeal, "field 'btnIDeal'", Button.class);
		view				= Utils.findRequiredView(source, R.id.btnCancel, "method 'gotoHome'");
		gotoHomeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.gotoHome();
			}
		});
	}

	@Override
	public void unbind() {
		TicketPaymentFragment target = this.target;
		// target doubles as the bound flag: a second unbind finds it null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llTSView         = null;
		target.llTicketPayment  = null;
		target.tvVenue          = null;
		target.tvDateTime       = null;
		target.ivAwayLogo       = null;
		target.ivHomeLogo       = null;
		target.tvTicketTotal    = null;
		target.tvTicketCount    = null;
		target.btnCard          = null;
		target.btnIDeal         = null;

		// Detaching the listeners drops their references to the fragment held through target.
		ticketDetailsView.setOnClickListener(null);
		ticketDetailsView       = null;
		gotoHomeView.setOnClickListener(null);
		gotoHomeView            = null;
	}
}
