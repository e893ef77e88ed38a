/*
 * Pairs a success flag with a TicketBean. The constructor sets both, and setters can change them
 * later.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TicketBean;

public class TicketData
{
  private boolean result = false;

  /**
   * Can be null when the constructor or setTicketBean receives null.
   */
  private TicketBean ticketBean = null;

  public TicketData(boolean result, TicketBean ticketBean) {
    this.result = result;
    this.ticketBean = ticketBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public TicketBean getTicketBean() {
    return ticketBean;
  }

  public void setTicketBean(TicketBean ticketBean) {
    this.ticketBean = ticketBean;
  }
}
