/*
 * Connects a MOTMHistiryViewHolder to the fourteen views of one match-history row and later
 * releases them. The constructor looks up each view by its layout id inside the row's root view.
 * It stores each view, cast to the expected widget type, in the holder's matching field, and
 * unbind then nulls the same fields. The instance keeps the holder between the two calls, so
 * unbind can succeed at most once after construction.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RVMOTMHistoryAdapter$MOTMHistiryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RVMOTMHistoryAdapter.MOTMHistiryViewHolder target;

  public RVMOTMHistoryAdapter$MOTMHistiryViewHolder_ViewBinding(
      RVMOTMHistoryAdapter.MOTMHistiryViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing from the row or
    // the view is not of the given class. The quoted field name appears in that error.
    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.llMOTM = Utils.findRequiredViewAsType(source, R.id.llMOTM, "field 'llMOTM'", LinearLayout.class);
    target.ivMOTMVote = Utils.findRequiredViewAsType(source, R.id.ivMOTMVote, "field 'ivMOTMVote'", ImageView.class);
    target.ivMOTM = Utils.findRequiredViewAsType(source, R.id.ivMOTM, "field 'ivMOTM'", ImageView.class);
    target.ivMOTMResult = Utils.findRequiredViewAsType(source, R.id.ivMOTMResult, "field 'ivMOTMResult'", ImageView.class);
    target.tvMOTMVoteName = Utils.findRequiredViewAsType(source, R.id.tvMOTMVoteName, "field 'tvMOTMVoteName'", TextView.class);
    target.tvMOTMName = Utils.findRequiredViewAsType(source, R.id.tvMOTMName, "field 'tvMOTMName'", TextView.class);
    target.btnVote = Utils.findRequiredViewAsType(source, R.id.btnVote, "field 'btnVote'", Button.class);
  }

  @Override
  public void unbind() {
    RVMOTMHistoryAdapter.MOTMHistiryViewHolder target = this.target;
    // A second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the holder is no longer reachable through this
    // binding.
    this.target = null;

    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.llMOTM = null;
    target.ivMOTMVote = null;
    target.ivMOTM = null;
    target.ivMOTMResult = null;
    target.tvMOTMVoteName = null;
    target.tvMOTMName = null;
    target.btnVote = null;
  }
}
