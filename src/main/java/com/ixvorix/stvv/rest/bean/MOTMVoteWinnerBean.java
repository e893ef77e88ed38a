/*
 * Groups one vote entry and one winner entry; both start null and are only filled by their
 * setters.
 */
package com.ixvorix.stvv.rest.bean;

public class MOTMVoteWinnerBean {
    public MOTMVoteWinnerBean() {}

    /**
     * These fields are package-private, so classes in this package can read or replace them
     * without the accessors.
     */
    ManMatchVoteBean motm_vote = null;
    ManMatchWinnerBean motm = null;

    public ManMatchVoteBean getMotm_vote() {
        return motm_vote;
    }

    public void setMotm_vote(ManMatchVoteBean motm_vote) {
        this.motm_vote = motm_vote;
    }

    public ManMatchWinnerBean getMotm() {
        return motm;
    }

    public void setMotm(ManMatchWinnerBean motm) {
        this.motm = motm;
    }
}
