/*
 * Holds one match's teams, venue, scores, status flags and time as mutable fields with plain
 * accessors and no parsing of its own. Team ids are the exception: they are stored as Strings but
 * read back as ints, converted on every get call, so a bad value turns into 0 when read rather
 * than being rejected when set.
 */
package com.ixvorix.stvv.rest.bean;

public class ResultMatchBean {

    private String match_id = "";
    private int round = 0;
    /**
     * The default "0" makes getHome_team_id() return 0 on a new bean, the same result any
     * unparseable value gives.
     */
    private String home_team_id = "0";
    private String home_team_name = "";
    private String home_team_logo = "";
    private String away_team_id = "0";
    private String away_team_name = "";
    private String away_team_logo = "";
    private String venue = "";
    private String venue_city = "";
    /**
     * The score text and the four integer scores below are set separately; nothing derives one
     * from the other, so they can disagree.
     */
    private String score = "";
    private int ft_score_home = 0;
    private int ft_score_away = 0;
    private int ht_score_home = 0;
    private int ht_score_away = 0;
    /**
     * Stored as ints rather than booleans; the bean puts no limit on their values.
     */
    private int match_started = 0;
    private int match_finished = 0;
    /**
     * A long, so values past the int range fit; no unit conversion is applied here.
     */
    private long unixtime = 0;

    public ResultMatchBean(){

    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Integer.parseInt neither trims nor accepts decimals, so "12" gives 12, while " 12", "12.0",
     * "" and null all throw and come back as 0, as does a number beyond the int range such as
     * "3000000000".
     */
    public int getHome_team_id() {
        try {
            return Integer.parseInt(this.home_team_id);
        } catch (Exception ne) {
            return 0;
        }
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public void setHome_team_logo(String home_team_logo) {
        this.home_team_logo = home_team_logo;
    }

    /**
     * Parsed the same way as getHome_team_id(), so a setter value of "7" reads back as 7 and "abc"
     * as 0.
     */
    public int getAway_team_id() {
        try {
            return Integer.parseInt(this.away_team_id);
        } catch (Exception ne) {
            return 0;
        }
    }

    public void setAway_team_id(String away_team_id) {
        this.away_team_id = away_team_id;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public void setAway_team_logo(String away_team_logo) {
        this.away_team_logo = away_team_logo;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenue_city() {
        return venue_city;
    }

    public void setVenue_city(String venue_city) {
        this.venue_city = venue_city;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getFt_score_home() {
        return ft_score_home;
    }

    public void setFt_score_home(int ft_score_home) {
        this.ft_score_home = ft_score_home;
    }

    public int getFt_score_away() {
        return ft_score_away;
    }

    public void setFt_score_away(int ft_score_away) {
        this.ft_score_away = ft_score_away;
    }

    public int getHt_score_home() {
        return ht_score_home;
    }

    public void setHt_score_home(int ht_score_home) {
        this.ht_score_home = ht_score_home;
    }

    public int getHt_score_away() {
        return ht_score_away;
    }

    public void setHt_score_away(int ht_score_away) {
        this.ht_score_away = ht_score_away;
    }

    public int getMatch_started() {
        return match_started;
    }

    public void setMatch_started(int match_started) {
        this.match_started = match_started;
    }

    public int getMatch_finished() {
        return match_finished;
    }

    public void setMatch_finished(int match_finished) {
        this.match_finished = match_finished;
    }

    public long getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(long unixtime) {
        this.unixtime = unixtime;
    }
}
