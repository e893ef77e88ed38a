/*
 * Fills the nine view fields of a RestScheduleAdapter.ScheduleViewHolder from an inflated schedule
 * row and clears them again. The constructor looks up each view by id in source and casts it to
 * the widget type its field expects. unbind sets the same fields to null and drops its holder
 * reference. A binding can be unbound once; a second call throws IllegalStateException.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestScheduleAdapter$ScheduleViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; it is set to null on unbind, and that null is how a
   * repeated unbind is detected.
   */
  private RestScheduleAdapter.ScheduleViewHolder target;

  public RestScheduleAdapter$ScheduleViewHolder_ViewBinding(
      RestScheduleAdapter.ScheduleViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from source or the
    // view has another type; the quoted text names the field in that error.
    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreHT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreHT, "field 'tvResultScoreHT'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    // The button's id, btnScheduleMatchCenter, differs from its field name btnMatchCenter.
    target.btnMatchCenter = Utils.findRequiredViewAsType(source, R.id.btnScheduleMatchCenter, "field 'btnMatchCenter'", Button.class);
  }

  @Override
  public void unbind() {
    RestScheduleAdapter.ScheduleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call reaches the null check
    // and throws.
    this.target = null;

    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvResultScoreHT = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.btnMatchCenter = null;
  }
}
