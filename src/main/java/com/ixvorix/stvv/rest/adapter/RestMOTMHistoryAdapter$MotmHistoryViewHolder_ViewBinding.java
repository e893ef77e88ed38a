/*
 * Connects each view field of a RestMOTMHistoryAdapter.MotmHistoryViewHolder to the view with the
 * matching id inside one history row, and later drops those references again. The constructor
 * looks up all fourteen views with Butter Knife's required lookup, which fails with an exception
 * when an id is missing or the view has another type. unbind clears the holder's fields and the
 * stored target, so it can run once per binding.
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

public class RestMOTMHistoryAdapter$MotmHistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled; it stays set until unbind, and null afterwards marks
   * the binding as cleared.
   */
  private RestMOTMHistoryAdapter.MotmHistoryViewHolder target;

  public RestMOTMHistoryAdapter$MotmHistoryViewHolder_ViewBinding(
      RestMOTMHistoryAdapter.MotmHistoryViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the layout lacks this id or the
    // view cannot be cast to the requested class.
    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    // The row's layout must hold all fourteen ids, since every lookup is required and none may be
    // absent.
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
    // The target is read into a local and the field nulled before the views are released, so a
    // second call finds null and throws instead of silently clearing twice.
    RestMOTMHistoryAdapter.MotmHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the row's views be garbage-collected even while the holder
    // object itself is still referenced.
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
