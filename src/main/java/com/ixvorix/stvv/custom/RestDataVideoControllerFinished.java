package com.ixvorix.stvv.custom;

/**
 * Read-only flag, fixed at construction, telling that a page of videos was loaded.
 */
public class RestDataVideoControllerFinished
{
  private boolean success = false;

  /**
   * Set only here; listeners read it through isSuccess.
   */
  public RestDataVideoControllerFinished(boolean success) {
    this.success = success;
  }

  public boolean isSuccess()
  {
    return success;
  }
}
