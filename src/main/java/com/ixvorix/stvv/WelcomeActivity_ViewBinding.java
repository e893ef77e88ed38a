/*
 * Binds the welcome screen's views into the activity's fields and routes taps on two text views to
 * the activity's showNoAccountYetInfo and resetPassword methods. Construction looks up every view
 * from a source view, which defaults to the window's decor view. The two clickable views are kept
 * in private fields so unbind can detach their listeners after it clears the activity's fields.
 * Unbinding is allowed only once.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, and a later unbind call that finds null throws.
   */
  private WelcomeActivity target;

  /**
   * Kept so unbind can clear this view's click listener independently of the activity's field.
   */
  private View tvNoAccountYetView;

  private View tvResetPasswordView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the whole window as the lookup root, so this form needs the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from the layout or the view is not of the stated
    // class. The quoted field name appears in that error.
    target.rlWelcome = Utils.findRequiredViewAsType(source, R.id.rlWelcome, "field 'rlWelcome'", RelativeLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tvContinue, "field 'tvContinue'", TextView.class);
    // The field name and the layout id differ here; only the id decides which view is found.
    target.ivFacebook = Utils.findRequiredViewAsType(source, R.id.ivFB, "field 'ivFacebook'", ImageView.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    target.ivGooglePlus = Utils.findRequiredViewAsType(source, R.id.ivGP, "field 'ivGooglePlus'", ImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'email'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnDoLogin, "field 'btnLogin'", Button.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    // Fetched untyped first so the same view gets both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.tvNoAccountYet, "field 'tvNoAccountYet' and method 'showNoAccountYetInfo'");
    target.tvNoAccountYet = Utils.castView(view, R.id.tvNoAccountYet, "field 'tvNoAccountYet'", TextView.class);
    tvNoAccountYetView = view;
    // The debouncing listener drops a repeat click that arrives while the previous one is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNoAccountYetInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResetPassword, "field 'tvResetPassword' and method 'resetPassword'");
    target.tvResetPassword = Utils.castView(view, R.id.tvResetPassword, "field 'tvResetPassword'", TextView.class);
    tvResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    // These three views are bound without listeners, so the activity wires any behaviour for them
    // itself.
    target.tvOpenPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvOpenPrivacyPolicy, "field 'tvOpenPrivacyPolicy'", TextView.class);
    target.spLang = Utils.findRequiredViewAsType(source, R.id.spLang, "field 'spLang'", Spinner.class);
    target.ivSponsor = Utils.findRequiredViewAsType(source, R.id.ivSponsor, "field 'ivSponsor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Fails fast on a second unbind instead of nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWelcome = null;
    target.tvTerms = null;
    target.tvContinue = null;
    target.ivFacebook = null;
    target.btnFacebook = null;
    target.ivGooglePlus = null;
    target.email = null;
    target.pass = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.tvNoAccountYet = null;
    target.tvResetPassword = null;
    target.tvOpenPrivacyPolicy = null;
    target.spLang = null;
    target.ivSponsor = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    tvNoAccountYetView.setOnClickListener(null);
    tvNoAccountYetView = null;
    tvResetPasswordView.setOnClickListener(null);
    tvResetPasswordView = null;
  }
}
