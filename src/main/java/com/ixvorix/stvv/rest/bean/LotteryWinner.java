package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A winning lottery ticket and its prize (element of LotteryWinners.winners).
 */
public class LotteryWinner {

    @SerializedName("ticket_id")
    @Expose
    private String ticketId;
    @SerializedName("prize_name")
    @Expose
    private String prizeName;

    public String getTicketId() {
        return ticketId;
    }

    public String getPrizeName() {
        return prizeName;
    }
}
