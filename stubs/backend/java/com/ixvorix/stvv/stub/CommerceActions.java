// Stub backend: stands in for the club's API server. The calls of ticket, season ticket and parking sales, orders and payments (TICKETS_URL, PARKING_URL, ORDER_URL, STRIPE_URL).
package com.ixvorix.stvv.stub;

public class CommerceActions {

    public static void register(StubBackend b) {
    }
}
