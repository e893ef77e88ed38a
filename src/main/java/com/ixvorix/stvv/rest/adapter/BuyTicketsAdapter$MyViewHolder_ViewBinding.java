/*
 * Binds and releases the views of one BuyTicketsAdapter row holder. The constructor finds seven
 * views under the row's root by id and stores them in the holder's fields, and unbind sets those
 * fields to null again. Under ButterKnife's Unbinder contract, unbind may run only once per
 * binding.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class BuyTicketsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BuyTicketsAdapter.MyViewHolder target;

  public BuyTicketsAdapter$MyViewHolder_ViewBinding(BuyTicketsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field when the id is missing
    // from the layout or the view has another type.
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.llBuyTickets = Utils.findRequiredViewAsType(source, R.id.llBuyTickets, "field 'llBuyTickets'", LinearLayout.class);
    target.tvBuyTicketsText = Utils.findRequiredViewAsType(source, R.id.tvBuyTicketsText, "field 'tvBuyTicketsText'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyTicketsAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the holder.
    this.target = null;

    target.ivTournament = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.llBuyTickets = null;
    target.tvBuyTicketsText = null;
  }
}
