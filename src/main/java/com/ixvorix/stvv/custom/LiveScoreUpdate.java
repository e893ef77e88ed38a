/*
 * Holds a flag saying whether to update, plus a message string. The constructor sets both, and
 * setters can replace them later.
 */
package com.ixvorix.stvv.custom;

public class LiveScoreUpdate
{
  private boolean doUpdate = false;
  private String message = "";

  public LiveScoreUpdate(boolean doUpdate, String message) {
    this.doUpdate = doUpdate;
    this.message = message;
  }

  public boolean isDoUpdate()
  {
    return doUpdate;
  }

  public void setDoUpdate(boolean doUpdate)
  {
    this.doUpdate = doUpdate;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }
}
