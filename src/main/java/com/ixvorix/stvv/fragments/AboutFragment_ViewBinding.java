/*
 * Butter Knife binder for AboutFragment. The constructor writes the four views into the fragment's
 * fields. unbind() then sets this.target to null before clearing those fields, so unbind can
 * succeed only once per binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Binds the two logos, the dev marker and the version text of AboutFragment, and clears them on
 * unbind.
 */
public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time.
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.ivWelcomeLogo = Utils.findRequiredViewAsType(source, R.id.ivWelcomeLogo, "field 'ivWelcomeLogo'", ImageView.class);
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tvDev, "field 'tvDev'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any repeated call.
    this.target = null;

    target.imageView2 = null;
    target.ivWelcomeLogo = null;
    target.tvDev = null;
    target.tvVersion = null;
  }
}
