/*
 * Looks up four views under a root view and stores them in ForgotPasswordActivity's fields. It
 * also attaches click listeners to the reset button and the go-back text, which call the
 * activity's resetPassword and goBack. The one-argument constructor takes the window's decor view
 * as the root. unbind nulls the fields and removes both listeners, and the target field turning
 * null marks the binding as spent.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the views of ForgotPasswordActivity and wires the reset and go-back clicks; unbind() undoes
 * both and may run only once.
 */
public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads this to detect a second call.
   */
  private ForgotPasswordActivity target;

  /**
   * Kept apart from the target's fields so unbind can still reach the view and drop its listener
   * after those fields are nulled.
   */
  private View btnResetPasswordView;

  private View tvGoBackView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted description goes into
    // that exception's message.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnResetPassword, "field 'btnResetPassword' and method 'resetPassword'");
    target.btnResetPassword = Utils.castView(view, R.id.btnResetPassword, "field 'btnResetPassword'", Button.class);
    btnResetPasswordView = view;
    // The debouncing listener ignores a second tap arriving in quick succession, so resetPassword
    // is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoBack, "field 'tvGoBack' and method 'goBack'");
    target.tvGoBack = Utils.castView(view, R.id.tvGoBack, "field 'tvGoBack'", TextView.class);
    tvGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'emailWrapper'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call fails the check above.
    this.target = null;

    target.etEmail = null;
    target.btnResetPassword = null;
    target.tvGoBack = null;
    target.emailWrapper = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes that capture target.
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
    tvGoBackView.setOnClickListener(null);
    tvGoBackView = null;
  }
}
