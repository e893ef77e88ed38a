/*
 * Assigns PaymentFormFragment's three view fields from a view tree and clears them on unbind. A
 * second unbind finds target null and throws.
 */
package com.ixvorix.stvv.stripe.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PaymentFormFragment_ViewBinding implements Unbinder {
    private PaymentFormFragment target;

    public PaymentFormFragment_ViewBinding(PaymentFormFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view is of another
        // type.
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveButton'", Button.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.btnBackF, "field 'backButton'", Button.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvChargeTotalF, "field 'tvTotal'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentFormFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.saveButton = null;
        target.backButton = null;
        target.tvTotal = null;
    }
}
