package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * One round of the results (element of data.rounds): its number, phase, status ("COMPLETE",
 * "IN PROGRESS" or "UPCOMING") and the ids of its matches.
 */
public class ResultRoundBean {
	private String round = "";
	private String phase = "";
	private String status = "";
	/**
	 * Starts as an empty list, so a round whose list is never filled reads as empty, not null.
	 */
	private ArrayList<String> matches = new ArrayList<String>();

	public String getRound() {
		return round;
	}
	public String getPhase() {
		return phase;
	}
	public String getStatus() {
		return status;
	}
	public ArrayList<String> getMatches() {
		return matches;
	}
}
