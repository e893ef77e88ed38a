/*
 * Connects each view field of a GuessTheScoreFragment to its widget in an inflated layout and
 * later clears those fields again. The constructor looks up every listed id in the source view
 * with ButterKnife's required lookup, which fails if an id is absent or the widget has another
 * class, so the layout must hold all of them. unbind drops the fragment reference first and then
 * nulls the same fields, so the fragment keeps no views after teardown, and a second unbind call
 * is rejected.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GuessTheScoreFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private GuessTheScoreFragment target;

  /**
   * Must run on the UI thread; source is the root of the fragment's inflated layout, and the
   * quoted string in each lookup only names the field in the error raised when a view is missing
   * or of the wrong class.
   */
  @UiThread
  public GuessTheScoreFragment_ViewBinding(GuessTheScoreFragment target, View source) {
    this.target = target;

    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.llMatchScore = Utils.findRequiredViewAsType(source, R.id.llMatchScore, "field 'llMatchScore'", LinearLayout.class);
    target.llGuessedScore = Utils.findRequiredViewAsType(source, R.id.llGuessedScore, "field 'llGuessedScore'", LinearLayout.class);
    target.ivMatchHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchHomeLogo, "field 'ivMatchHomeLogo'", ImageView.class);
    target.ivMatchAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchAwayLogo, "field 'ivMatchAwayLogo'", ImageView.class);
    target.tvMatchHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeam, "field 'tvMatchHomeTeam'", TextView.class);
    target.tvMatchAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeam, "field 'tvMatchAwayTeam'", TextView.class);
    target.tvGuessHomePlus = Utils.findRequiredViewAsType(source, R.id.tvGuessHomePlus, "field 'tvGuessHomePlus'", TextView.class);
    target.tvGuessHomeNum = Utils.findRequiredViewAsType(source, R.id.tvGuessHomeNum, "field 'tvGuessHomeNum'", TextView.class);
    target.tvGuessHomeMinus = Utils.findRequiredViewAsType(source, R.id.tvGuessHomeMinus, "field 'tvGuessHomeMinus'", TextView.class);
    target.tvGuessAwayPlus = Utils.findRequiredViewAsType(source, R.id.tvGuessAwayPlus, "field 'tvGuessAwayPlus'", TextView.class);
    target.tvGuessAwayNum = Utils.findRequiredViewAsType(source, R.id.tvGuessAwayNum, "field 'tvGuessAwayNum'", TextView.class);
    target.tvGuessAwayMinus = Utils.findRequiredViewAsType(source, R.id.tvGuessAwayMinus, "field 'tvGuessAwayMinus'", TextView.class);
    target.tvGuessedScore = Utils.findRequiredViewAsType(source, R.id.tvGuessedScore, "field 'tvGuessedScore'", TextView.class);
    target.llMatchLiveScore = Utils.findRequiredViewAsType(source, R.id.llMatchLiveScore, "field 'llMatchLiveScore'", LinearLayout.class);
    target.tvMatchHomeTeamLiveScore = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeamLiveScore, "field 'tvMatchHomeTeamLiveScore'", TextView.class);
    target.tvMatchAwayTeamLiveScore = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeamLiveScore, "field 'tvMatchAwayTeamLiveScore'", TextView.class);
    target.btnGuessTheScore = Utils.findRequiredViewAsType(source, R.id.btnGuessTheScore, "field 'btnGuessTheScore'", Button.class);
  }

  /**
   * A subclass overriding this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local so the field can be nulled before the views are released;
    // the check below makes any call after the first throw.
    GuessTheScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHomeMain = null;
    target.llMatchScore = null;
    target.llGuessedScore = null;
    target.ivMatchHomeLogo = null;
    target.ivMatchAwayLogo = null;
    target.tvMatchHomeTeam = null;
    target.tvMatchAwayTeam = null;
    target.tvGuessHomePlus = null;
    target.tvGuessHomeNum = null;
    target.tvGuessHomeMinus = null;
    target.tvGuessAwayPlus = null;
    target.tvGuessAwayNum = null;
    target.tvGuessAwayMinus = null;
    target.tvGuessedScore = null;
    target.llMatchLiveScore = null;
    target.tvMatchHomeTeamLiveScore = null;
    target.tvMatchAwayTeamLiveScore = null;
    target.btnGuessTheScore = null;
  }
}
