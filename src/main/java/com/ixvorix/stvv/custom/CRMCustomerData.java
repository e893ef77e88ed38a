/*
 * Pairs a flag that says whether the customer is a CRM customer with the sroId string; the
 * constructor sets both and the setters can change either later.
 */
package com.ixvorix.stvv.custom;

public class CRMCustomerData {
    private boolean crmCustomer = false;
    private String sroId = null;

    public CRMCustomerData(boolean crmCustomer, String sroId) {
        this.crmCustomer = crmCustomer;
        this.sroId = sroId;
    }

    public boolean isCrmCustomer() {
        return crmCustomer;
    }

    public void setCrmCustomer(boolean crmCustomer) {
        this.crmCustomer = crmCustomer;
    }

    public String getSroId() {
        return sroId;
    }

    public void setSroId(String sroId) {
        this.sroId = sroId;
    }
}
