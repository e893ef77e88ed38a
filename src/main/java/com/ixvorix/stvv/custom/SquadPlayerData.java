package com.ixvorix.stvv.custom;

/**
 * Event naming the squad player (person id) that was tapped.
 */
public class SquadPlayerData
{
  private String playerId = null;

  /**
   * The person id is stored as a string, unchanged.
   */
  public SquadPlayerData(String playerId) {
    this.playerId = playerId;
  }

  public String getPlayerId()
  {
    return playerId;
  }
}
