/*
 * A vote entry extended with the share of votes, which starts at 0.
 */
package com.ixvorix.stvv.rest.bean;

public class ManMatchWinnerBean extends ManMatchVoteBean {

    /**
     * Stored exactly as set with no range check, so its scale depends entirely on the caller.
     */
    private double vote_percent = 0;

    public ManMatchWinnerBean() {}

    public double getVote_percent() {
        return vote_percent;
    }

    public void setVote_percent(double vote_percent) {
        this.vote_percent = vote_percent;
    }
}
