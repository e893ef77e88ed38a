package com.ixvorix.stvv.bean;

/**
 * One tab of the fan experience hub, from the sources download ("fan_experience_tabs"): the id names the game
 * (motm, gts, gta, poll, leaderboard, fanaction), order sorts the tabs and display is the tab title.
 */
public class FanExperianceTab {
    private String id;
    /**
     * Tabs are sorted by this value; no setters, so values are read-only here.
     */
    private int order;
    private String display;

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getDisplay() {
        return display;
    }
}
