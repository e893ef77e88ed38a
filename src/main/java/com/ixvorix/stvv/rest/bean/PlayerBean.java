package com.ixvorix.stvv.rest.bean;

/**
 * A squad player, built by Gson from the squad list (TEAM_URL a=squad). The vote bean already holds the person fields
 * (id, name, short name, image, function, shirt number); this adds the profile fields.
 */
public class PlayerBean extends ManMatchVoteBean {
	/**
	 * Empty-string defaults, so a profile key that is absent reads as "" rather than null.
	 */
	private String nation_iso = "";
	private String age = "";
	private String twitter = "";
	private String twitter_username = "";
	private String instagram = "";
	private String instagram_username = "";

	public String getNation_iso() {
		return nation_iso;
	}
	public String getAge() {
		return age;
	}
	public String getTwitter() {
		return twitter;
	}
	public String getTwitter_username() {
		return twitter_username;
	}
	public String getInstagram() {
		return instagram;
	}
	public String getInstagram_username() {
		return instagram_username;
	}
}
