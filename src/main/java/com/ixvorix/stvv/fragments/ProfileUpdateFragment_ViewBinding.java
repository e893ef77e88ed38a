/*
 * Connects ProfileUpdateFragment's five form fields and its update button to views in the inflated
 * layout, and undoes that connection on unbind. The constructor looks up each view by id and fails
 * with an exception naming the field if one is missing or has the wrong type. Clicks go through a
 * debouncing listener that casts the view to Button and calls updateProfile.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ProfileUpdateFragment_ViewBinding implements Unbinder {
  private ProfileUpdateFragment target;

  private View doUpdateView;

  public ProfileUpdateFragment_ViewBinding(final ProfileUpdateFragment target, View source) {
    this.target = target;

    View view;
    target.gender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'gender'", Spinner.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.etUpdatePhone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etUpdateEmail, "field 'email'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.etUpdateLName, "field 'lname'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.etUpdateName, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnDoUpdate, "method 'updateProfile'");
    doUpdateView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile(Utils.castParam(p0, "doClick", 0, "updateProfile", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    ProfileUpdateFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gender = null;
    target.phone = null;
    target.email = null;
    target.lname = null;
    target.name = null;

    doUpdateView.setOnClickListener(null);
    doUpdateView = null;
  }
}
