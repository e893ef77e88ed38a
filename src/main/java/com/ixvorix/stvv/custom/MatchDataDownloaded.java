/*
 * Carries one finished flag; setFinished can change it after construction.
 */
package com.ixvorix.stvv.custom;

public class MatchDataDownloaded
{
  private boolean isFinished = false;

  public MatchDataDownloaded(boolean isFinished) {
    this.isFinished = isFinished;
  }

  public boolean isFinished()
  {
    return isFinished;
  }

  public void setFinished(boolean finished)
  {
    isFinished = finished;
  }
}
