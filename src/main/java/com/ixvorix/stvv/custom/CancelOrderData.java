package com.ixvorix.stvv.custom;

/**
 * Event reporting the outcome of an order cancel. The error is null unless a message was supplied.
 */
public class CancelOrderData {

    private boolean result = false;
    private String error = null;

    /**
     * Both values are set only here; a posted event can't change under a subscriber.
     */
    public CancelOrderData(boolean result, String error) {
        this.result = result;
        this.error = error;
    }

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
