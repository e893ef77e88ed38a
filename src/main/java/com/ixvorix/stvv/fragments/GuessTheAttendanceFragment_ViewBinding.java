/*
 * Connects each view field of a GuessTheAttendanceFragment to its view in an inflated layout and
 * sends taps on the guess button to the fragment's guessTheAttendance method. The constructor does
 * every lookup at once. unbind later clears the same fields and the button's listener, and may run
 * only once per instance.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;

public class GuessTheAttendanceFragment_ViewBinding implements Unbinder {
  private GuessTheAttendanceFragment target;

  /**
   * Kept apart from the fragment's button field so that unbind can still reach the view and detach
   * its listener after the fragment fields have been cleared.
   */
  private View btnGuessTheAttendanceView;

  public GuessTheAttendanceFragment_ViewBinding(final GuessTheAttendanceFragment target,
      View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout or the view has another type, so
    // a layout without one of these views fails here and not later.
    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.attendanceTextWrapper = Utils.findRequiredViewAsType(source, R.id.attendanceTextWrapper, "field 'attendanceTextWrapper'", TextInputLayout.class);
    target.etAttendanceText = Utils.findRequiredViewAsType(source, R.id.etAttendanceText, "field 'etAttendanceText'", TextInputEditText.class);
    View view;
    // The button is first fetched as a plain View so that one reference serves both the typed
    // field and the listener registration below.
    view = Utils.findRequiredView(source, R.id.btnGuessTheAttendance, "field 'btnGuessTheAttendance' and method 'guessTheAttendance'");
    target.btnGuessTheAttendance = Utils.castView(view, R.id.btnGuessTheAttendance, "field 'btnGuessTheAttendance'", Button.class);
    btnGuessTheAttendanceView = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap has been
    // handled, so a quick double tap does not call guessTheAttendance twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guessTheAttendance();
      }
    });
    target.ivMatchHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchHomeLogo, "field 'ivMatchHomeLogo'", ImageView.class);
    target.ivMatchAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchAwayLogo, "field 'ivMatchAwayLogo'", ImageView.class);
    target.tvMatchHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeam, "field 'tvMatchHomeTeam'", TextView.class);
    target.tvMatchAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeam, "field 'tvMatchAwayTeam'", TextView.class);
    target.tvGuessedAttendanceText = Utils.findRequiredViewAsType(source, R.id.tvGuessedAttendanceText, "field 'tvGuessedAttendanceText'", TextView.class);
    target.tvGuessedAttendance = Utils.findRequiredViewAsType(source, R.id.tvGuessedAttendance, "field 'tvGuessedAttendance'", TextView.class);
    // The sponsor views are optional: when the layout lacks them, these fields become null instead
    // of throwing, so fragment code must null-check them.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvGTASponsorText = Utils.findOptionalViewAsType(source, R.id.tvGTASponsorText, "field 'tvGTASponsorText'", TextView.class);
    target.ivGTASponsorImage = Utils.findOptionalViewAsType(source, R.id.ivGTASponsorImage, "field 'ivGTASponsorImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuessTheAttendanceFragment target = this.target;
    // Clearing target first makes a second unbind call fail fast with this exception instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHomeMain = null;
    target.attendanceTextWrapper = null;
    target.etAttendanceText = null;
    target.btnGuessTheAttendance = null;
    target.ivMatchHomeLogo = null;
    target.ivMatchAwayLogo = null;
    target.tvMatchHomeTeam = null;
    target.tvMatchAwayTeam = null;
    target.tvGuessedAttendanceText = null;
    target.tvGuessedAttendance = null;
    target.llSponsor = null;
    target.tvGTASponsorText = null;
    target.ivGTASponsorImage = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps the fragment reachable.
    btnGuessTheAttendanceView.setOnClickListener(null);
    btnGuessTheAttendanceView = null;
  }
}
