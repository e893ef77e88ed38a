/*
 * Attaches the label TextView of a section row to a NavMenuSectionHolder when constructed, and
 * sets it back to null on unbind.
 */
package com.ixvorix.stvv.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NavDrawerAdapter$NavMenuSectionHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapter.NavMenuSectionHolder target;

  public NavDrawerAdapter$NavMenuSectionHolder_ViewBinding(NavDrawerAdapter.NavMenuSectionHolder target,
      View source) {
    this.target = target;

    target.labelView = Utils.findRequiredViewAsType(source, R.id.navmenusection_label, "field 'labelView'", TextView.class);
  }

  @Override
  public void unbind() {
    NavDrawerAdapter.NavMenuSectionHolder target = this.target;
    // Clearing the target first makes each binding one-shot: calling unbind again throws rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelView = null;
  }
}
