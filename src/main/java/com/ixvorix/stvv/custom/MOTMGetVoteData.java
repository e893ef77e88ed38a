/*
 * Wraps a single ManMatchVoteBean so it can be passed as one object. setPlayer can swap the bean
 * later.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;

public class MOTMGetVoteData
{
  private ManMatchVoteBean player = null;

  public MOTMGetVoteData(ManMatchVoteBean player) {
    this.player = player;
  }

  public ManMatchVoteBean getPlayer()
  {
    return player;
  }

  public void setPlayer(ManMatchVoteBean player)
  {
    this.player = player;
  }
}
