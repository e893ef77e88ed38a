/*
 * Fills the order detail fragment's logo, text, container and scroll view fields from the inflated
 * layout, and clears them all on unbind. Each field is set in the constructor and nulled in unbind
 * in the same order, so adding a view means changing both places. Because every lookup is
 * optional, the fragment must null-check any of these fields before using it.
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
 * Binds the order detail fragment's views. The ticketing, parking and fanshop layouts each hold
 * only the views their order type fills, so every lookup is optional and a missing id leaves its
 * field null.
 */
public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null so a second call can be
   * detected.
   */
  private OrderDetailFragment target;

  public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent. It still throws if the view
    // exists with another type, for example a tvSeat that is not a TextView.
    target.eredivisieLogo = Utils.findOptionalViewAsType(source, R.id.ivEredivisieLogo, "field 'eredivisieLogo'", ImageView.class);
    target.homeLogo = Utils.findOptionalViewAsType(source, R.id.ivMatchHomeLogo, "field 'homeLogo'", ImageView.class);
    target.awayLogo = Utils.findOptionalViewAsType(source, R.id.ivMatchAwayLogo, "field 'awayLogo'", ImageView.class);
    // seat (tvSeat) is a single text. seats (llSeat), further down, is a container, and both may
    // be bound at once.
    target.seat = Utils.findOptionalViewAsType(source, R.id.tvSeat, "field 'seat'", TextView.class);
    target.dateTime = Utils.findOptionalViewAsType(source, R.id.tvDateTime, "field 'dateTime'", TextView.class);
    target.venue = Utils.findOptionalViewAsType(source, R.id.tvVenue, "field 'venue'", TextView.class);
    target.customer = Utils.findOptionalViewAsType(source, R.id.tvCustomer, "field 'customer'", TextView.class);
    target.orderId = Utils.findOptionalViewAsType(source, R.id.tvOrderId, "field 'orderId'", TextView.class);
    target.txtBarcode = Utils.findOptionalViewAsType(source, R.id.tvBarcode, "field 'txtBarcode'", TextView.class);
    // card comes from tvPaymentCard and txtCard from tvCard. The field names do not follow the
    // ids, so search by id when editing layouts.
    target.card = Utils.findOptionalViewAsType(source, R.id.tvPaymentCard, "field 'card'", TextView.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.ticketPrice = Utils.findOptionalViewAsType(source, R.id.tvTicketPrice, "field 'ticketPrice'", TextView.class);
    target.ticketNumber = Utils.findOptionalViewAsType(source, R.id.tvTicketNumber, "field 'ticketNumber'", TextView.class);
    target.otherDesc = Utils.findOptionalViewAsType(source, R.id.tvOther, "field 'otherDesc'", TextView.class);
    target.totalPrice = Utils.findOptionalViewAsType(source, R.id.tvTotalPrice, "field 'totalPrice'", TextView.class);
    // The barcode image, the barcode text (txtBarcode) and the llBarcode container are three
    // separate optional fields.
    target.barcode = Utils.findOptionalViewAsType(source, R.id.ivBarcode, "field 'barcode'", ImageView.class);
    target.txtCard = Utils.findOptionalViewAsType(source, R.id.tvCard, "field 'txtCard'", TextView.class);
    target.section = Utils.findOptionalViewAsType(source, R.id.tvSection, "field 'section'", TextView.class);
    target.row = Utils.findOptionalViewAsType(source, R.id.tvRow, "field 'row'", TextView.class);
    target.tvOfficialNote = Utils.findOptionalViewAsType(source, R.id.tvOfficialNote, "field 'tvOfficialNote'", TextView.class);
    // The expiry text and its llTicketExpired container are bound independently, so either can be
    // null without the other.
    target.ticketExpired = Utils.findOptionalViewAsType(source, R.id.tvTicketExpired, "field 'ticketExpired'", TextView.class);
    target.seats = Utils.findOptionalViewAsType(source, R.id.llSeat, "field 'seats'", LinearLayout.class);
    target.items = Utils.findOptionalViewAsType(source, R.id.llItems, "field 'items'", LinearLayout.class);
    target.ticketDesc = Utils.findOptionalViewAsType(source, R.id.tvTicketDesc, "field 'ticketDesc'", TextView.class);
    target.linearBarcode = Utils.findOptionalViewAsType(source, R.id.llBarcode, "field 'linearBarcode'", LinearLayout.class);
    target.linearMatchGame = Utils.findOptionalViewAsType(source, R.id.llMatchGame, "field 'linearMatchGame'", LinearLayout.class);
    target.linearTicketExpired = Utils.findOptionalViewAsType(source, R.id.llTicketExpired, "field 'linearTicketExpired'", LinearLayout.class);
    // scView is the only ScrollView. If it is missing, the field is left null like the others.
    target.scView = Utils.findOptionalViewAsType(source, R.id.scView, "field 'scView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    OrderDetailFragment target = this.target;
    // A second unbind throws IllegalStateException, so the fragment must call it once per view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the destroyed view tree be collected while the fragment instance
    // stays alive, for example on the back stack.
    target.eredivisieLogo = null;
    target.homeLogo = null;
    target.awayLogo = null;
    target.seat = null;
    target.dateTime = null;
    target.venue = null;
    target.customer = null;
    target.orderId = null;
    target.txtBarcode = null;
    target.card = null;
    target.date = null;
    target.ticketPrice = null;
    target.ticketNumber = null;
    target.otherDesc = null;
    target.totalPrice = null;
    target.barcode = null;
    target.txtCard = null;
    target.section = null;
    target.row = null;
    target.tvOfficialNote = null;
    target.ticketExpired = null;
    target.seats = null;
    target.items = null;
    target.ticketDesc = null;
    target.linearBarcode = null;
    target.linearMatchGame = null;
    target.linearTicketExpired = null;
    target.scView = null;
  }
}
