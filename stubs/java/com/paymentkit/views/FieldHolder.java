// Stand-in for paymentkit's FieldHolder, which is not served here: a row of card-entry fields (card
// number, expiry "MM/YY", CVC) built in code, inflatable from a layout. It hands out what was typed
// and tells its listener once all three fields become valid (Luhn-checked number, a month 01-12 of
// a year not yet past, a CVC of 3 or 4 digits).
package com.paymentkit.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

public class FieldHolder extends LinearLayout {

    public interface OnCardValidListener {
        void cardIsValid();
    }

    private final CardNumEditText cardNumber;
    private final EditText expiry;
    private final EditText cvc;
    private OnCardValidListener listener;
    private boolean wasValid = false;

    public FieldHolder(Context context) {
        this(context, null);
    }

    public FieldHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cardNumber = new CardNumEditText(context);
        expiry = field(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvc = field(context, "CVC", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(cardNumber, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(expiry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.5f));
        addView(cvc, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean valid = isValid();
                if (valid && !wasValid && listener != null) {
                    listener.cardIsValid();
                }
                wasValid = valid;
            }
        };
        cardNumber.addTextChangedListener(watcher);
        expiry.addTextChangedListener(watcher);
        cvc.addTextChangedListener(watcher);
    }

    private static EditText field(Context context, String hint, int inputType) {
        EditText et = new EditText(context);
        et.setHint(hint);
        et.setInputType(inputType);
        return et;
    }

    public void setOnCardValidListener(OnCardValidListener listener) {
        this.listener = listener;
    }

    public String getCardNumber() {
        return cardNumber.getCardNumber();
    }

    public String getCVV() {
        return digits(cvc);
    }

    /** The month typed before the "/" (or the first two digits), e.g. "07". */
    public String getExprMonth() {
        return expiryParts()[0];
    }

    /** The year typed after the "/" (or the digits after the month), e.g. "27". */
    public String getExprYear() {
        return expiryParts()[1];
    }

    private String[] expiryParts() {
        String text = expiry.getText() == null ? "" : expiry.getText().toString().trim();
        int slash = text.indexOf('/');
        if (slash >= 0) {
            return new String[]{text.substring(0, slash).trim(), text.substring(slash + 1).trim()};
        }
        String d = text.replaceAll("[^0-9]", "");
        return d.length() <= 2 ? new String[]{d, ""} : new String[]{d.substring(0, 2), d.substring(2)};
    }

    private static String digits(EditText et) {
        return et.getText() == null ? "" : et.getText().toString().replaceAll("[^0-9]", "");
    }

    private boolean isValid() {
        String cv = getCVV();
        if (!cardNumber.isValid() || cv.length() < 3 || cv.length() > 4) {
            return false;
        }
        try {
            int month = Integer.parseInt(getExprMonth());
            String y = getExprYear();
            if (y.length() != 2 && y.length() != 4) {
                return false;
            }
            int year = Integer.parseInt(y) + (y.length() == 2 ? 2000 : 0);
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR);
            return month >= 1 && month <= 12
                    && (year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
