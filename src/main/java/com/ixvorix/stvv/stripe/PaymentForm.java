/*
 * Exposes entered card number, expiry month, expiry year and CVC.
 */
package com.ixvorix.stvv.stripe;

public interface PaymentForm
{
    String getCardNumber();

    Integer getExpMonth();

    Integer getExpYear();

    String getCvc();
}
