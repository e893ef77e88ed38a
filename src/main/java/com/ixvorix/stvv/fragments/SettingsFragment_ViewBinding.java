/*
 * Sets SettingsFragment's two view fields from the root view and nulls them again on unbind. A
 * view with the wrong type also throws at bind time, and the description string names the field in
 * that error. A second unbind throws, because the first call clears the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Binds SettingsFragment's notification type list and API-log switch. A missing view fails at
 * bind time.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.rvNotificationTypes = Utils.findRequiredViewAsType(source, R.id.rvNotificationTypes, "field 'rvNotificationTypes'", RecyclerView.class);
    target.scApiLog = Utils.findRequiredViewAsType(source, R.id.scApiLog, "field 'scApiLog'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeated call.
    this.target = null;

    target.rvNotificationTypes = null;
    target.scApiLog = null;
  }
}
