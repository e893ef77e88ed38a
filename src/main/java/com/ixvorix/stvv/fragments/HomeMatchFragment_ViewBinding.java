/*
 * Binds HomeMatchFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id and type and stores it on the target, and unbind sets every
 * one of those fields back to null and refuses to run twice.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class HomeMatchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings were already cleared.
   */
  private HomeMatchFragment target;

  /**
   * findRequiredViewAsType throws if a view is missing or of the wrong type; the quoted field name
   * is used in that error message.
   */
  public HomeMatchFragment_ViewBinding(HomeMatchFragment target, View source) {
    this.target = target;

    target.rlNext = Utils.findRequiredViewAsType(source, R.id.rlNext, "field 'rlNext'", LinearLayout.class);
    // The llNext field is bound to R.id.rlNextMatch, while the rlNext field gets R.id.rlNext
    // above.
    target.llNext = Utils.findRequiredViewAsType(source, R.id.rlNextMatch, "field 'llNext'", LinearLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
    target.tvNextMatch = Utils.findRequiredViewAsType(source, R.id.tvNextMatch, "field 'tvNextMatch'", TextView.class);
    target.tvNextCompetition = Utils.findRequiredViewAsType(source, R.id.tvNextCompetition, "field 'tvNextCompetition'", TextView.class);
    target.tvNextVenue = Utils.findRequiredViewAsType(source, R.id.tvNextVenue, "field 'tvNextVenue'", TextView.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tvNextDate, "field 'tvNextDate'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'tvNextTime'", TextView.class);
    target.ivNextHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivNextHomeLogo, "field 'ivNextHomeLogo'", ImageView.class);
    target.tvNextScore = Utils.findRequiredViewAsType(source, R.id.tvNextScore, "field 'tvNextScore'", TextView.class);
    target.tvNextScoreHT = Utils.findRequiredViewAsType(source, R.id.tvNextScoreHT, "field 'tvNextScoreHT'", TextView.class);
    target.tvNextStatus = Utils.findRequiredViewAsType(source, R.id.tvNextStatus, "field 'tvNextStatus'", TextView.class);
    target.ivNextAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivNextAwayLogo, "field 'ivNextAwayLogo'", ImageView.class);
    target.tvNextHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvNextHomeTeam, "field 'tvNextHomeTeam'", TextView.class);
    target.tvNextAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvNextAwayTeam, "field 'tvNextAwayTeam'", TextView.class);
    target.tvMatchCenter = Utils.findRequiredViewAsType(source, R.id.tvMatchCenter, "field 'tvMatchCenter'", TextView.class);
    // The fragment's builders later replace this reference with a lookup inside llNext.
    target.btnManOfTheMatch = Utils.findRequiredViewAsType(source, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch'", Button.class);
  }

  @Override
  public void unbind() {
    HomeMatchFragment target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so even a partly finished clear cannot be repeated.
    this.target = null;

    // Nulling each view lets the fragment outlive its view hierarchy without holding on to it.
    target.rlNext = null;
    target.llNext = null;
    target.llHome = null;
    target.tvNextMatch = null;
    target.tvNextCompetition = null;
    target.tvNextVenue = null;
    target.tvNextDate = null;
    target.tvNextTime = null;
    target.ivNextHomeLogo = null;
    target.tvNextScore = null;
    target.tvNextScoreHT = null;
    target.tvNextStatus = null;
    target.ivNextAwayLogo = null;
    target.tvNextHomeTeam = null;
    target.tvNextAwayTeam = null;
    target.tvMatchCenter = null;
    target.btnManOfTheMatch = null;
  }
}
