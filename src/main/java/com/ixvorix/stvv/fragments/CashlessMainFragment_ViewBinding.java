/*
 * Butter Knife binder for CashlessMainFragment. The constructor writes the views into the
 * fragment's fields and attaches debounced click listeners that call back into the fragment. It
 * also keeps its own references to the two clickable views. unbind() nulls the fragment fields,
 * then uses those references to remove the listeners, and fails if called twice.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Butter Knife binding for CashlessMainFragment: the account list, the empty view, the sponsor row and
 * the two buttons with their click handlers; unbind() reverses that.
 */
public class CashlessMainFragment_ViewBinding implements Unbinder {
  private CashlessMainFragment target;

  /**
   * Kept here, not read back from the fragment, because unbind() nulls target.btnAssociateNewCard
   * before it removes the listener.
   */
  private View btnAssociateNewCardView;

  /**
   * Same role as btnAssociateNewCardView, for the login button.
   */
  private View btnGoToLoginView;

  public CashlessMainFragment_ViewBinding(final CashlessMainFragment target, View source) {
    this.target = target;

    View view;
    target.rvCashlessCards = Utils.findRequiredViewAsType(source, R.id.rvCashlessCards, "field 'rvCashlessCards'", RecyclerView.class);
    target.pbCards = Utils.findRequiredViewAsType(source, R.id.pbCards, "field 'pbCards'", ProgressBar.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyInfo = Utils.findRequiredViewAsType(source, R.id.tvEmptyInfo, "field 'tvEmptyInfo'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    // Found as a plain View first, because the same view gets both the field and the click
    // listener; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.btnAssociateNewCard, "field 'btnAssociateNewCard' and method 'associateNewCard'");
    target.btnAssociateNewCard = Utils.castView(view, R.id.btnAssociateNewCard, "field 'btnAssociateNewCard'", Button.class);
    btnAssociateNewCardView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls associateNewCard() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured by this listener; the listener is removed in unbind(), so after that
        // a click no longer reaches the fragment.
        target.associateNewCard();
      }
    });
    // Bound the same way as btnAssociateNewCard: found as a View, cast into the field, kept for
    // unbind() and given a debounced click listener.
    view = Utils.findRequiredView(source, R.id.btnGoToLogin, "field 'btnGoToLogin' and method 'goToLogin'");
    target.btnGoToLogin = Utils.castView(view, R.id.btnGoToLogin, "field 'btnGoToLogin'", Button.class);
    btnGoToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLogin();
      }
    });
    target.llSponsor = Utils.findRequiredViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CashlessMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCashlessCards = null;
    target.pbCards = null;
    target.llEmpty = null;
    target.tvEmptyTitle = null;
    target.tvEmptyInfo = null;
    target.ivEmpty = null;
    target.btnAssociateNewCard = null;
    target.btnGoToLogin = null;
    target.llSponsor = null;

    // Uses the saved view references, because the fragment's button fields are already null by
    // this point.
    btnAssociateNewCardView.setOnClickListener(null);
    btnAssociateNewCardView = null;
    btnGoToLoginView.setOnClickListener(null);
    btnGoToLoginView = null;
  }
}
