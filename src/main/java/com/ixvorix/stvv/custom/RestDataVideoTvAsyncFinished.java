package com.ixvorix.stvv.custom;

/**
 * Read-only flag, fixed at construction, telling that the club TV video load finished.
 */
public class RestDataVideoTvAsyncFinished
{
  private boolean success = false;

  /**
   * Set only here; listeners read it through isSuccess.
   */
  public RestDataVideoTvAsyncFinished(boolean success) {
    this.success = success;
  }

  public boolean isSuccess()
  {
    return success;
  }
}
