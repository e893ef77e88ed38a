/*
 * Carries a single match id that cannot change after construction.
 */
package com.ixvorix.stvv.custom;

public class MOTMVoteMatchData
{
  private String matchId = "";

  public MOTMVoteMatchData(String matchId) {
    this.matchId = matchId;
  }

  public String getMatchId()
  {
    return matchId;
  }
}
