// Stub backend: stands in for the club's API server. The calls of the cashless wallet, club cards, discounts and the fanshop (WALLET_URL, MERCHANDISE_URL, COUPON_URL).
package com.ixvorix.stvv.stub;

public class WalletActions {

    public static void register(StubBackend b) {
    }
}
