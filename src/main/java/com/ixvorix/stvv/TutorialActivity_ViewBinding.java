/*
 * Binds TutorialActivity's pager, page indicator and done button, and sends done-button clicks to
 * exitTutorial. The button view is kept in btnEndTutorialView so that unbind can remove its click
 * listener as well as null the fields. unbind may run only once.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View btnEndTutorialView;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    target.vpTutorial = Utils.findRequiredViewAsType(source, R.id.vpTutorial, "field 'vpTutorial'", ViewPager.class);
    target.cipPageIndicator = Utils.findRequiredViewAsType(source, R.id.cpiTutorialPage, "field 'cipPageIndicator'", CirclePageIndicator.class);
    // One lookup serves both the field and the click handler, so its error text names both.
    View view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnEndTutorial' and method 'exitTutorial'");
    target.btnEndTutorial = Utils.castView(view, R.id.btnDone, "field 'btnEndTutorial'", Button.class);
    btnEndTutorialView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // exitTutorial twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTutorial = null;
    target.cipPageIndicator = null;
    target.btnEndTutorial = null;

    // Removing the listener drops the reference it holds to the activity through target.
    btnEndTutorialView.setOnClickListener(null);
    btnEndTutorialView = null;
  }
}
