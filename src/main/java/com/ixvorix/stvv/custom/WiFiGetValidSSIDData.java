package com.ixvorix.stvv.custom;

import java.util.List;

/**
 * Event reporting whether the valid-SSID request ran, its message and the SSIDs the app may join.
 */
public class WiFiGetValidSSIDData
{
  private boolean result = false;
  private String message = null;
  private List<String> ssids = null;

  /**
   * The SSID list is stored as passed, so later changes to it show here.
   */
  public WiFiGetValidSSIDData(boolean result, String message, List<String> ssids) {
    this.result = result;
    this.message = message;
    this.ssids = ssids;
  }
}
