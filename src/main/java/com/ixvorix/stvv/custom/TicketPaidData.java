/*
 * Pairs a success flag with a TicketPaidBean. The field is named ticketBean but holds the paid
 * variant.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TicketPaidBean;

public class TicketPaidData
{
  private boolean result = false;

  /**
   * Holds whatever reference the constructor or setter supplied, null included.
   */
  private TicketPaidBean ticketBean = null;

  public TicketPaidData(boolean result, TicketPaidBean ticketBean) {
    this.result = result;
    this.ticketBean = ticketBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public TicketPaidBean getTicketBean() {
    return ticketBean;
  }

  public void setTicketBean(TicketPaidBean ticketBean) {
    this.ticketBean = ticketBean;
  }
}
