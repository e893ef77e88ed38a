/*
 * Binds PaymentActivity to its layout: looks up each required view, stores it in the activity's
 * fields, and wires the order count and five buttons to activity methods through debouncing click
 * listeners. unbind reverses this, nulling every field and detaching each listener, and may run
 * only once. Views are resolved from the window's decor view unless another root is given. Any
 * missing id or wrong view type makes the constructor throw with a message naming the field.
 */
package com.ixvorix.stvv.stripe.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;
import com.stripe.android.view.CardInputWidget;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind nulls it to mark the bindings as cleared.
   */
  private PaymentActivity target;

  /**
   * Clickable views are kept here as well so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View orderCountView;
  private View btnCardView;
  private View btnBackView;
  private View btnNewCardView;
  private View btnIDealView;
  private View btnBancontactView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.svPayment = Utils.findRequiredViewAsType(source, R.id.svPayment, "field 'svPayment'", RelativeLayout.class);
    target.rlNewCard = Utils.findRequiredViewAsType(source, R.id.rlNewCard, "field 'rlNewCard'", RelativeLayout.class);
    target.tvPaymentError = Utils.findRequiredViewAsType(source, R.id.tvPaymentError, "field 'tvPaymentError'", TextView.class);
    target.tvSC11 = Utils.findRequiredViewAsType(source, R.id.tvSC11, "field 'tvSC11'", TextView.class);
    target.llPaymentView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llPaymentView'", LinearLayout.class);
    target.llPayment = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llPayment'", LinearLayout.class);
    target.pbOrderData = Utils.findRequiredViewAsType(source, R.id.pbOrderData, "field 'pbOrderData'", ProgressBar.class);
    target.tvPaymentTotal = Utils.findRequiredViewAsType(source, R.id.tvPaymentTotal, "field 'tvPaymentTotal'", TextView.class);
    // findRequiredView followed by castView, instead of one typed lookup, because the untyped view
    // is also needed for the listener; the message names both field and method so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.tvOrderCount, "field 'tvOrderCount' and method 'orderDetails'");
    target.tvOrderCount = Utils.castView(view, R.id.tvOrderCount, "field 'tvOrderCount'", TextView.class);
    orderCountView = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted one until the main thread's
    // next frame, so a rapid double tap calls orderDetails only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the button handlers, orderDetails receives no view argument.
        target.orderDetails();
      }
    });
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
    target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
    // The layout id btnUseCard is bound to the field btnCard; a click passes the clicked view to
    // pay.
    view = Utils.findRequiredView(source, R.id.btnUseCard, "field 'btnCard' and method 'pay'");
    target.btnCard = Utils.castView(view, R.id.btnUseCard, "field 'btnCard'", Button.class);
    btnCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay(p0);
      }
    });
    // btnBack is wired to back; backButton below is a different view, bound from btnBackF.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNewCard, "field 'btnNewCard' and method 'newCard'");
    target.btnNewCard = Utils.castView(view, R.id.btnNewCard, "field 'btnNewCard'", Button.class);
    btnNewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIDeal, "field 'btnIDeal' and method 'iDeal'");
    target.btnIDeal = Utils.castView(view, R.id.btnIDeal, "field 'btnIDeal'", Button.class);
    btnIDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iDeal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBancontact, "field 'btnBancontact' and method 'Bancontact'");
    target.btnBancontact = Utils.castView(view, R.id.btnBancontact, "field 'btnBancontact'", Button.class);
    btnBancontactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Bancontact(p0);
      }
    });
    // saveButton and backButton are given no listener by this binder, so any click handling for
    // them has to be set by the activity itself.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveButton'", Button.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.btnBackF, "field 'backButton'", Button.class);
    // CardInputWidget is the Stripe SDK's card entry view; a missing card_input_widget id fails
    // binding like the others.
    target.cardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'cardInputWidget'", CardInputWidget.class);
    target.tvTotalF = Utils.findRequiredViewAsType(source, R.id.tvChargeTotalF, "field 'tvTotalF'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.svPayment = null;
    target.rlNewCard = null;
    target.tvPaymentError = null;
    target.tvSC11 = null;
    target.llPaymentView = null;
    target.llPayment = null;
    target.pbOrderData = null;
    target.tvPaymentTotal = null;
    target.tvOrderCount = null;
    target.llGame = null;
    target.tvVenue = null;
    target.tvDateTime = null;
    target.ivAwayLogo = null;
    target.ivHomeLogo = null;
    target.llButtons = null;
    target.btnCard = null;
    target.btnBack = null;
    target.btnNewCard = null;
    target.btnIDeal = null;
    target.btnBancontact = null;
    target.saveButton = null;
    target.backButton = null;
    target.cardInputWidget = null;
    target.tvTotalF = null;

    // Listeners are removed because each one captures target; without this, clicks on these views
    // could still call into the activity after unbind.
    orderCountView.setOnClickListener(null);
    orderCountView = null;
    btnCardView.setOnClickListener(null);
    btnCardView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNewCardView.setOnClickListener(null);
    btnNewCardView = null;
    btnIDealView.setOnClickListener(null);
    btnIDealView = null;
    btnBancontactView.setOnClickListener(null);
    btnBancontactView = null;
  }
}
