/*
 * Connects a NotificationTypeViewHolder to its single switch. The constructor looks up
 * scNotificationType by id in the row view and fails if it is absent or not a SwitchCompat. unbind
 * nulls that field and drops the holder, throwing if called a second time.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RVNotificationTypesAdapter$NotificationTypeViewHolder_ViewBinding implements Unbinder {
  private RVNotificationTypesAdapter.NotificationTypeViewHolder target;

  public RVNotificationTypesAdapter$NotificationTypeViewHolder_ViewBinding(
      RVNotificationTypesAdapter.NotificationTypeViewHolder target, View source) {
    this.target = target;

    target.scNotificationType = Utils.findRequiredViewAsType(source, R.id.scNotificationType, "field 'scNotificationType'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    RVNotificationTypesAdapter.NotificationTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scNotificationType = null;
  }
}
