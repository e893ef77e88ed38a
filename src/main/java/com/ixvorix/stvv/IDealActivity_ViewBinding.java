/*
 * Connects IDealActivity's annotated fields to the views in its layout and wires the main-menu
 * button to gotoHome, then clears both in unbind. The one-argument constructor searches from the
 * window's decor view; a missing view or wrong type fails with a message naming the field.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IDealActivity_ViewBinding implements Unbinder {
  private IDealActivity target;

  private View btnMainMenuView;

  public IDealActivity_ViewBinding(IDealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IDealActivity_ViewBinding(final IDealActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.wvIDeal = Utils.findRequiredViewAsType(source, R.id.wvIDeal, "field 'wvIDeal'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llIDealError = Utils.findRequiredViewAsType(source, R.id.llIDealError, "field 'llIDealError'", LinearLayout.class);
    target.tvIDealError = Utils.findRequiredViewAsType(source, R.id.tvIDealError, "field 'tvIDealError'", TextView.class);
    // The button view is kept so that unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.btnMainMenu, "field 'btnMainMenu' and method 'gotoHome'");
    target.btnMainMenu = Utils.castView(view, R.id.btnMainMenu, "field 'btnMainMenu'", Button.class);
    btnMainMenuView = view;
    // The debouncing listener ignores rapid repeat taps, so gotoHome is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
    target.flIDeal = Utils.findRequiredViewAsType(source, R.id.flIDeal, "field 'flIDeal'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IDealActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.wvIDeal = null;
    target.pbWv = null;
    target.llIDealError = null;
    target.tvIDealError = null;
    target.btnMainMenu = null;
    target.flIDeal = null;

    // Removing the listener stops a later tap from calling gotoHome on an unbound activity.
    btnMainMenuView.setOnClickListener(null);
    btnMainMenuView = null;
  }
}
