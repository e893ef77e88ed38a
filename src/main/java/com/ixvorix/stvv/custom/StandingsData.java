/*
 * Pairs a success flag with a StandingsBean so a caller receives the outcome and the standings
 * together.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.StandingsBean;

public class StandingsData
{
  private boolean result = false;

  /**
   * Holds whatever the constructor or setter received, null included.
   */
  private StandingsBean standingsBean = null;

  public StandingsData(boolean result, StandingsBean standingsBean) {
    this.result = result;
    this.standingsBean = standingsBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public StandingsBean getStandingsBean() {
    return standingsBean;
  }

  public void setStandingsBean(StandingsBean standingsBean) {
    this.standingsBean = standingsBean;
  }
}
