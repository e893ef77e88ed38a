/*
 * Binds the same twelve item_game views as the plain game binding, but onto a LiveGameHolder. The
 * constructor resolves each id against the row view and stores it in the holder's field, and
 * unbind undoes that. Construction has to come before unbind, and unbind is accepted only once
 * because it clears the holder reference it checks.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesAdapter$LiveGameHolder_ViewBinding implements Unbinder {
    private GamesAdapter.LiveGameHolder target;

    public GamesAdapter$LiveGameHolder_ViewBinding(GamesAdapter.LiveGameHolder target, View source) {
        this.target = target;

        // Each lookup is required, so the layout must contain all twelve ids. A missing id or a
        // view of another class throws, with the quoted field name in the error text.
        target.llMatch = Utils.findRequiredViewAsType(source, R.id.llMatch, "field 'llMatch'", CardView.class);
        target.clNextGame = Utils.findRequiredViewAsType(source, R.id.clNextGame, "field 'clNextGame'", ConstraintLayout.class);
        target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
        target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
        target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
        target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
        target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
        target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
        target.llBuyTickets = Utils.findRequiredViewAsType(source, R.id.llBuyTickets, "field 'llBuyTickets'", LinearLayout.class);
        target.tvBuyTicketsText = Utils.findRequiredViewAsType(source, R.id.tvBuyTicketsText, "field 'tvBuyTicketsText'", TextView.class);
        target.tvTicketSalesOpen = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesOpen, "field 'tvTicketSalesOpen'", TextView.class);
        target.cvLiveBadge = Utils.findRequiredViewAsType(source, R.id.cvLiveBadge, "field 'cvLiveBadge'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GamesAdapter.LiveGameHolder target = this.target;
        // A null target means unbind already ran, and this call is refused with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twelve fields go back to null so the holder no longer points at the row's views.
        target.llMatch = null;
        target.clNextGame = null;
        target.ivTournament = null;
        target.tvResultScoreFT = null;
        target.ivResultHomeLogo = null;
        target.ivResultAwayLogo = null;
        target.tvResultDate = null;
        target.tvResultVenue = null;
        target.llBuyTickets = null;
        target.tvBuyTicketsText = null;
        target.tvTicketSalesOpen = null;
        target.cvLiveBadge = null;
    }
}
