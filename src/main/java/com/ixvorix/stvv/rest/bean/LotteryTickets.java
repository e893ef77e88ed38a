/*
 * A match header and its tickets, mapped from JSON by Gson through the key named on each field.
 * The match data is flat strings: venue, kickoff time in two forms, and an id, name, logo and
 * short form for each of the home and away sides. Each element of the "tickets" array is
 * deserialized as a LotteryTicket through that class's own annotations. No field has a default
 * except the explicit null list, so a missing key leaves its field null.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LotteryTickets {

    @SerializedName("match_id")
    @Expose
    private String matchId;
    @SerializedName("match_venue")
    @Expose
    private String matchVenue;
    @SerializedName("match_venue_city")
    @Expose
    private String matchVenueCity;
    /**
     * The home and away fields come in matching sets of id, name, logo and short form. Nothing
     * here ties a set together, so each value is only what the JSON supplied.
     */
    @SerializedName("match_home_team_id")
    @Expose
    private String matchHomeTeamId;
    @SerializedName("match_home_team_name")
    @Expose
    private String matchHomeTeamName;
    @SerializedName("match_away_team_id")
    @Expose
    private String matchAwayTeamId;
    @SerializedName("match_away_team_name")
    @Expose
    private String matchAwayTeamName;
    /**
     * matchDatetime and matchUnixtime are separate strings. Nothing here keeps them consistent,
     * and comparing times needs parsing, for example Long.parseLong on the unix value.
     */
    @SerializedName("match_datetime")
    @Expose
    private String matchDatetime;
    @SerializedName("match_unixtime")
    @Expose
    private String matchUnixtime;
    @SerializedName("match_home_team_logo")
    @Expose
    private String matchHomeTeamLogo;
    @SerializedName("match_away_team_logo")
    @Expose
    private String matchAwayTeamLogo;
    @SerializedName("match_home_team_short")
    @Expose
    private String matchHomeTeamShort;
    @SerializedName("match_away_team_short")
    @Expose
    private String matchAwayTeamShort;
    /**
     * Free text taken from the JSON; no set of allowed values is checked here.
     */
    @SerializedName("ticket_type")
    @Expose
    private String ticketType;
    @SerializedName("tickets")
    @Expose
    private List<LotteryTicket> tickets = null;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchVenue() {
        return matchVenue;
    }

    public void setMatchVenue(String matchVenue) {
        this.matchVenue = matchVenue;
    }

    public String getMatchVenueCity() {
        return matchVenueCity;
    }

    public void setMatchVenueCity(String matchVenueCity) {
        this.matchVenueCity = matchVenueCity;
    }

    public String getMatchHomeTeamId() {
        return matchHomeTeamId;
    }

    public void setMatchHomeTeamId(String matchHomeTeamId) {
        this.matchHomeTeamId = matchHomeTeamId;
    }

    public String getMatchHomeTeamName() {
        return matchHomeTeamName;
    }

    public void setMatchHomeTeamName(String matchHomeTeamName) {
        this.matchHomeTeamName = matchHomeTeamName;
    }

    public String getMatchAwayTeamId() {
        return matchAwayTeamId;
    }

    public void setMatchAwayTeamId(String matchAwayTeamId) {
        this.matchAwayTeamId = matchAwayTeamId;
    }

    public String getMatchAwayTeamName() {
        return matchAwayTeamName;
    }

    public void setMatchAwayTeamName(String matchAwayTeamName) {
        this.matchAwayTeamName = matchAwayTeamName;
    }

    public String getMatchDatetime() {
        return matchDatetime;
    }

    public void setMatchDatetime(String matchDatetime) {
        this.matchDatetime = matchDatetime;
    }

    public String getMatchUnixtime() {
        return matchUnixtime;
    }

    public void setMatchUnixtime(String matchUnixtime) {
        this.matchUnixtime = matchUnixtime;
    }

    public String getMatchHomeTeamLogo() {
        return matchHomeTeamLogo;
    }

    public void setMatchHomeTeamLogo(String matchHomeTeamLogo) {
        this.matchHomeTeamLogo = matchHomeTeamLogo;
    }

    public String getMatchAwayTeamLogo() {
        return matchAwayTeamLogo;
    }

    public void setMatchAwayTeamLogo(String matchAwayTeamLogo) {
        this.matchAwayTeamLogo = matchAwayTeamLogo;
    }

    public String getMatchHomeTeamShort() {
        return matchHomeTeamShort;
    }

    public void setMatchHomeTeamShort(String matchHomeTeamShort) {
        this.matchHomeTeamShort = matchHomeTeamShort;
    }

    public String getMatchAwayTeamShort() {
        return matchAwayTeamShort;
    }

    public void setMatchAwayTeamShort(String matchAwayTeamShort) {
        this.matchAwayTeamShort = matchAwayTeamShort;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public List<LotteryTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<LotteryTicket> tickets) {
        this.tickets = tickets;
    }

}
