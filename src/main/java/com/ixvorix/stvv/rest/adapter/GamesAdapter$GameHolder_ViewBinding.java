/*
 * Wires the twelve views of a GameHolder row to their fields by id, and later releases them. The
 * constructor looks each id up in the row view and assigns it, cast to its widget type, to the
 * package-private holder field of the same name. unbind drops the holder reference first and then
 * nulls each field. Only one unbind is accepted per binding, because the cleared target makes a
 * second call throw.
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

public class GamesAdapter$GameHolder_ViewBinding implements Unbinder {
    private GamesAdapter.GameHolder target;

    public GamesAdapter$GameHolder_ViewBinding(GamesAdapter.GameHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is missing from source or the
        // view is not of the given class, and the quoted field text names the field in that
        // message.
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
        GamesAdapter.GameHolder target = this.target;
        // The target is read and cleared before any field is touched, so a repeated unbind fails
        // here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder drop its references to the row's views.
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
