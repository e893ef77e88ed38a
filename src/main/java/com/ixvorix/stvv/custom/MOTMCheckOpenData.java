/*
 * Carries a check flag and a match id that have getters only, so both are fixed once the object is
 * built.
 */
package com.ixvorix.stvv.custom;

public class MOTMCheckOpenData
{
  private boolean check = false;

  private String matchId = "";

  public MOTMCheckOpenData(boolean check, String matchId) {
    this.check = check;
    this.matchId = matchId;
  }

  public boolean isCheck()
  {
    return check;
  }

  public String getMatchId()
  {
    return matchId;
  }
}
