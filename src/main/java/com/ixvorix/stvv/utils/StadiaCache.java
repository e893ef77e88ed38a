package com.ixvorix.stvv.utils;

/**
 * Values shared by the shop and account screens.
 */
public class StadiaCache {

    /** Filled from the sources download (privacy.url). */
    public static String privacyUrl;
    /** Set when the customer has a discount page; the more menu shows its row then. */
    public static String myDiscountUrl;

    /** The currency shown after prices, and its ISO code for number formatting. */
    public static String pCurrency = "€";
    /**
     * Change this together with pCurrency, so the symbol and the number formatting name one
     * currency.
     */
    public static String pCurrencyCode = "EUR";
}
