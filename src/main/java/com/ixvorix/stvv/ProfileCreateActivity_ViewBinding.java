/*
 * Binds the views of a profile-creation screen to fields of ProfileCreateActivity, and sends taps
 * on the calendar icon to its showCalendar method. The constructor looks up every view under a
 * root view, by default the window's decor view, so the activity's layout must already be set when
 * it runs. A missing or wrongly typed view makes ButterKnife's Utils throw, with the quoted
 * description naming the field. unbind undoes this exactly once: it nulls every bound field,
 * detaches the calendar listener and rejects a second call.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ProfileCreateActivity_ViewBinding implements Unbinder {
  private ProfileCreateActivity target;

  /**
   * Kept only so unbind can remove the click listener from the calendar icon, which has no field
   * of its own in the activity.
   */
  private View ivCalendarView;

  /**
   * Uses the decor view as the search root, so calling it before setContentView has attached the
   * layout makes the required lookups throw.
   */
  public ProfileCreateActivity_ViewBinding(ProfileCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileCreateActivity_ViewBinding(final ProfileCreateActivity target, View source) {
    this.target = target;

    target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.etRegName, "field 'name'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.etRegLName, "field 'lname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etRegEmail, "field 'email'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
    target.confPass = Utils.findRequiredViewAsType(source, R.id.etConfPass, "field 'confPass'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.etRegPhone, "field 'phone'", EditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.etDoB, "field 'dob'", EditText.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'rbMale'", RadioButton.class);
    target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'emailWrapper'", TextInputLayout.class);
    target.passWrapper = Utils.findRequiredViewAsType(source, R.id.passWrapper, "field 'passWrapper'", TextInputLayout.class);
    target.confPassWrapper = Utils.findRequiredViewAsType(source, R.id.confPassWrapper, "field 'confPassWrapper'", TextInputLayout.class);
    target.nameWrapper = Utils.findRequiredViewAsType(source, R.id.nameWrapper, "field 'nameWrapper'", TextInputLayout.class);
    target.lnameWrapper = Utils.findRequiredViewAsType(source, R.id.lnameWrapper, "field 'lnameWrapper'", TextInputLayout.class);
    target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phoneWrapper, "field 'phoneWrapper'", TextInputLayout.class);
    target.dobWrapper = Utils.findRequiredViewAsType(source, R.id.dobWrapper, "field 'dobWrapper'", TextInputLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnDoRegister, "field 'btnRegister'", Button.class);
    // Looked up as a plain View because only its click is bound. The debounced listener ignores
    // further taps until the main thread re-enables it, so a quick burst of taps calls
    // showCalendar once.
    View view = Utils.findRequiredView(source, R.id.ivCalendar, "method 'showCalendar'");
    ivCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target and then clears it before anything else, so a second unbind finds null and
    // throws instead of touching the views again.
    ProfileCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRegister = null;
    target.name = null;
    target.lname = null;
    target.email = null;
    target.pass = null;
    target.confPass = null;
    target.phone = null;
    target.dob = null;
    target.rbMale = null;
    target.emailWrapper = null;
    target.passWrapper = null;
    target.confPassWrapper = null;
    target.nameWrapper = null;
    target.lnameWrapper = null;
    target.phoneWrapper = null;
    target.dobWrapper = null;
    target.btnRegister = null;

    // Removing the listener stops the anonymous class, which captured target, from keeping the
    // activity reachable after the bindings are cleared.
    ivCalendarView.setOnClickListener(null);
    ivCalendarView = null;
  }
}
