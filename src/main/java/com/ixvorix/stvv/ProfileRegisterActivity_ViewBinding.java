/*
 * Binds the seven registration views to fields of ProfileRegisterActivity. No click handlers are
 * bound here; the activity attaches its own listeners in onCreate. Every lookup is required, so a
 * layout that lacks one of these ids, or holds the wrong view type for it, makes construction
 * throw.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileRegisterActivity_ViewBinding implements Unbinder {
  private ProfileRegisterActivity target;

  /**
   * Searches the decor view, so it only works after setContentView.
   */
  public ProfileRegisterActivity_ViewBinding(ProfileRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileRegisterActivity_ViewBinding(ProfileRegisterActivity target, View source) {
    this.target = target;

    target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.etRegName, "field 'name'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.etRegLName, "field 'lname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etRegEmail, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.etRegPhone, "field 'phone'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnDoRegister, "field 'btnRegister'", Button.class);
  }

  /**
   * Throws on a second call. It only nulls fields, since there are no listeners to detach.
   */
  @Override
  public void unbind() {
    ProfileRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRegister = null;
    target.tvTerms = null;
    target.name = null;
    target.lname = null;
    target.email = null;
    target.phone = null;
    target.btnRegister = null;
  }
}
