package com.ixvorix.stvv.custom;

/**
 * Event reporting the outcome of an iDEAL or Bancontact charge. The error is null unless a message was
 * supplied.
 */
public class IDealPayData {

    private boolean result = false;
    private String error = null;

    /**
     * The result and error are set only here; subscribers can only read them.
     */
    public IDealPayData(boolean result, String error) {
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
