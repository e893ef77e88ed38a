package com.ixvorix.stvv.custom;

/**
 * Read-only flag, fixed at construction, telling whether the vote was accepted.
 */
public class MOTMVoteData
{
  private boolean voted = false;

  /**
   * The flag is set only here; there is no setter.
   */
  public MOTMVoteData(boolean voted) {
    this.voted = voted;
  }

  public boolean isVoted()
  {
    return voted;
  }
}
