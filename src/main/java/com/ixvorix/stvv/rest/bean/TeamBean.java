/*
 * Holds one row of a standings table with every value kept as text, including rank, match counts,
 * goals and points. The class has no constructor or setters, so each field stays null until
 * something sets it by reflection.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * A team's line in a standings table (element of StandingsBean.teams).
 */
public class TeamBean {
	/**
	 * Numeric columns stay strings, so sorting or adding them needs parsing first.
	 */
	private String rank;
	private String team_logo;
	private String team_name;
	private String matches_played;
	private String matches_won;
	private String matches_drawn;
	private String matches_lost;
	private String goals_for;
	private String goals_against;
	private String goal_difference;
	private String points;

	public String getRank() {
		return rank;
	}
	public String getTeam_logo() {
		return team_logo;
	}
	public String getTeam_name() {
		return team_name;
	}
	public String getMatches_played() {
		return matches_played;
	}
	public String getMatches_won() {
		return matches_won;
	}
	public String getMatches_drawn() {
		return matches_drawn;
	}
	public String getMatches_lost() {
		return matches_lost;
	}
	public String getGoals_for() {
		return goals_for;
	}
	public String getGoals_against() {
		return goals_against;
	}
	public String getGoal_difference() {
		return goal_difference;
	}
	public String getPoints() {
		return points;
	}
}
