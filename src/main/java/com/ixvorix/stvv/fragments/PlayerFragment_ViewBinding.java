/*
 * Connects PlayerFragment's annotated fields to the views of its inflated layout, and wires clicks
 * on the Twitter and Instagram labels to the fragment's goToTwitter and goToInstagram. The
 * constructor looks up each view by id and type, and unbind reverses all of it by nulling the
 * fields and removing the two click listeners. PlayerFragment gets an instance from
 * ButterKnife.bind in onCreateView and calls unbind from onDestroyView, so each binding serves one
 * view lifetime.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; it is set to null there to mark the binding as
   * cleared.
   */
  private PlayerFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields so their listeners can still be
   * removed after the fields are nulled.
   */
  private View tvTwitterView;
  private View tvInstagramView;

  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type; the quoted description names the field in that error.
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
    target.tvPlayerNat = Utils.findRequiredViewAsType(source, R.id.tvPlayerNat, "field 'tvPlayerNat'", TextView.class);
    target.tvPlayerBDLabel = Utils.findRequiredViewAsType(source, R.id.tvPlayerBDLabel, "field 'tvPlayerBDLabel'", TextView.class);
    target.tvPlayerBD = Utils.findRequiredViewAsType(source, R.id.tvPlayerBD, "field 'tvPlayerBD'", TextView.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvMatchesPlayed = Utils.findRequiredViewAsType(source, R.id.tvMatchesPlayed, "field 'tvMatchesPlayed'", TextView.class);
    target.tvMinutesPlayed = Utils.findRequiredViewAsType(source, R.id.tvMinutesPlayed, "field 'tvMinutesPlayed'", TextView.class);
    target.tvGoals = Utils.findRequiredViewAsType(source, R.id.tvGoals, "field 'tvGoals'", TextView.class);
    target.tvAssists = Utils.findRequiredViewAsType(source, R.id.tvAssists, "field 'tvAssists'", TextView.class);
    target.tvYellowCards = Utils.findRequiredViewAsType(source, R.id.tvYellowCards, "field 'tvYellowCards'", TextView.class);
    target.tvRedCards = Utils.findRequiredViewAsType(source, R.id.tvRedCards, "field 'tvRedCards'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTwitter, "field 'tvTwitter' and method 'goToTwitter'");
    target.tvTwitter = Utils.castView(view, R.id.tvTwitter, "field 'tvTwitter'", TextView.class);
    tvTwitterView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a fast double tap
    // opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstagram, "field 'tvInstagram' and method 'goToInstagram'");
    target.tvInstagram = Utils.castView(view, R.id.tvInstagram, "field 'tvInstagram'", TextView.class);
    tvInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInstagram();
      }
    });
    target.llNationality = Utils.findRequiredViewAsType(source, R.id.llNationality, "field 'llNationality'", LinearLayout.class);
    target.llBirthdate = Utils.findRequiredViewAsType(source, R.id.llBirthdate, "field 'llBirthdate'", LinearLayout.class);
    // Here the field names differ from the layout ids, so llMatchesPlayed is looked up as llMP,
    // and the other stat rows likewise use short ids.
    target.llMatchesPlayed = Utils.findRequiredViewAsType(source, R.id.llMP, "field 'llMatchesPlayed'", LinearLayout.class);
    target.llMinutesPlayed = Utils.findRequiredViewAsType(source, R.id.llMinP, "field 'llMinutesPlayed'", LinearLayout.class);
    target.llGoals = Utils.findRequiredViewAsType(source, R.id.llG, "field 'llGoals'", LinearLayout.class);
    target.llAssists = Utils.findRequiredViewAsType(source, R.id.llAss, "field 'llAssists'", LinearLayout.class);
    target.llYellowCards = Utils.findRequiredViewAsType(source, R.id.llYC, "field 'llYellowCards'", LinearLayout.class);
    target.llRedCards = Utils.findRequiredViewAsType(source, R.id.llRC, "field 'llRedCards'", LinearLayout.class);
    target.llTwitter = Utils.findRequiredViewAsType(source, R.id.llTwitter, "field 'llTwitter'", LinearLayout.class);
    target.llInstagram = Utils.findRequiredViewAsType(source, R.id.llInstagram, "field 'llInstagram'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlayerName = null;
    target.tvPlayerNumber = null;
    target.tvPlayerPosition = null;
    target.tvPlayerNat = null;
    target.tvPlayerBDLabel = null;
    target.tvPlayerBD = null;
    target.ivPlayer = null;
    target.tvMatchesPlayed = null;
    target.tvMinutesPlayed = null;
    target.tvGoals = null;
    target.tvAssists = null;
    target.tvYellowCards = null;
    target.tvRedCards = null;
    target.tvTwitter = null;
    target.tvInstagram = null;
    target.llNationality = null;
    target.llBirthdate = null;
    target.llMatchesPlayed = null;
    target.llMinutesPlayed = null;
    target.llGoals = null;
    target.llAssists = null;
    target.llYellowCards = null;
    target.llRedCards = null;
    target.llTwitter = null;
    target.llInstagram = null;

    // Detaching the listeners drops their references to the fragment, so the released views no
    // longer reach it.
    tvTwitterView.setOnClickListener(null);
    tvTwitterView = null;
    tvInstagramView.setOnClickListener(null);
    tvInstagramView = null;
  }
}
