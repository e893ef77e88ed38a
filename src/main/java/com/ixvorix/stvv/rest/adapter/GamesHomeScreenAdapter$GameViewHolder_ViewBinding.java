/*
 * Fills every view field of GameViewHolder from the inflated row when ButterKnife.bind runs in the
 * holder's constructor. Each field is looked up by the R.id of the same name and cast to the
 * field's type. unbind sets all nine fields back to null and forgets the holder, so the holder no
 * longer references the row's views.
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

public class GamesHomeScreenAdapter$GameViewHolder_ViewBinding implements Unbinder {
  private GamesHomeScreenAdapter.GameViewHolder target;

  public GamesHomeScreenAdapter$GameViewHolder_ViewBinding(GamesHomeScreenAdapter.GameViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, and the
    // quoted field name is used in that error message.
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
    GamesHomeScreenAdapter.GameViewHolder target = this.target;
    // The holder reference works as a one-shot flag: after the first unbind it is null, so a
    // second call throws instead of clearing the fields again.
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
