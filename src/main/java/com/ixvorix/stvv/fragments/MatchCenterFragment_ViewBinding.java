/*
 * Connects MatchCenterFragment's fields to the views of its layout and sends clicks on the back,
 * guess-the-score and man-of-the-match views to goBack, guessTheScore and voteMotM. The
 * constructor looks up each required id in source and fails if any is missing or of the wrong
 * type. The three clickable views are also kept here so unbind can remove their listeners. unbind
 * nulls every field and listener and throws if it is called twice.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MatchCenterFragment_ViewBinding implements Unbinder {
  private MatchCenterFragment target;

  /**
   * The clickable views are held apart from the target fields, so unbind can still reach them
   * after it nulls those fields.
   */
  private View viewIvBack;

  private View viewBtnGuessTheScore;

  private View viewBtnManOfTheMatch;

  /**
   * target is final because the anonymous listeners capture it and call its methods.
   */
  public MatchCenterFragment_ViewBinding(final MatchCenterFragment target, View source) {
    this.target = target;

    target.flMatch = Utils.findRequiredViewAsType(source, R.id.flMatch, "field 'flMatch'", FrameLayout.class);
    target.llMatch = Utils.findRequiredViewAsType(source, R.id.llMatch, "field 'llMatch'", LinearLayout.class);
    target.ivNextAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivNextAwayLogo, "field 'ivNextAwayLogo'", ImageView.class);
    target.ivNextHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivNextHomeLogo, "field 'ivNextHomeLogo'", ImageView.class);
    target.tvNextHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvNextHomeTeam, "field 'tvNextHomeTeam'", TextView.class);
    target.tvNextAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvNextAwayTeam, "field 'tvNextAwayTeam'", TextView.class);
    target.llLiveMatchScore = Utils.findRequiredViewAsType(source, R.id.llLiveMatchScore, "field 'llLiveMatchScore'", LinearLayout.class);
    target.tvNextScore = Utils.findRequiredViewAsType(source, R.id.tvNextScore, "field 'tvNextScore'", TextView.class);
    target.tvNextStatus = Utils.findRequiredViewAsType(source, R.id.tvNextStatus, "field 'tvNextStatus'", TextView.class);
    target.tvNextVenue = Utils.findRequiredViewAsType(source, R.id.tvNextVenue, "field 'tvNextVenue'", TextView.class);
    target.llLiveMatchDate = Utils.findRequiredViewAsType(source, R.id.llLiveMatchDate, "field 'llLiveMatchDate'", LinearLayout.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tvNextDate, "field 'tvNextDate'", TextView.class);
    target.tvHomeTeamStats = Utils.findRequiredViewAsType(source, R.id.tvHomeTeamStats, "field 'tvHomeTeamStats'", TextView.class);
    target.tvAwayTeamStats = Utils.findRequiredViewAsType(source, R.id.tvAwayTeamStats, "field 'tvAwayTeamStats'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // failure message shows which binding broke.
    View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a second click that arrives while a click from any such
    // listener is still being handled, so quick double taps call goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.matchInfoTab = Utils.findRequiredViewAsType(source, R.id.match_info_tab, "field 'matchInfoTab'", TabLayout.class);
    target.matchInfoPager = Utils.findRequiredViewAsType(source, R.id.match_info_pager, "field 'matchInfoPager'", ViewPager.class);
    target.cvLiveBadge = Utils.findRequiredViewAsType(source, R.id.cvLiveBadge, "field 'cvLiveBadge'", CardView.class);
    // The same view variable is reused for each clickable view, after its value has been saved in
    // its own field.
    view = Utils.findRequiredView(source, R.id.btnGuessTheScore, "field 'btnGuessTheScore' and method 'guessTheScore'");
    target.btnGuessTheScore = Utils.castView(view, R.id.btnGuessTheScore, "field 'btnGuessTheScore'", Button.class);
    viewBtnGuessTheScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guessTheScore();
      }
    });
    // Clicks here start voteMotM on the fragment; the lookup fails early if btnManOfTheMatch is
    // missing or not a Button.
    view = Utils.findRequiredView(source, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch' and method 'voteMotM'");
    target.btnManOfTheMatch = Utils.castView(view, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch'", Button.class);
    viewBtnManOfTheMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteMotM();
      }
    });
  }

  @Override
  public void unbind() {
    MatchCenterFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All bound fields are nulled, so the fragment must not touch these views after unbind.
    target.flMatch = null;
    target.llMatch = null;
    target.ivNextAwayLogo = null;
    target.ivNextHomeLogo = null;
    target.tvNextHomeTeam = null;
    target.tvNextAwayTeam = null;
    target.llLiveMatchScore = null;
    target.tvNextScore = null;
    target.tvNextStatus = null;
    target.tvNextVenue = null;
    target.llLiveMatchDate = null;
    target.tvNextDate = null;
    target.tvHomeTeamStats = null;
    target.tvAwayTeamStats = null;
    target.ivBack = null;
    target.matchInfoTab = null;
    target.matchInfoPager = null;
    target.cvLiveBadge = null;
    target.btnGuessTheScore = null;
    target.btnManOfTheMatch = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // captured target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnGuessTheScore.setOnClickListener(null);
    viewBtnGuessTheScore = null;
    viewBtnManOfTheMatch.setOnClickListener(null);
    viewBtnManOfTheMatch = null;
  }
}
