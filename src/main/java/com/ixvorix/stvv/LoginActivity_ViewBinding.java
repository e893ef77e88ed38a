/*
 * Connects LoginActivity's annotated fields and click methods to the views in its layout, and
 * undoes that wiring. The constructor looks up each required view, assigns it to the activity's
 * fields and attaches click listeners that call doLogin, register, back and showNoAccountYetInfo.
 * unbind clears the fields and listeners, and may be called only once.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0a0567;

  private View view7f0a00a2;

  private View view7f0a00bc;

  private View view7f0a0091;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or of the wrong type, so the layout must
    // contain every bound view.
    target.rlWelcome = Utils.findRequiredViewAsType(source, R.id.rlWelcome, "field 'rlWelcome'", RelativeLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'email'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
    // tvNoAccountYet is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tvNoAccountYet, "field 'tvNoAccountYet' and method 'showNoAccountYetInfo'");
    target.tvNoAccountYet = Utils.castView(view, R.id.tvNoAccountYet, "field 'tvNoAccountYet'", TextView.class);
    view7f0a0567 = view;
    // DebouncingOnClickListener keeps rapid repeated taps from running a handler more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNoAccountYetInfo();
      }
    });
    target.tvOpenPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvOpenPrivacyPolicy, "field 'tvOpenPrivacyPolicy'", TextView.class);
    target.ivSponsor = Utils.findRequiredViewAsType(source, R.id.ivSponsor, "field 'ivSponsor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDoLogin, "method 'doLogin'");
    view7f0a00a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'register'");
    view7f0a00bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'back'");
    view7f0a0091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails fast instead of acting on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWelcome = null;
    target.tvTerms = null;
    target.email = null;
    target.pass = null;
    target.tvNoAccountYet = null;
    target.tvOpenPrivacyPolicy = null;
    target.ivSponsor = null;

    // Listeners are removed so the views no longer hold references to the activity.
    view7f0a0567.setOnClickListener(null);
    view7f0a0567 = null;
    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
    view7f0a00bc.setOnClickListener(null);
    view7f0a00bc = null;
    view7f0a0091.setOnClickListener(null);
    view7f0a0091 = null;
  }
}
