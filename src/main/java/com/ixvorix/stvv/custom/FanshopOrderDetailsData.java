/*
 * Pairs a boolean result with a FanshopOrderDetailsBean. The constructor stores both as given and
 * the setters can replace either, so the bean may be null whatever the flag says.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;

public class FanshopOrderDetailsData {

    private boolean result = false;
    private FanshopOrderDetailsBean orderBean = null;

    public FanshopOrderDetailsData(boolean result, FanshopOrderDetailsBean orderBean) {
        this.result = result;
        this.orderBean = orderBean;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public FanshopOrderDetailsBean getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(FanshopOrderDetailsBean orderBean) {
        this.orderBean = orderBean;
    }
}
