/*
 * Binds LiveGameViewHolder's nine view fields to the row that createLiveGameHolder inflates. That
 * row uses the same layout as the plain match row, so the same ids resolve here. The constructor
 * runs when ButterKnife.bind is called in the holder's constructor. unbind reverses it by nulling
 * each field and dropping the holder reference.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesHomeScreenAdapter$LiveGameViewHolder_ViewBinding implements Unbinder {
  private GamesHomeScreenAdapter.LiveGameViewHolder target;

  public GamesHomeScreenAdapter$LiveGameViewHolder_ViewBinding(GamesHomeScreenAdapter.LiveGameViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this lookup throw, naming the field in the
    // message, so the layout must keep all nine ids.
    target.llMatch = Utils.findRequiredViewAsType(source, R.id.llMatch, "field 'llMatch'", LinearLayout.class);
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.tvTicketSalesOpen = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesOpen, "field 'tvTicketSalesOpen'", TextView.class);
    target.cvLiveBadge = Utils.findRequiredViewAsType(source, R.id.cvLiveBadge, "field 'cvLiveBadge'", CardView.class);
  }

  @Override
  public void unbind() {
    GamesHomeScreenAdapter.LiveGameViewHolder target = this.target;
    // Once unbind has run, target is null, so calling it again throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMatch = null;
    target.ivTournament = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.tvTicketSalesOpen = null;
    target.cvLiveBadge = null;
  }
}
