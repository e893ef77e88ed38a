/*
 * Binds the result list view and the empty-state text view of ResultsCupFragment with Butter
 * Knife, failing if either id is missing from the layout. unbind clears both fields and throws if
 * called twice.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsCupFragment_ViewBinding implements Unbinder {
  private ResultsCupFragment target;

  public ResultsCupFragment_ViewBinding(ResultsCupFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lvResultRound, "field 'lv'", ListView.class);
    target.tvEmptyRound = Utils.findRequiredViewAsType(source, R.id.tvEmptyRound, "field 'tvEmptyRound'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultsCupFragment target = this.target;
    // A null target means unbind already ran once; the second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvEmptyRound = null;
  }
}
