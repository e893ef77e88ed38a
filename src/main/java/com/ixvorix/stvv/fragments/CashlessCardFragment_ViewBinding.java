/*
 * Binds CashlessCardFragment's views with ButterKnife. The constructor looks up the frame,
 * WebView, progress bar, no-profile panel and login button in the inflated source view and stores
 * them in the fragment's fields. A debounced click listener on the login button calls goToLogin.
 * unbind, which the fragment calls in onDestroyView, nulls those fields again, which is why
 * showWeb and the WebView callbacks check for null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class CashlessCardFragment_ViewBinding implements Unbinder {
  private CashlessCardFragment target;

  private View btnLoginView;

  public CashlessCardFragment_ViewBinding(final CashlessCardFragment target, View source) {
    this.target = target;

    View view;
    target.flCashless = Utils.findRequiredViewAsType(source, R.id.flCashless, "field 'flCashless'", FrameLayout.class);
    target.wvCashless = Utils.findRequiredViewAsType(source, R.id.wvCashlessCard, "field 'wvCashless'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llNoProfile = Utils.findRequiredViewAsType(source, R.id.llNoProfile, "field 'llNoProfile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDoLogin, "field 'btnLogin' and method 'goToLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnDoLogin, "field 'btnLogin'", Button.class);
    // Kept so unbind can detach the listener after btnLogin has been nulled.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLogin();
      }
    });
  }

  @Override
  public void unbind() {
    CashlessCardFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flCashless = null;
    target.wvCashless = null;
    target.pbWv = null;
    target.llNoProfile = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
