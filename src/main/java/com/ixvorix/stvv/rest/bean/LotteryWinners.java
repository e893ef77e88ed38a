/*
 * Names one match by id, name and date string, and holds the list of its winners, all filled by
 * Gson from the keys given on each field.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LotteryWinners {

    @SerializedName("match_id")
    @Expose
    private String matchId;
    @SerializedName("match_name")
    @Expose
    private String matchName;
    @SerializedName("match_datetime")
    @Expose
    private String matchDatetime;
    @SerializedName("winners")
    @Expose
    private List<LotteryWinner> winners = null;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchDatetime() {
        return matchDatetime;
    }

    public void setMatchDatetime(String matchDatetime) {
        this.matchDatetime = matchDatetime;
    }

    public List<LotteryWinner> getWinners() {
        return winners;
    }

    public void setWinners(List<LotteryWinner> winners) {
        this.winners = winners;
    }

}
