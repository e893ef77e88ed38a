/*
 * Pairs a success flag with a TopUpWalletBean so a caller gets the outcome and the bean in one
 * object.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TopUpWalletBean;

public class TopUpWalletData
{
  private boolean result = false;

  /**
   * Holds whatever the constructor or setTopUpWalletBean received, null included.
   */
  private TopUpWalletBean topUpWalletBean = null;

  public TopUpWalletData(boolean result, TopUpWalletBean topUpWalletBean) {
    this.result = result;
    this.topUpWalletBean = topUpWalletBean;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public TopUpWalletBean getTopUpWalletBean() {
    return topUpWalletBean;
  }

  public void setTopUpWalletBean(TopUpWalletBean topUpWalletBean) {
    this.topUpWalletBean = topUpWalletBean;
  }
}
