/*
 * Wires PlayersPagerFragment's views from a root view and undoes that wiring exactly once. The
 * constructor fills three fields on the target and keeps the back view so that unbind can detach
 * the click listener it set. A second call to unbind throws, because the first call clears the
 * target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Binds the players pager, its title strip and the back arrow, whose click runs goBack.
 */
public class PlayersPagerFragment_ViewBinding implements Unbinder {
  private PlayersPagerFragment target;

  /**
   * Kept because unbind nulls target.ivBack at the same time, so this is the only remaining
   * reference to the view whose listener must be removed.
   */
  private View viewIvBack;

  public PlayersPagerFragment_ViewBinding(final PlayersPagerFragment target, View source) {
    this.target = target;

    target.playersPager = Utils.findRequiredViewAsType(source, R.id.players_pager, "field 'playersPager'", ViewPager.class);
    target.playersPagerStrip = Utils.findRequiredViewAsType(source, R.id.players_pager_title_strip, "field 'playersPagerStrip'", PagerTitleStrip.class);
    // Looked up once and used twice, cast into the field and given the click listener; the
    // description names both uses for the error raised when the view is missing.
    View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not run
    // goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlayersPagerFragment target = this.target;
    // Because target is cleared below before the fields, a repeated unbind fails here instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersPager = null;
    target.playersPagerStrip = null;
    target.ivBack = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
