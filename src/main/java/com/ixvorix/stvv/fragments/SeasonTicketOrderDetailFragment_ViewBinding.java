/*
 * Binds the views of the season ticket order detail layout into the matching fields of
 * SeasonTicketOrderDetailFragment, and clears them again. The constructor looks up each view id in
 * the given root view and stores the view on the fragment. unbind() later sets the same fields to
 * null and can succeed only once per binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * As an Unbinder, the object built here is what lets the caller later release every field that the
 * constructor sets.
 */
public class SeasonTicketOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(). A null value marks the binding as already cleared.
   */
  private SeasonTicketOrderDetailFragment target;

  public SeasonTicketOrderDetailFragment_ViewBinding(SeasonTicketOrderDetailFragment target,
      View source) {
    this.target = target;

    // Every lookup here uses the optional variant, so a view missing from the inflated layout
    // leaves its field null instead of throwing. Code that reads these fields has to cope with
    // null.
    target.scView = Utils.findOptionalViewAsType(source, R.id.scView, "field 'scView'", ScrollView.class);
    target.subscriptionName = Utils.findOptionalViewAsType(source, R.id.tvSubscriptionName, "field 'subscriptionName'", TextView.class);
    target.customer = Utils.findOptionalViewAsType(source, R.id.tvCustomer, "field 'customer'", TextView.class);
    target.cardSerial = Utils.findOptionalViewAsType(source, R.id.tvCardSerial, "field 'cardSerial'", TextView.class);
    target.orderId = Utils.findOptionalViewAsType(source, R.id.tvOrderId, "field 'orderId'", TextView.class);
    target.seats = Utils.findOptionalViewAsType(source, R.id.llSeat, "field 'seats'", LinearLayout.class);
    target.entrance = Utils.findOptionalViewAsType(source, R.id.tvEntrance, "field 'entrance'", TextView.class);
    target.section = Utils.findOptionalViewAsType(source, R.id.tvSection, "field 'section'", TextView.class);
    target.row = Utils.findOptionalViewAsType(source, R.id.tvRow, "field 'row'", TextView.class);
    target.seat = Utils.findOptionalViewAsType(source, R.id.tvSeat, "field 'seat'", TextView.class);
    target.ticketDesc = Utils.findOptionalViewAsType(source, R.id.tvTicketDesc, "field 'ticketDesc'", TextView.class);
    target.ticketPrice = Utils.findOptionalViewAsType(source, R.id.tvTicketPrice, "field 'ticketPrice'", TextView.class);
    target.card = Utils.findOptionalViewAsType(source, R.id.tvPaymentCard, "field 'card'", TextView.class);
    // The barcode is the one lookup typed as ImageView. A view with this id of another type fails
    // the cast check rather than binding.
    target.barcode = Utils.findOptionalViewAsType(source, R.id.ivBarcode, "field 'barcode'", ImageView.class);
    target.txtBarcode = Utils.findOptionalViewAsType(source, R.id.tvBarcode, "field 'txtBarcode'", TextView.class);
    target.linearBarcode = Utils.findOptionalViewAsType(source, R.id.llBarcode, "field 'linearBarcode'", LinearLayout.class);
    target.linearTicketExpired = Utils.findOptionalViewAsType(source, R.id.llTicketExpired, "field 'linearTicketExpired'", LinearLayout.class);
    target.ticketExpired = Utils.findOptionalViewAsType(source, R.id.tvTicketExpired, "field 'ticketExpired'", TextView.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.tvAudienceRules = Utils.findOptionalViewAsType(source, R.id.tvAudienceRules, "field 'tvAudienceRules'", TextView.class);
  }

  @Override
  public void unbind() {
    SeasonTicketOrderDetailFragment target = this.target;
    // A second unbind() throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means this binding stops holding the fragment as
    // soon as the call runs.
    this.target = null;

    // Nulling each field means the fragment no longer keeps the old view tree reachable through
    // these fields once its view is gone.
    target.scView = null;
    target.subscriptionName = null;
    target.customer = null;
    target.cardSerial = null;
    target.orderId = null;
    target.seats = null;
    target.entrance = null;
    target.section = null;
    target.row = null;
    target.seat = null;
    target.ticketDesc = null;
    target.ticketPrice = null;
    target.card = null;
    target.barcode = null;
    target.txtBarcode = null;
    target.linearBarcode = null;
    target.linearTicketExpired = null;
    target.ticketExpired = null;
    target.date = null;
    target.tvAudienceRules = null;
  }
}
