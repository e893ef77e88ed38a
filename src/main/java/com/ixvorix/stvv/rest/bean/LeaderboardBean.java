/*
 * Carries one leaderboard: four descriptive strings, an optional entry for the current customer,
 * and the list of table rows. Strings start as "" and the table as an empty list, so an unfilled
 * bean returns those rather than null.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

public class LeaderboardBean {

    private String updated = "";
    private String type = "";
    private String last_winner = "";
    private String table_month = "";
    /**
     * Starts null and stays null until setCustomer is called, so callers must check it before use.
     */
    private LeaderboardPlayerBean customer = null;
    /**
     * The getter returns this list itself, so adding rows to it changes the bean. setTable can
     * replace it with null, which undoes the empty-list default.
     */
    private ArrayList<LeaderboardPlayerBean> table = new ArrayList<>();

    public LeaderboardBean() {
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLast_winner() {
        return last_winner;
    }

    public void setLast_winner(String last_winner) {
        this.last_winner = last_winner;
    }

    public String getTable_month() {
        return table_month;
    }

    public void setTable_month(String table_month) {
        this.table_month = table_month;
    }

    public LeaderboardPlayerBean getCustomer() {
        return customer;
    }

    public void setCustomer(LeaderboardPlayerBean customer) {
        this.customer = customer;
    }

    public ArrayList<LeaderboardPlayerBean> getTable() {
        return table;
    }

    public void setTable(ArrayList<LeaderboardPlayerBean> table) {
        this.table = table;
    }
}
