/*
 * Pairs a success flag with a TicketingOrParkingWebViewBean so the outcome and the bean travel
 * together.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;

public class TicketingWebViewData
{
  private boolean result = false;

  /**
   * Stored exactly as given by the constructor or setter. Nothing here ties whether it is null to
   * the value of result.
   */
  private TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean = null;

  public TicketingWebViewData(boolean result, TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean) {
    this.result = result;
    this.ticketingOrParkingWebViewBean = ticketingOrParkingWebViewBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public TicketingOrParkingWebViewBean getTicketingOrParkingWebViewBean() {
    return ticketingOrParkingWebViewBean;
  }

  public void setTicketingOrParkingWebViewBean(TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean) {
    this.ticketingOrParkingWebViewBean = ticketingOrParkingWebViewBean;
  }
}
