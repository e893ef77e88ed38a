/*
 * Binds a HomeFragment's view fields to views found by resource id in an inflated layout, and
 * wires the man-of-the-match button's click to the fragment's manOfTheMatch method. The
 * constructor does all lookups and the listener setup in one pass. unbind undoes both. The
 * instance keeps the fragment and the button view between the two calls, and unbind can succeed
 * only once, since the first call clears the stored fragment. Every lookup is required, so a
 * missing id or a view of the wrong type fails during construction.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that call can clear the same fragment's fields; null afterward marks the
   * bindings as already cleared.
   */
  private HomeFragment target;

  /**
   * Kept apart from the fragment's button field so unbind can still detach the listener after that
   * field has been set to null.
   */
  private View btnManOfTheMatchView;

  /**
   * source is the root view searched for every id. Lookups run in order, so if one fails, the
   * fields assigned before it stay set on the fragment.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // The quoted description is used only in the error raised when the id is missing or the view
    // has another type, so it names the field that failed.
    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pbPager, "field 'pb'", ProgressBar.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
    target.llOffSeason = Utils.findRequiredViewAsType(source, R.id.llOffSeason, "field 'llOffSeason'", LinearLayout.class);
    target.llLatestNewsHeader = Utils.findRequiredViewAsType(source, R.id.llLatestNewsHeader, "field 'llLatestNewsHeader'", LinearLayout.class);
    target.flMatch = Utils.findRequiredViewAsType(source, R.id.flMatch, "field 'flMatch'", FrameLayout.class);
    target.llMatch = Utils.findRequiredViewAsType(source, R.id.llMatch, "field 'llMatch'", LinearLayout.class);
    target.tvOffSeasonMessage = Utils.findRequiredViewAsType(source, R.id.tvOffSeasonMessage, "field 'tvOffSeasonMessage'", TextView.class);
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
    target.tvTournament = Utils.findRequiredViewAsType(source, R.id.tvTournament, "field 'tvTournament'", TextView.class);
    target.tvNextVenue = Utils.findRequiredViewAsType(source, R.id.tvNextVenue, "field 'tvNextVenue'", TextView.class);
    target.ivNextAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivNextAwayLogo, "field 'ivNextAwayLogo'", ImageView.class);
    target.ivNextHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivNextHomeLogo, "field 'ivNextHomeLogo'", ImageView.class);
    target.tvNextHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvNextHomeTeam, "field 'tvNextHomeTeam'", TextView.class);
    target.tvNextAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvNextAwayTeam, "field 'tvNextAwayTeam'", TextView.class);
    target.tvNextScore = Utils.findRequiredViewAsType(source, R.id.tvNextScore, "field 'tvNextScore'", TextView.class);
    target.tvNextStatus = Utils.findRequiredViewAsType(source, R.id.tvNextStatus, "field 'tvNextStatus'", TextView.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tvNextDate, "field 'tvNextDate'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'tvNextTime'", TextView.class);
    target.tvHomeTeamStats = Utils.findRequiredViewAsType(source, R.id.tvHomeTeamStats, "field 'tvHomeTeamStats'", TextView.class);
    target.tvAwayTeamStats = Utils.findRequiredViewAsType(source, R.id.tvAwayTeamStats, "field 'tvAwayTeamStats'", TextView.class);
    target.tvMatchCenter = Utils.findRequiredViewAsType(source, R.id.tvMatchCenter, "field 'tvMatchCenter'", TextView.class);
    target.tvBuySeasonTicketText = Utils.findRequiredViewAsType(source, R.id.tvBuySeasonTicketText, "field 'tvBuySeasonTicketText'", TextView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.llCountDown, "field 'llCountDown'", LinearLayout.class);
    target.tvCDDays = Utils.findRequiredViewAsType(source, R.id.tvCDDays, "field 'tvCDDays'", TextView.class);
    target.tvCDHours = Utils.findRequiredViewAsType(source, R.id.tvCDHours, "field 'tvCDHours'", TextView.class);
    target.tvCDMins = Utils.findRequiredViewAsType(source, R.id.tvCDMins, "field 'tvCDMins'", TextView.class);
    target.llPollQuestion = Utils.findRequiredViewAsType(source, R.id.llPollQuestion, "field 'llPollQuestion'", LinearLayout.class);
    target.tvPoll = Utils.findRequiredViewAsType(source, R.id.tvPoll, "field 'tvPoll'", TextView.class);
    target.rvPoll = Utils.findRequiredViewAsType(source, R.id.rvPoll, "field 'rvPoll'", RecyclerView.class);
    target.tvPollEmpty = Utils.findRequiredViewAsType(source, R.id.tvPollEmpty, "field 'tvPollEmpty'", TextView.class);
    target.tvPollAnswer = Utils.findRequiredViewAsType(source, R.id.tvPollAnswer, "field 'tvPollAnswer'", TextView.class);
    target.pbNews = Utils.findRequiredViewAsType(source, R.id.pbNews, "field 'pbNews'", ProgressBar.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
    // Looked up as a plain View first because this one view backs both a field and a click
    // binding; the description names both so a failure points at either use.
    View view = Utils.findRequiredView(source, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch' and method 'manOfTheMatch'");
    // Checks the same view is a Button before storing it on the fragment.
    target.btnManOfTheMatch = Utils.castView(view, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch'", Button.class);
    // Saved here so unbind can remove the click listener set below.
    btnManOfTheMatchView = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not call
    // manOfTheMatch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured final target rather than the field, which unbind later nulls;
        // removing the listener in unbind stops this call after unbinding.
        target.manOfTheMatch();
      }
    });
    target.llGuessTheScore = Utils.findRequiredViewAsType(source, R.id.llGuessTheScore, "field 'llGuessTheScore'", LinearLayout.class);
    target.llBuyTickets = Utils.findRequiredViewAsType(source, R.id.llBuyTickets, "field 'llBuyTickets'", LinearLayout.class);
    target.llBuySeasonTicket = Utils.findRequiredViewAsType(source, R.id.llBuySeasonTicket, "field 'llBuySeasonTicket'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after the stored reference
    // is dropped.
    HomeFragment target = this.target;
    // A second unbind finds the reference already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call to unbind fails at the check above.
    this.target = null;

    // Each field is nulled so the fragment no longer refers to views from a layout it has
    // released.
    target.rlHomeMain = null;
    target.pb = null;
    target.llHome = null;
    target.llOffSeason = null;
    target.llLatestNewsHeader = null;
    target.flMatch = null;
    target.llMatch = null;
    target.tvOffSeasonMessage = null;
    target.ivTournament = null;
    target.tvTournament = null;
    target.tvNextVenue = null;
    target.ivNextAwayLogo = null;
    target.ivNextHomeLogo = null;
    target.tvNextHomeTeam = null;
    target.tvNextAwayTeam = null;
    target.tvNextScore = null;
    target.tvNextStatus = null;
    target.tvNextDate = null;
    target.tvNextTime = null;
    target.tvHomeTeamStats = null;
    target.tvAwayTeamStats = null;
    target.tvMatchCenter = null;
    target.tvBuySeasonTicketText = null;
    target.llCountDown = null;
    target.tvCDDays = null;
    target.tvCDHours = null;
    target.tvCDMins = null;
    target.llPollQuestion = null;
    target.tvPoll = null;
    target.rvPoll = null;
    target.tvPollEmpty = null;
    target.tvPollAnswer = null;
    target.pbNews = null;
    target.rvNews = null;
    target.btnManOfTheMatch = null;
    target.llGuessTheScore = null;
    target.llBuyTickets = null;
    target.llBuySeasonTicket = null;

    // Uses the saved view because target.btnManOfTheMatch is already null by this point; detaching
    // the listener stops later taps from reaching the unbound fragment.
    btnManOfTheMatchView.setOnClickListener(null);
    btnManOfTheMatchView = null;
  }
}
