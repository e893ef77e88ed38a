// Stub backend: stands in for the club's API server. The calls of customer accounts: register with a confirmation code, confirm, log in, password recovery, customer details and updates (CUSTOMER_URL, AUTH_URL, CRM_URL).
package com.ixvorix.stvv.stub;

public class AccountActions {

    public static void register(StubBackend b) {
    }
}
