/*
 * Extends LiveScoreSeasonData with man-of-the-match data: a past flag, a vote-permission flag, the
 * chosen MotmMatchMotm and a ManMatchVoteBean vote. All are plain values with no logic linking
 * them.
 */
package com.ixvorix.stvv.rest.bean;

public class MotmMatch extends LiveScoreSeasonData {
    private boolean isPast = false;
    private boolean allowMotmVote = false;
    private MotmMatchMotm motm = null;
    private ManMatchVoteBean vote = null;

    public MotmMatchMotm getMotm() {
        return motm;
    }

    public void setMotm(MotmMatchMotm motm) {
        this.motm = motm;
    }

    public boolean isAllowMotmVote() {
        return allowMotmVote;
    }

    public void setAllowMotmVote(boolean allowMotmVote) {
        this.allowMotmVote = allowMotmVote;
    }

    public boolean isPast() {
        return isPast;
    }

    /**
     * The setter is named setPast for the field isPast, so bean-style tools see a property "past",
     * while field-based mappers see the name isPast.
     */
    public void setPast(boolean past) {
        isPast = past;
    }

    public ManMatchVoteBean getVote() {
        return vote;
    }

    public void setVote(ManMatchVoteBean vote) {
        this.vote = vote;
    }
}
