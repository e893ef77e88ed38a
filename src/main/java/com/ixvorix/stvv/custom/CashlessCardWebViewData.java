/*
 * Pairs a boolean result with a CashlessCardWebViewBean. The constructor stores both as given and
 * the setters can replace either, so the bean may be null whatever the result flag says.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.CashlessCardWebViewBean;

public class CashlessCardWebViewData {

    private boolean result = false;
    private CashlessCardWebViewBean cashlessCardWebViewBean = null;

    public CashlessCardWebViewData(boolean result, CashlessCardWebViewBean cashlessCardWebViewBean) {
        this.result = result;
        this.cashlessCardWebViewBean = cashlessCardWebViewBean;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public CashlessCardWebViewBean getCashlessCardWebViewBean() {
        return cashlessCardWebViewBean;
    }

    public void setCashlessCardWebViewBean(CashlessCardWebViewBean cashlessCardWebViewBean) {
        this.cashlessCardWebViewBean = cashlessCardWebViewBean;
    }
}
