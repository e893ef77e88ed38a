/*
 * A ticket record mapped by Gson. Each field's @SerializedName gives its JSON key. @Expose only
 * takes effect when the Gson instance excludes fields without it. Fields have no initializers, so
 * any key absent from the JSON leaves its field null.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotteryTicket {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * The price is held as a String, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("ticket_price")
    @Expose
    private String ticketPrice;
    @SerializedName("ticket_id")
    @Expose
    private String ticketId;
    @SerializedName("match_id")
    @Expose
    private String matchId;
    @SerializedName("remote_match_id")
    @Expose
    private String remoteMatchId;
    @SerializedName("season")
    @Expose
    private String season;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String, a Double for
     * numbers, a Boolean, a map for objects, a list for arrays, or null. The same holds for
     * prizeType and prizeName, so check the runtime type before casting.
     */
    @SerializedName("ticket_sent")
    @Expose
    private Object ticketSent;
    @SerializedName("prize_type")
    @Expose
    private Object prizeType;
    @SerializedName("prize_name")
    @Expose
    private Object prizeName;
    /**
     * A boxed Boolean that is null when the key is missing or JSON null. Unboxing it straight into
     * a boolean then throws NullPointerException.
     */
    @SerializedName("winner")
    @Expose
    private Boolean winner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getRemoteMatchId() {
        return remoteMatchId;
    }

    public void setRemoteMatchId(String remoteMatchId) {
        this.remoteMatchId = remoteMatchId;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public Object getTicketSent() {
        return ticketSent;
    }

    public void setTicketSent(Object ticketSent) {
        this.ticketSent = ticketSent;
    }

    public Object getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(Object prizeType) {
        this.prizeType = prizeType;
    }

    public Object getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(Object prizeName) {
        this.prizeName = prizeName;
    }

    public Boolean getWinner() {
        return winner;
    }

    public void setWinner(Boolean winner) {
        this.winner = winner;
    }

}
