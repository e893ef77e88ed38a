/*
 * Connects PaymentIntentsActivity's view fields to views in a layout tree, wires five buttons to
 * the activity's payment handlers, and undoes both on unbind. The constructor looks up each
 * required view by id and assigns it straight into the activity's fields. For each clickable
 * button it also keeps the view in a private field, so unbind can later detach that listener.
 * unbind may run only once, and after it the activity's view fields are null.
 */
package com.ixvorix.stvv.stripe.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;
import com.stripe.android.view.CardInputWidget;

public class PaymentIntentsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private PaymentIntentsActivity target;

    /**
     * Holds the btnUseCard view so unbind can clear its click listener. The four view fields below
     * do the same for btnBack, btnNewCard, btnIDeal and btnBancontact.
     */
    private View view7f0a00cc;

    private View view7f0a0091;

    private View view7f0a00b3;

    private View view7f0a00ae;

    private View view7f0a0093;

    /**
     * Searches every id from the window's decor view, so the activity must already have its
     * content view set or the required lookups throw.
     */
    public PaymentIntentsActivity_ViewBinding(PaymentIntentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaymentIntentsActivity_ViewBinding(final PaymentIntentsActivity target, View source) {
        this.target = target;

        // Reused for each clickable button. The same object is cast to Button for the field and is
        // also given the click listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the field text, when the id
        // is missing from source or the view is not the requested class. A layout that drops any
        // of these ids therefore fails here at bind time.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.svPayment = Utils.findRequiredViewAsType(source, R.id.svPayment, "field 'svPayment'", RelativeLayout.class);
        target.rlNewCard = Utils.findRequiredViewAsType(source, R.id.rlNewCard, "field 'rlNewCard'", RelativeLayout.class);
        target.tvPaymentError = Utils.findRequiredViewAsType(source, R.id.tvPaymentError, "field 'tvPaymentError'", TextView.class);
        target.tvSC11 = Utils.findRequiredViewAsType(source, R.id.tvSC11, "field 'tvSC11'", TextView.class);
        target.llPaymentView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llPaymentView'", LinearLayout.class);
        target.llPayment = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llPayment'", LinearLayout.class);
        target.pbOrderData = Utils.findRequiredViewAsType(source, R.id.pbOrderData, "field 'pbOrderData'", ProgressBar.class);
        target.tvPaymentTotal = Utils.findRequiredViewAsType(source, R.id.tvPaymentTotal, "field 'tvPaymentTotal'", TextView.class);
        target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tvOrderCount, "field 'tvOrderCount'", TextView.class);
        target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
        target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
        target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
        target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
        // The description names both the field and the method because this one view serves both,
        // so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.btnUseCard, "field 'btnCard' and method 'makePayment'");
        target.btnCard = Utils.castView(view, R.id.btnUseCard, "field 'btnCard'", Button.class);
        view7f0a00cc = view;
        // DebouncingOnClickListener ignores a click that arrives before clicks are re-enabled
        // after the previous one. This helps keep a rapid double tap from calling makePayment
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.makePayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
        view7f0a0091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // back, iDeal and Bancontact receive the clicked view, while makePayment and
                // selectPaymentMethod take no argument.
                target.back(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNewCard, "field 'btnNewCard' and method 'selectPaymentMethod'");
        target.btnNewCard = Utils.castView(view, R.id.btnNewCard, "field 'btnNewCard'", Button.class);
        view7f0a00b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPaymentMethod();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnIDeal, "field 'btnIDeal' and method 'iDeal'");
        target.btnIDeal = Utils.castView(view, R.id.btnIDeal, "field 'btnIDeal'", Button.class);
        view7f0a00ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iDeal(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBancontact, "field 'btnBancontact' and method 'Bancontact'");
        target.btnBancontact = Utils.castView(view, R.id.btnBancontact, "field 'btnBancontact'", Button.class);
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Bancontact(p0);
            }
        });
        // These last four views are bound as fields only and get no listener here, but their ids
        // must still exist in the layout.
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveButton'", Button.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.btnBackF, "field 'backButton'", Button.class);
        target.cardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'cardInputWidget'", CardInputWidget.class);
        target.tvTotalF = Utils.findRequiredViewAsType(source, R.id.tvChargeTotalF, "field 'tvTotalF'", TextView.class);
    }

    /**
     * Throws IllegalStateException on a second call. target is cleared before the fields, so that
     * guard holds even if a later step throws.
     */
    @Override
    public void unbind() {
        PaymentIntentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the view tree be released while the activity
        // object lives on.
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

        // Each listener captured target, so removing it drops the view's hold on the activity. The
        // stored view reference is then cleared too.
        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
        view7f0a0091.setOnClickListener(null);
        view7f0a0091 = null;
        view7f0a00b3.setOnClickListener(null);
        view7f0a00b3 = null;
        view7f0a00ae.setOnClickListener(null);
        view7f0a00ae = null;
        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
    }
}
