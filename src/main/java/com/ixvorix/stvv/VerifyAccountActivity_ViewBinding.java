/*
 * Wires the verify-account screen's views into the activity's fields and sends taps on the verify
 * button and the resend text to the activity's verifyAccount and resendEmail methods. The
 * two-argument constructor does every lookup against a given source view, and the one-argument
 * form uses the activity window's decor view. The two clickable views are also kept in private
 * fields, so unbind can detach their listeners after clearing the activity's fields. Each binding
 * can be unbound only once.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class VerifyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, which is how a second unbind call is detected.
   */
  private VerifyAccountActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own fields have been
   * cleared.
   */
  private View btnVerifyAccountView;

  private View tvResendEmailView;

  @UiThread
  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target) {
    // Looks views up in the whole window, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error message.
    target.clVerifyAccount = Utils.findRequiredViewAsType(source, R.id.clVerifyAccount, "field 'clVerifyAccount'", ConstraintLayout.class);
    target.verifyEmailWrapper = Utils.findRequiredViewAsType(source, R.id.verificationEmailWrapper, "field 'verifyEmailWrapper'", TextInputLayout.class);
    target.verifyAccountWrapper = Utils.findRequiredViewAsType(source, R.id.verificationCodeWrapper, "field 'verifyAccountWrapper'", TextInputLayout.class);
    target.etVerifyEmail = Utils.findRequiredViewAsType(source, R.id.etVerificationEmail, "field 'etVerifyEmail'", TextInputEditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerificationCode, "field 'etVerifyCode'", TextInputEditText.class);
    // Fetched as a plain View first so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btnVerifyAccount, "field 'btnVerifyAccount' and method 'verifyAccount'");
    target.btnVerifyAccount = Utils.castView(view, R.id.btnVerifyAccount, "field 'btnVerifyAccount'", Button.class);
    btnVerifyAccountView = view;
    // The debouncing listener ignores a repeat click that arrives before the current one has been
    // handled, so a double tap does not run verifyAccount twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResendEmail, "field 'tvResendEmail' and method 'resendEmail'");
    target.tvResendEmail = Utils.castView(view, R.id.tvResendEmail, "field 'tvResendEmail'", TextView.class);
    tvResendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendEmail();
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyAccountActivity target = this.target;
    // A second unbind call fails at once rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clVerifyAccount = null;
    target.verifyEmailWrapper = null;
    target.verifyAccountWrapper = null;
    target.etVerifyEmail = null;
    target.etVerifyCode = null;
    target.btnVerifyAccount = null;
    target.tvResendEmail = null;
    target.tvInfo = null;

    // The anonymous listeners hold the activity, so removing them drops the views' reference to
    // it.
    btnVerifyAccountView.setOnClickListener(null);
    btnVerifyAccountView = null;
    tvResendEmailView.setOnClickListener(null);
    tvResendEmailView = null;
  }
}
