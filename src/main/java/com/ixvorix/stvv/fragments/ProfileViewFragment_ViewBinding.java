/*
 * Wires a ProfileViewFragment to its inflated layout with Butter Knife. The constructor fills the
 * fragment's text view fields and attaches debounced click listeners to three buttons that call
 * goBack, updateAccount and changePassword. It keeps the target and the three button views so that
 * unbind, called once when the fragment's view goes away, can null the fields and detach the
 * listeners.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ProfileViewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null and uses that to reject a
   * second call.
   */
  private ProfileViewFragment target;

  /**
   * Holds the btnGoBack view only so unbind can remove its click listener; the next two fields do
   * the same for btnUpdate and btnChangePass.
   */
  private View view7f080094;

  private View view7f080093;

  private View view7f080092;

  public ProfileViewFragment_ViewBinding(final ProfileViewFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an IllegalStateException naming the field if the id is missing or has
    // the wrong type, so the layout must contain every required view.
    target.gender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'gender'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'phone'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'email'", TextView.class);
    target.sroIdLabel = Utils.findRequiredViewAsType(source, R.id.tvSroIdLabel, "field 'sroIdLabel'", TextView.class);
    target.sroId = Utils.findRequiredViewAsType(source, R.id.tvSroId, "field 'sroId'", TextView.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.tvRegLName, "field 'lname'", TextView.class);
    // Optional lookups leave the field null when the layout lacks the view, so the fragment must
    // null-check middleName, initials, birthdate and country before using them.
    target.middleName = Utils.findOptionalViewAsType(source, R.id.tvRegMiddleName, "field 'middleName'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tvRegName, "field 'name'", TextView.class);
    target.initials = Utils.findOptionalViewAsType(source, R.id.tvRegInitials, "field 'initials'", TextView.class);
    target.birthdate = Utils.findOptionalViewAsType(source, R.id.tvDoB, "field 'birthdate'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'address'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'city'", TextView.class);
    target.postcode = Utils.findRequiredViewAsType(source, R.id.tvPostcode, "field 'postcode'", TextView.class);
    target.country = Utils.findOptionalViewAsType(source, R.id.tvCountry, "field 'country'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGoBack, "method 'goBack'");
    view7f080094 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button because goBack takes a Button, and it throws
        // if the bound view is not one.
        target.goBack(Utils.castParam(p0, "doClick", 0, "goBack", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'updateAccount'");
    view7f080093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePass, "method 'changePassword'");
    view7f080092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileViewFragment target = this.target;
    // A second unbind fails fast instead of silently clearing fields that may belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gender = null;
    target.phone = null;
    target.email = null;
    target.sroIdLabel = null;
    target.sroId = null;
    target.lname = null;
    target.middleName = null;
    target.name = null;
    target.initials = null;
    target.birthdate = null;
    target.address = null;
    target.city = null;
    target.postcode = null;
    target.country = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
    view7f080093.setOnClickListener(null);
    view7f080093 = null;
    view7f080092.setOnClickListener(null);
    view7f080092 = null;
  }
}
