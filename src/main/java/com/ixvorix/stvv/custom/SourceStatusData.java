package com.ixvorix.stvv.custom;

/**
 * Event carrying a payment source's status ("consumed", "failed", "canceled", "chargeable" or
 * "pending") and the source id; result is false when the status could not be read.
 */
public class SourceStatusData {

    private boolean result = false;
    private String status = null;
    private String stripeSource = null;

    /**
     * The status string means something only when result is true; compare it in lower case, as
     * listed.
     */
    public SourceStatusData(boolean result, String status, String stripeSource) {
        this.result = result;
        this.status = status;
        this.stripeSource = stripeSource;
    }

    public boolean isResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getStripeSource() {
        return stripeSource;
    }
}
