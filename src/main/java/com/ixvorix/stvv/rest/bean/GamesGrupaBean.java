package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * The matches of one month, a section of the sticky games list.
 */
public class GamesGrupaBean {
	/**
	 * Both start empty. getGames hands out the held list itself, so adding to it changes the
	 * section.
	 */
	private String month = "";
	private ArrayList<ScheduleData> games = new ArrayList<ScheduleData>();

	public String getMonth() {
		return month;
	}
	public ArrayList<ScheduleData> getGames() {
		return games;
	}
}
