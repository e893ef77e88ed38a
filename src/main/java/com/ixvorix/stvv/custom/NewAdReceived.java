/*
 * Wraps one AdvertScreenBean as a single object. The bean can be null, and setAdNew can swap it.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.AdvertScreenBean;

public class NewAdReceived
{
  private AdvertScreenBean adNew = null;

  public NewAdReceived(AdvertScreenBean adNew)
  {
    this.adNew = adNew;
  }

  public AdvertScreenBean getAdNew()
  {
    return adNew;
  }

  public void setAdNew(AdvertScreenBean adNew)
  {
    this.adNew = adNew;
  }
}
