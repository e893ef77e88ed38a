/*
 * Carries one read-only flag, and the constructor always replaces its true default.
 */
package com.ixvorix.stvv.custom;

public class NoInternet
{
  private boolean noInternet = true;

  public NoInternet(boolean noInternet) {
    this.noInternet = noInternet;
  }

  public boolean isNoInternet()
  {
    return noInternet;
  }
}
