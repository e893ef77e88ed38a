package com.ixvorix.stvv.custom;

/**
 * Event reporting whether the WiFi registration check ran, its message and whether the customer is
 * registered.
 */
public class WiFiIsRegisteredData
{
  private boolean result = false;
  private String message = null;
  private boolean registered = false;

  /**
   * registered counts only when result is true, that is when the check ran.
   */
  public WiFiIsRegisteredData(boolean result, String message, boolean registered) {
    this.result = result;
    this.message = message;
    this.registered = registered;
  }
}
