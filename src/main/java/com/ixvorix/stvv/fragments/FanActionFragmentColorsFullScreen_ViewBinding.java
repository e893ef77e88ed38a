/*
 * Binds the panel's LinearLayout into FanActionFragmentColorsFullScreen by id, failing if the view
 * is absent or is not a LinearLayout. unbind nulls the field, and a second call throws
 * IllegalStateException because the first clears the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanActionFragmentColorsFullScreen_ViewBinding implements Unbinder {
  private FanActionFragmentColorsFullScreen target;

  public FanActionFragmentColorsFullScreen_ViewBinding(FanActionFragmentColorsFullScreen target,
      View source) {
    this.target = target;

    target.llFanActionFragmentColorsFullScreen = Utils.findRequiredViewAsType(source, R.id.llFanActionFragmentColorsFullScreen, "field 'llFanActionFragmentColorsFullScreen'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FanActionFragmentColorsFullScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFanActionFragmentColorsFullScreen = null;
  }
}
