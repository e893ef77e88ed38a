/*
 * Carries one read-only flag that records whether data was read.
 */
package com.ixvorix.stvv.custom;

public class MOTMHistoryData
{
  private boolean dataRead = false;

  public MOTMHistoryData(boolean dataRead) {
    this.dataRead = dataRead;
  }

  public boolean isDataRead()
  {
    return dataRead;
  }
}
