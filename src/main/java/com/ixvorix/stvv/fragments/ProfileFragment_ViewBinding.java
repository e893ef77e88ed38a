/*
 * Fills ProfileFragment's view fields from an inflated layout and later clears them, as the
 * Unbinder that ButterKnife.bind returns. The constructor looks up each id in source and fails
 * with a message naming the field when a view is missing or has the wrong type. It also attaches a
 * debounced click listener that calls verifyIdin. unbind sets every field to null, detaches that
 * listener and may run only once per binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View btnVerifyIdinView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvProfileEmail, "field 'tvEmail'", TextView.class);
    target.tvSroId = Utils.findRequiredViewAsType(source, R.id.tvSroId, "field 'tvSroId'", TextView.class);
    target.tvIdinVerified = Utils.findRequiredViewAsType(source, R.id.tvIdinVerified, "field 'tvIdinVerified'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivProfileType, "field 'ivType'", ImageView.class);
    target.btnProfileView = Utils.findRequiredViewAsType(source, R.id.btnProfileView, "field 'btnProfileView'", Button.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", Button.class);
    // Found first and cast separately because the one view serves both the field and the
    // verifyIdin click handler, and the error message names both.
    View view = Utils.findRequiredView(source, R.id.btnVerifyIdin, "field 'btnVerifyIdin' and method 'verifyIdin'");
    target.btnVerifyIdin = Utils.castView(view, R.id.btnVerifyIdin, "field 'btnVerifyIdin'", Button.class);
    btnVerifyIdinView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls verifyIdin only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyIdin();
      }
    });
    target.btnDeleteProfile = Utils.findRequiredViewAsType(source, R.id.btnDeleteProfile, "field 'btnDeleteProfile'", Button.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.llProfile, "field 'llProfile'", LinearLayout.class);
    target.llNoProfile = Utils.findRequiredViewAsType(source, R.id.llNoProfile, "field 'llNoProfile'", LinearLayout.class);
    target.btnCreateProfile = Utils.findRequiredViewAsType(source, R.id.btnCreateProfile, "field 'btnCreateProfile'", Button.class);
    target.tvOpenPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvOpenPrivacyPolicy, "field 'tvOpenPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // target is set to null on the first call, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvEmail = null;
    target.tvSroId = null;
    target.tvIdinVerified = null;
    target.ivType = null;
    target.btnProfileView = null;
    target.btnProfile = null;
    target.btnVerifyIdin = null;
    target.btnDeleteProfile = null;
    target.llProfile = null;
    target.llNoProfile = null;
    target.btnCreateProfile = null;
    target.tvOpenPrivacyPolicy = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    btnVerifyIdinView.setOnClickListener(null);
    btnVerifyIdinView = null;
  }
}
