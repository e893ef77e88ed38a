/*
 * Pairs a success flag with an OrderDetailsBean.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.OrderDetailsBean;

public class OrderDetailsData
{
  private boolean result = false;

  /**
   * Holds whatever the constructor or setOrderBean received, null included.
   */
  private OrderDetailsBean orderBean = null;

  public OrderDetailsData(boolean result, OrderDetailsBean orderBean) {
    this.result = result;
    this.orderBean = orderBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public OrderDetailsBean getOrderBean() {
    return orderBean;
  }

  public void setOrderBean(OrderDetailsBean orderBean) {
    this.orderBean = orderBean;
  }
}
