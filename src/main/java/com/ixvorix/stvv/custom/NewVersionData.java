/*
 * Pairs an integer version code with a download link string, each with its own getter and setter.
 */
package com.ixvorix.stvv.custom;

public class NewVersionData
{
  private int newVersionCode = 0;
  /**
   * The constructor always overwrites this null default with its own argument, which may itself be
   * null.
   */
  private String newVersionDownloadLink = null;

  public NewVersionData(int newVersionCode, String newVersionDownloadLink)
  {
    this.newVersionCode = newVersionCode;
    this.newVersionDownloadLink = newVersionDownloadLink;
  }

  public int getNewVersionCode()
  {
    return newVersionCode;
  }

  public String getNewVersionDownloadLink()
  {
    return newVersionDownloadLink;
  }

  public void setNewVersionCode(int newVersionCode)
  {
    this.newVersionCode = newVersionCode;
  }

  public void setNewVersionDownloadLink(String newVersionDownloadLink)
  {
    this.newVersionDownloadLink = newVersionDownloadLink;
  }
}
