/*
 * Carries a captured flag and an error string, both taken from the constructor and changeable
 * through setters; nothing links the error to the flag.
 */
package com.ixvorix.stvv.custom;

public class CaptureIntentData {

    private boolean isCaptured = false;
    private String error = null;

    public CaptureIntentData(boolean isCaptured, String error) {
        this.isCaptured = isCaptured;
        this.error = error;
    }

    public boolean isCaptured() {
        return isCaptured;
    }

    public void setCaptured(boolean captured) {
        isCaptured = captured;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
