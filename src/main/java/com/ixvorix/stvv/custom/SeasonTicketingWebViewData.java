/*
 * Pairs a success flag with a SeasonTicketingWebViewBean so the outcome and the bean travel
 * together.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.SeasonTicketingWebViewBean;

public class SeasonTicketingWebViewData
{
  private boolean result = false;

  /**
   * Stored exactly as given by the constructor or setter. Nothing in this class ties whether it is
   * null to the value of result.
   */
  private SeasonTicketingWebViewBean seasonTicketingWebViewBean = null;

  public SeasonTicketingWebViewData(boolean result, SeasonTicketingWebViewBean seasonTicketingWebViewBean) {
    this.result = result;
    this.seasonTicketingWebViewBean = seasonTicketingWebViewBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public SeasonTicketingWebViewBean getSeasonTicketingWebViewBean() {
    return seasonTicketingWebViewBean;
  }

  public void setSeasonTicketingWebViewBean(SeasonTicketingWebViewBean seasonTicketingWebViewBean) {
    this.seasonTicketingWebViewBean = seasonTicketingWebViewBean;
  }
}
