/*
 * Binds the btnFFAGreen and btnFFAYellow buttons into FanActionFragment from the given view,
 * failing if either id is missing or is not a Button. unbind nulls both fields and rejects a
 * second call with IllegalStateException, since the first clears the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanActionFragment_ViewBinding implements Unbinder {
  private FanActionFragment target;

  public FanActionFragment_ViewBinding(FanActionFragment target, View source) {
    this.target = target;

    target.btnFFAGreen = Utils.findRequiredViewAsType(source, R.id.btnFFAGreen, "field 'btnFFAGreen'", Button.class);
    target.btnFFAYellow = Utils.findRequiredViewAsType(source, R.id.btnFFAYellow, "field 'btnFFAYellow'", Button.class);
  }

  @Override
  public void unbind() {
    FanActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFFAGreen = null;
    target.btnFFAYellow = null;
  }
}
