// Stand-in for paymentkit's CardNumEditText, which is not served here: a number field for a card
// number that can be inflated from a layout. It keeps the digits and checks them (13 to 19 digits
// passing the Luhn check) for FieldHolder.
package com.paymentkit.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CardNumEditText extends AppCompatEditText {

    public CardNumEditText(Context context) {
        this(context, null);
    }

    public CardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        if (getHint() == null) {
            setHint("Card number");
        }
    }

    /** The digits typed, without spaces or dashes. */
    String getCardNumber() {
        return getText() == null ? "" : getText().toString().replaceAll("[^0-9]", "");
    }

    boolean isValid() {
        String n = getCardNumber();
        if (n.length() < 13 || n.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
