/*
 * Links each field of a ResultsCupAdapter.ResultsViewHolder to its child view in a cup-result row,
 * and later breaks those links. Every lookup here is required, so a row missing any of the seven
 * ids fails in the constructor with an error naming the field. unbind sets the fields and the
 * stored holder to null; calling it twice throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsCupAdapter$ResultsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind clears it and detects a second call by finding it null.
   */
  private ResultsCupAdapter.ResultsViewHolder target;

  public ResultsCupAdapter$ResultsViewHolder_ViewBinding(ResultsCupAdapter.ResultsViewHolder target,
      View source) {
    this.target = target;

    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    // A single score text takes the place of the separate half-time and full-time fields used by
    // the league row.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultsCupAdapter.ResultsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvScore = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
  }
}
