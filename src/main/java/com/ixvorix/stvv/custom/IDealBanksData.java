/*
 * Pairs a success flag with a list of IDealBank entries, so one object carries both the outcome
 * and the banks it produced.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.IDealBank;

import java.util.ArrayList;

public class IDealBanksData
{
  private boolean result = false;

  /**
   * Starts as an empty list, but the constructor and setBanks store whatever reference they get,
   * null included.
   */
  private ArrayList<IDealBank> banks = new ArrayList<>();

  public IDealBanksData(boolean result, ArrayList<IDealBank> banks) {
    this.result = result;
    this.banks = banks;
  }

  public boolean isResult() {
    return result;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public ArrayList<IDealBank> getBanks() {
    return banks;
  }

  public void setBanks(ArrayList<IDealBank> banks) {
    this.banks = banks;
  }
}
