/*
 * Builds a Stripe client from the publishable key held in PaymentConfiguration, aimed at the test
 * or live account chosen by HttpUtilsLinks.TEST.
 */
package com.ixvorix.stvv.stripe;

import android.content.Context;

import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;

public class StripeFactory
{
    private Context context;
    private boolean enableLogging;

    public StripeFactory(Context context, boolean enableLogging)
    {
        this.context = context;
        this.enableLogging = enableLogging;
    }

    public Stripe create()
    {
        String apiKey;

        // PaymentConfiguration must already be initialised, or getInstance throws.
        apiKey = PaymentConfiguration.getInstance(context).getPublishableKey();

        return new Stripe(
                context, apiKey, HttpUtilsLinks.TEST ? "acct_TEST_ACCOUNT_ID" : "acct_LIVE_ACCOUNT_ID", enableLogging);
    }
}
