/*
 * Connects RegSuccessActivity's annotated view fields to the views found by id under a root view,
 * and routes Continue clicks to gotoHome. unbind undoes this by nulling the fields and detaching
 * the listener. The one-argument constructor searches the window's decor view, so it needs
 * setContentView to have run first.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegSuccessActivity_ViewBinding implements Unbinder {
    private RegSuccessActivity target;

    /**
     * The button is kept separately so unbind can still remove its listener after the activity's
     * field has been nulled.
     */
    private View btnRegContinueView;

    public RegSuccessActivity_ViewBinding(RegSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegSuccessActivity_ViewBinding(final RegSuccessActivity target, View source) {
        this.target = target;

        target.rlRegSuccess = Utils.findRequiredViewAsType(source, R.id.rlRegSuccess, "field 'rlRegSuccess'", RelativeLayout.class);

        // The description names both the field and the method, so an error raised for a missing
        // view says which binding needs it.
        View view = Utils.findRequiredView(source, R.id.btnRegContinue, "field 'btnRegContinue' and method 'gotoHome'");
        target.btnRegContinue = Utils.castView(view, R.id.btnRegContinue, "field 'btnRegContinue'", Button.class);
        btnRegContinueView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so a double tap does not run gotoHome twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoHome(p0);
            }
        });
        target.tvRegName = Utils.findRequiredViewAsType(source, R.id.tvRegName,  "field 'tvRegName'", TextView.class);
        target.tvProfileEmail = Utils.findRequiredViewAsType(source, R.id.tvProfileEmail,  "field 'tvProfileEmail'", TextView.class);
        target.etUpdateEmailReg = Utils.findRequiredViewAsType(source, R.id.etUpdateEmailReg,  "field 'etUpdateEmailReg'", EditText.class);

    }

    @Override
    public void unbind() {
        RegSuccessActivity target = this.target;
        // A second call to unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlRegSuccess = null;
        target.btnRegContinue = null;
        target.tvRegName = null;
        target.tvProfileEmail = null;
        target.etUpdateEmailReg = null;

        // The listener is removed through the saved view, because target.btnRegContinue is already
        // null at this point.
        btnRegContinueView.setOnClickListener(null);
        btnRegContinueView = null;
    }
}
