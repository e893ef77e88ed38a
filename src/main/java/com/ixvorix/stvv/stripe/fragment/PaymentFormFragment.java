/*
 * Card-entry form that reads the card number, CVC and expiry from a FieldHolder and returns them
 * through the PaymentForm getters. It must be hosted in PaymentActivity, which it casts to for the
 * total shown on resume and to hand off back presses to goBackFromForm. A valid card reported by
 * FieldHolder hides the keyboard. Views are bound in onCreateView and released in onDestroyView.
 */
package com.ixvorix.stvv.stripe.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.paymentkit.views.FieldHolder;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.stripe.PaymentForm;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;

public class PaymentFormFragment extends Fragment implements PaymentForm, TextView.OnEditorActionListener {

    @BindView(R.id.save)
    Button saveButton;
    @BindView(R.id.btnBackF)
    Button backButton;
    @BindView(R.id.tvChargeTotalF)
    TextView tvTotal;
    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView. The annotated fields
     * hold views only between those two calls.
     */
    private Unbinder unbinder;

    /**
     * Looked up by id rather than bound. All four PaymentForm getters read it, so they need
     * onCreateView to have run.
     */
    FieldHolder fh;

    public PaymentFormFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_form_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackForm(v);
            }
        });
        fh = v.findViewById(R.id.fieldHolder);
        fh.setOnCardValidListener(new FieldHolder.OnCardValidListener() {
            @Override
            public void cardIsValid() {
                hideKeyboard();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // tvTotal is null after onDestroyView, so the total is written only while the view exists.
        if (tvTotal != null) {
            double price = ((PaymentActivity) getActivity()).getPaymentTotal();
            tvTotal.setText(FormatUtils.formatPriceWithCurrency(price, getActivity()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getCardNumber() {
        return fh.getCardNumber();
    }

    @Override
    public String getCvc() {
        return fh.getCVV();
    }

    /**
     * A null or non-numeric month string gives 0, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    @Override
    public Integer getExpMonth() {
        try {
            return Integer.parseInt(fh.getExprMonth());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Integer getExpYear() {
        // Same rule as the month: year text that cannot be parsed yields 0.
        try {
            return Integer.parseInt(fh.getExprYear());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void goBackForm(View v) {
        ((PaymentActivity) getActivity()).goBackFromForm();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null)
            return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the view's default handling.
        hideKeyboard();
        return false;
    }
}
