/*
 * Pairs a match id with a MOTMVoteWinnerBean, and both can be changed through setters.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.MOTMVoteWinnerBean;

public class MOTMVoteWinnerData
{
  private String matchId = "";

  /**
   * Stays null unless the constructor or setMvwb supplies a bean, so callers of getMvwb can
   * receive null.
   */
  private MOTMVoteWinnerBean mvwb = null;

  public MOTMVoteWinnerData(String matchId, MOTMVoteWinnerBean mvwb) {
    this.matchId = matchId;
    this.mvwb = mvwb;
  }

  public String getMatchId()
  {
    return matchId;
  }

  public void setMatchId(String matchId)
  {
    this.matchId = matchId;
  }

  public MOTMVoteWinnerBean getMvwb()
  {
    return mvwb;
  }

  public void setMvwb(MOTMVoteWinnerBean mvwb)
  {
    this.mvwb = mvwb;
  }
}
