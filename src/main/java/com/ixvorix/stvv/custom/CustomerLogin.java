/*
 * Carries a login result: the logedIn flag, an error message, the CRMCustomer contact and a
 * customer id, all fixed at construction with no setters. The constructor accepts null for any
 * object field, so contact and customerId may be null.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.CRMCustomer;

public class CustomerLogin {

    private boolean logedIn = false;
    private String error = null;
    private CRMCustomer contact = null;
    private String customerId = null;

    public CustomerLogin(boolean logedIn, String error, CRMCustomer contact, String customerId) {
        this.logedIn = logedIn;
        this.error = error;
        this.contact = contact;
        this.customerId = customerId;
    }

    public boolean isLogedIn() {
        return logedIn;
    }

    public String getError() {
        return error;
    }

    public CRMCustomer getContact() {
        return contact;
    }

    public String getCustomerId() {
        return customerId;
    }
}
