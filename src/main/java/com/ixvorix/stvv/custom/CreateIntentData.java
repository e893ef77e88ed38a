/*
 * Carries the outcome of creating an intent: a flag, the piClientSecret and piId strings, and an
 * error message, all given to the constructor.
 */
package com.ixvorix.stvv.custom;

public class CreateIntentData {

    /**
     * These fields are package-private, so other classes in this package can read or change them
     * without going through the setters; the flag is stored as given, not derived from the
     * strings.
     */
    boolean hasIntentData = false;
    String piClientSecret = null;
    String piId = null;
    String error = null;

    public CreateIntentData(boolean hasIntentData, String piClientSecret, String piId, String error) {
        this.hasIntentData = hasIntentData;
        this.piClientSecret = piClientSecret;
        this.piId = piId;
        this.error = error;
    }

    public boolean hasIntentData() {
        return hasIntentData;
    }

    public void setHasIntentData(boolean hasIntentData) {
        this.hasIntentData = hasIntentData;
    }

    public void setPiClientSecret(String piClientSecret) {
        this.piClientSecret = piClientSecret;
    }

    public String getPiClientSecret() {
        return piClientSecret;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
