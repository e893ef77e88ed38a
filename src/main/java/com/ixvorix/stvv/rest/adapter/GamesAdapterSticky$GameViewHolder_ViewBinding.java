/*
 * Looks up each of the nine row widgets of a GameViewHolder by id in the given row view, casts it
 * to its widget type and stores it in the holder's field; unbind sets them all back to null. The
 * constructor does all lookups at once, so the holder's fields are usable as soon as it returns.
 * unbind first drops its own reference to the holder, so calling it a second time throws
 * IllegalStateException rather than running twice.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesAdapterSticky$GameViewHolder_ViewBinding implements Unbinder {
  private GamesAdapterSticky.GameViewHolder target;

  public GamesAdapterSticky$GameViewHolder_ViewBinding(GamesAdapterSticky.GameViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the row layout or the view is
    // a different widget type; the quoted field name goes into that error message, so a layout
    // change breaks here rather than later in binding.
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.llBuyTickets = Utils.findRequiredViewAsType(source, R.id.llBuyTickets, "field 'llBuyTickets'", LinearLayout.class);
    target.tvBuyTicketsText = Utils.findRequiredViewAsType(source, R.id.tvBuyTicketsText, "field 'tvBuyTicketsText'", TextView.class);
    target.tvTicketSalesOpen = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesOpen, "field 'tvTicketSalesOpen'", TextView.class);
  }

  @Override
  public void unbind() {
    GamesAdapterSticky.GameViewHolder target = this.target;
    // A null target means unbind already ran, which turns a repeated call into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTournament = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.llBuyTickets = null;
    target.tvBuyTicketsText = null;
    target.tvTicketSalesOpen = null;
  }
}
