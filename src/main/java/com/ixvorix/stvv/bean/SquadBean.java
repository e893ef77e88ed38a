package com.ixvorix.stvv.bean;

import com.ixvorix.stvv.rest.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the squad (a function such as goalkeepers) and its players.
 */
public class SquadBean {
    /**
     * Starts empty, but setName stores whatever it is given, null included.
     */
    private String name = "";
    /**
     * The getter returns this same list, so callers add players to it directly.
     */
    private List<PlayerBean> players = new ArrayList<>();

    public SquadBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PlayerBean> getPlayers() {
        return players;
    }
}
