/*
 * Connects each field of a ResultsAdapter.ResultsViewHolder to the matching child view of an
 * inflated result row, and can later break those links. The constructor looks each view up by id
 * in the source view and casts it to the field's type. unbind sets every field to null and drops
 * the holder reference, so it can run only once; a second call throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsAdapter$ResultsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ResultsAdapter.ResultsViewHolder target;

  public ResultsAdapter$ResultsViewHolder_ViewBinding(ResultsAdapter.ResultsViewHolder target,
      View source) {
    this.target = target;

    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreHT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreHT, "field 'tvResultScoreHT'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    // This view uses the optional lookup, so a row without this id leaves the field null. The
    // required lookups above throw instead.
    target.tvMatchCenter = Utils.findOptionalViewAsType(source, R.id.tvMatchCenter, "field 'tvMatchCenter'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultsAdapter.ResultsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvResultScoreHT = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.tvMatchCenter = null;
  }
}
