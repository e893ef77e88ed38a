/*
 * Binds the four views of a cashless-account row into an AccountsViewHolder and releases them
 * again. The constructor finds each view by id inside the source view and stores it in the
 * matching holder field. unbind sets those fields back to null and can run only once.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class CashlessAccountsAdapter$AccountsViewHolder_ViewBinding implements Unbinder {
  private CashlessAccountsAdapter.AccountsViewHolder target;

  public CashlessAccountsAdapter$AccountsViewHolder_ViewBinding(CashlessAccountsAdapter.AccountsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // field name appears in the error message.
    target.cvCashlessAccount = Utils.findRequiredViewAsType(source, R.id.cvCashlessAccount, "field 'cvCashlessAccount'", CardView.class);
    target.llCashlessAccount = Utils.findRequiredViewAsType(source, R.id.llCashlessAccount, "field 'llCashlessAccount'", LinearLayout.class);
    target.tvCardId = Utils.findRequiredViewAsType(source, R.id.tvCardId, "field 'tvCardId'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    CashlessAccountsAdapter.AccountsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind stop at the null check above and
    // throw.
    this.target = null;

    target.cvCashlessAccount = null;
    target.llCashlessAccount = null;
    target.tvCardId = null;
    target.tvCardBalance = null;
  }
}
