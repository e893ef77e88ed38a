/*
 * Binds CashlessAddFragment's views with ButterKnife. The constructor finds the card-number
 * wrapper, the card-number field and the two buttons in the inflated source view and stores them
 * in the fragment's fields. It also attaches click listeners that call associateNewCard and
 * cancel. unbind reverses this once: it clears the fields and detaches the listeners so the views
 * and the fragment no longer reference each other.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;

public class CashlessAddFragment_ViewBinding implements Unbinder {
  private CashlessAddFragment target;

  private View btnAssociateCardView;

  private View btnCancelView;

  public CashlessAddFragment_ViewBinding(final CashlessAddFragment target, View source) {
    this.target = target;

    View view;
    target.cardNumberWrapper = Utils.findRequiredViewAsType(source, R.id.cardNumberWrapper, "field 'cardNumberWrapper'", TextInputLayout.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.etCardNumber, "field 'etCardNumber'", TextInputEditText.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and handler method in that error.
    view = Utils.findRequiredView(source, R.id.btnAssociateCard, "field 'btnAssociateCard' and method 'associateNewCard'");
    target.btnAssociateCard = Utils.castView(view, R.id.btnAssociateCard, "field 'btnAssociateCard'", Button.class);
    // Kept so unbind can remove the listener after the fragment's own field has been cleared.
    btnAssociateCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.associateNewCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CashlessAddFragment target = this.target;
    // target is cleared before anything else, so a second unbind call fails with this exception
    // instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNumberWrapper = null;
    target.etCardNumber = null;
    target.btnAssociateCard = null;
    target.btnCancel = null;

    btnAssociateCardView.setOnClickListener(null);
    btnAssociateCardView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
