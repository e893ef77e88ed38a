/*
 * Attaches the label TextView and icon ImageView of a menu-item row to the fields of a
 * NavMenuItemHolder as soon as it is constructed, and detaches them again on unbind.
 */
package com.ixvorix.stvv.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NavDrawerAdapter$NavMenuItemHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapter.NavMenuItemHolder target;

  public NavDrawerAdapter$NavMenuItemHolder_ViewBinding(NavDrawerAdapter.NavMenuItemHolder target,
      View source) {
    this.target = target;

    target.labelView = Utils.findRequiredViewAsType(source, R.id.navmenuitem_label, "field 'labelView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.navmenuitem_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavDrawerAdapter.NavMenuItemHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelView = null;
    target.iconView = null;
  }
}
