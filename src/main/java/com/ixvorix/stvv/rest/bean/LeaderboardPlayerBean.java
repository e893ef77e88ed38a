package com.ixvorix.stvv.rest.bean;

/**
 * One row of the man-of-the-match leaderboard (Gson from "leaderboard" table/customer). position is "-" for a
 * customer who has no place yet.
 */
public class LeaderboardPlayerBean {
    /**
     * The defaults apply when the reply omits a field. All values are text, so points must be
     * parsed before comparing numerically.
     */
    private String position = "-";
    private String name = "";
    private String played = "";
    private String participation = "";
    private String points = "";

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getPlayed() {
        return played;
    }

    public String getParticipation() {
        return participation;
    }

    public String getPoints() {
        return points;
    }
}
