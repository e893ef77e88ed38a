/*
 * Wraps one date string that the constructor sets and the getter reads back.
 */
package com.ixvorix.stvv.custom;

public class DateChosen {

    private String date = "";

    public DateChosen(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
