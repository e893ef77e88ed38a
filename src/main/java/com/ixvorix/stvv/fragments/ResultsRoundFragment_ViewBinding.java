/*
 * Binds ResultsRoundFragment's ListView field to the view with id lvResultRound and clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsRoundFragment_ViewBinding implements Unbinder {
  private ResultsRoundFragment target;

  public ResultsRoundFragment_ViewBinding(ResultsRoundFragment target, View source) {
    this.target = target;

    // Throws if the layout has no ListView with this id.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lvResultRound, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    ResultsRoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
