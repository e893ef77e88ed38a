/*
 * Holds a month label and a transaction count, and orders instances by parsing the label as a date
 * with the pattern "MMMM, yyyy" in the device's default locale, so a sort gives chronological
 * order rather than alphabetical order.
 */
package com.ixvorix.stvv.custom;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CashlessMonthlyTransaction implements Comparable<CashlessMonthlyTransaction> {
    String monthOfYear;
    int transactionCount;
    DateFormat format = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());

    public CashlessMonthlyTransaction() {
    }

    public void setMonthOfYear(String monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public void setTransactionCount(int transactionCount) {
        this.transactionCount = transactionCount;
    }

    public String getMonthOfYear() {
        return monthOfYear;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    @Override
    public int compareTo(CashlessMonthlyTransaction o) {
        try {
            // A label with an earlier year sorts first even when its month name comes later
            // alphabetically; a label that does not parse, such as one using another locale's
            // month names, makes the sort throw IllegalArgumentException.
            return format.parse(getMonthOfYear()).compareTo(format.parse(o.getMonthOfYear()));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
