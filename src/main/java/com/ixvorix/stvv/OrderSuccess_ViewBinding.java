/*
 * Wires the views of an OrderSuccess screen into that object's fields, hooks its buttons to the
 * target's methods, and undoes both on unbind. The constructor looks up each required view by id,
 * casts it to the field's type, and for each of the seven buttons also keeps the view in a private
 * field and sets a DebouncingOnClickListener that forwards to a target method. Several buttons
 * share a handler: gotoOrders, gotoHome and gotoCashlessCard are reached from more than one place.
 * unbind can run only once; it drops the target reference first, nulls every bound field, then
 * detaches each stored listener.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderSuccess_ViewBinding implements Unbinder {
  /**
   * Receives the views; unbind sets it to null, which is how a second unbind call is detected.
   */
  private OrderSuccess target;

  /**
   * This and the six fields below each keep a clicked view so unbind can remove its listener after
   * the target's own button field has been nulled.
   */
  private View sendReceiptClickView;

  private View orderDetailsClickView;

  private View mainMenuClickView;

  private View ticketDetailsClickView;

  private View tMainMenuClickView;

  private View walletDetailsClickView;

  private View wMainMenuClickView;

  /**
   * Searches from the window's decor view, so the target's content view must already be set or the
   * required lookups throw.
   */
  public OrderSuccess_ViewBinding(OrderSuccess target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each button is fetched once with findRequiredView; castView then fills the typed field, and
   * the same untyped view is kept for unbind. A missing id or a view of the wrong type makes the
   * Utils helper throw, which stops binding part way.
   */
  public OrderSuccess_ViewBinding(final OrderSuccess target, View source) {
    this.target = target;

    View view;
    target.llOrderSuccess = Utils.findRequiredViewAsType(source, R.id.llOrderSuccess, "field 'llOrderSuccess'", LinearLayout.class);
    target.tvOS5 = Utils.findRequiredViewAsType(source, R.id.tvOS5, "field 'tvOS5'", TextView.class);
    target.tvOrderDelivery = Utils.findRequiredViewAsType(source, R.id.tvOrderDelivery, "field 'tvOrderDelivery'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSendReceipt, "field 'btnSendReceipt' and method 'sendReceipt'");
    target.btnSendReceipt = Utils.castView(view, R.id.btnSendReceipt, "field 'btnSendReceipt'", Button.class);
    sendReceiptClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap calls sendReceipt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOrderDetails, "field 'btnOrderDetails' and method 'gotoOrders'");
    target.btnOrderDetails = Utils.castView(view, R.id.btnOrderDetails, "field 'btnOrderDetails'", Button.class);
    orderDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOrders();
      }
    });
    // The layout id is btnMainMenu but the field it fills is btnBack; the description string names
    // btnBack so lookup errors point at the field.
    view = Utils.findRequiredView(source, R.id.btnMainMenu, "field 'btnBack' and method 'gotoHome'");
    target.btnBack = Utils.castView(view, R.id.btnMainMenu, "field 'btnBack'", Button.class);
    mainMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
    target.llTicketSuccess = Utils.findRequiredViewAsType(source, R.id.llTicketSuccess, "field 'llTicketSuccess'", LinearLayout.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.ivPaidBy = Utils.findRequiredViewAsType(source, R.id.ivPaidBy, "field 'ivPaidBy'", ImageView.class);
    // Same handler as btnOrderDetails, so both buttons lead to gotoOrders.
    view = Utils.findRequiredView(source, R.id.btnTicketDetails, "field 'btnTicketDetails' and method 'gotoOrders'");
    target.btnTicketDetails = Utils.castView(view, R.id.btnTicketDetails, "field 'btnTicketDetails'", Button.class);
    ticketDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTMainMenu, "field 'btnTMainMenu' and method 'gotoHome'");
    target.btnTMainMenu = Utils.castView(view, R.id.btnTMainMenu, "field 'btnTMainMenu'", Button.class);
    tMainMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
    target.llWalletSuccess = Utils.findRequiredViewAsType(source, R.id.llWalletSuccess, "field 'llWalletSuccess'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnWalletDetails, "field 'btnWalletDetails' and method 'gotoCashlessCard'");
    target.btnWalletDetails = Utils.castView(view, R.id.btnWalletDetails, "field 'btnWalletDetails'", Button.class);
    walletDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCashlessCard();
      }
    });
    // btnMainMenu, btnTMainMenu and btnWMainMenu all end in gotoHome.
    view = Utils.findRequiredView(source, R.id.btnWMainMenu, "field 'btnWMainMenu' and method 'gotoHome'");
    target.btnWMainMenu = Utils.castView(view, R.id.btnWMainMenu, "field 'btnWMainMenu'", Button.class);
    wMainMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
    target.tvTopUpAmount = Utils.findRequiredViewAsType(source, R.id.tvTopUpAmount, "field 'tvTopUpAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderSuccess target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOrderSuccess = null;
    target.tvOS5 = null;
    target.tvOrderDelivery = null;
    target.btnSendReceipt = null;
    target.btnOrderDetails = null;
    target.btnBack = null;
    target.llTicketSuccess = null;
    target.tvOrderNumber = null;
    target.tvTotalAmount = null;
    target.ivPaidBy = null;
    target.btnTicketDetails = null;
    target.btnTMainMenu = null;
    target.llWalletSuccess = null;
    target.btnWalletDetails = null;
    target.btnWMainMenu = null;
    target.tvTopUpAmount = null;

    // Listeners are removed through the kept views, because the target's button fields were nulled
    // just above.
    sendReceiptClickView.setOnClickListener(null);
    sendReceiptClickView = null;
    orderDetailsClickView.setOnClickListener(null);
    orderDetailsClickView = null;
    mainMenuClickView.setOnClickListener(null);
    mainMenuClickView = null;
    ticketDetailsClickView.setOnClickListener(null);
    ticketDetailsClickView = null;
    tMainMenuClickView.setOnClickListener(null);
    tMainMenuClickView = null;
    walletDetailsClickView.setOnClickListener(null);
    walletDetailsClickView = null;
    wMainMenuClickView.setOnClickListener(null);
    wMainMenuClickView = null;
  }
}
