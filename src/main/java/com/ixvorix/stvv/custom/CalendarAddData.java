/*
 * Carries one boolean result that is fixed at construction and has no setter.
 */
package com.ixvorix.stvv.custom;

public class CalendarAddData {

    private boolean result = true;

    public CalendarAddData(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
