/*
 * Holds a standings snapshot: a last-updated string, a phase string and a list of TeamBean
 * entries. All fields start non-null, so a fresh instance reads as empty standings.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

public class StandingsBean {
	private String last_updated;
	private ArrayList<TeamBean> teams;
	private String phase;
	
	public StandingsBean() {
		super();
		this.last_updated = "";
		this.phase = "";
		this.teams = new ArrayList<TeamBean>();
	}
	public String getLast_updated() {
		return last_updated;
	}
	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}
	public ArrayList<TeamBean> getTeams() {
		return teams;
	}
	public void setTeams(ArrayList<TeamBean> teams) {
		this.teams = teams;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	
	
}
