package com.ixvorix.stvv.bean;

/**
 * One tab of the match centre, from the sources download ("match_center_tabs"): the page at link is shown
 * under the title name.
 */
public class MatchCenterTab {
    /**
     * No setters: id, name and link are read-only once the tab is built.
     */
    private String id;
    private String name;
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
