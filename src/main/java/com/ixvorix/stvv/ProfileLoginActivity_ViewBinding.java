/*
 * Binds the login screen's views to fields of ProfileLoginActivity, and sends debounced taps on
 * the new-account text to its newAccount method. Lookups run under the decor view by default, so
 * the layout must be set first. unbind clears all fields and the listener, and throws if it is
 * called twice.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileLoginActivity_ViewBinding implements Unbinder {
  private ProfileLoginActivity target;

  private View tvNewAccountView;

  /**
   * Only works after setContentView, because the decor view must already hold the layout.
   */
  public ProfileLoginActivity_ViewBinding(ProfileLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileLoginActivity_ViewBinding(final ProfileLoginActivity target, View source) {
    this.target = target;

    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'email'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnDoLogin, "field 'btnLogin'", Button.class);
    // One lookup serves both the tvNewAccount field and the click handler, and castView then
    // checks that the view really is a TextView.
    View view = Utils.findRequiredView(source, R.id.tvNewAccount, "field 'tvNewAccount' and method 'newAccount'");
    target.tvNewAccount = Utils.castView(view, R.id.tvNewAccount, "field 'tvNewAccount'", TextView.class);
    tvNewAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newAccount();
      }
    });
    target.tvProfileConfirm = Utils.findRequiredViewAsType(source, R.id.tvProfileConfirm, "field 'tvProfileConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogin = null;
    target.email = null;
    target.pass = null;
    target.btnLogin = null;
    target.tvNewAccount = null;
    target.tvProfileConfirm = null;

    // This is the only view given a listener, so it is the only one detached; tvNewAccountView was
    // kept for this step.
    tvNewAccountView.setOnClickListener(null);
    tvNewAccountView = null;
  }
}
