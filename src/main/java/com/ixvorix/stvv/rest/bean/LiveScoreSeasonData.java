/*
 * Holds the state of the current match in four parts that are created eagerly (season, match,
 * progress, score), plus two status strings. Every part and string field starts non-null, with
 * empty strings and "N" flags. Readers can therefore chain getters such as getMatch().getId()
 * without null checks. A no-arg constructor exists, so Gson runs these field initializers, and
 * keys missing from a reply keep their defaults.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * The current (live or next) match, built by Gson from the SCHEDULE_URL a=now reply and updated by push messages.
 * The no-arg constructor builds every part, so a push can set the score or kick-off flag before any download;
 * flags are "Y"/"N" and unixtimes are seconds.
 */
public class LiveScoreSeasonData {

	/**
	 * Created here, not on first use, so push handlers can call setters on any part before the
	 * first download arrives.
	 */
	private Season season = new Season();
	private Match match = new Match();
	private Progress progress = new Progress();
	private Score score = new Score();
	/**
	 * Free-text status strings, empty until a reply or a push sets them.
	 */
	private String status = "";
	private String status_detail = "";

	public Season getSeason() {
		return season;
	}
	public Match getMatch() {
		return match;
	}
	public Progress getProgress() {
		return progress;
	}
	public Score getScore() {
		return score;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus_detail() {
		return status_detail;
	}
	public void setStatus_detail(String status_detail) {
		this.status_detail = status_detail;
	}

	public static class Season {
		/**
		 * Starts false, and the message starts empty.
		 */
		private boolean offseason;
		private String message = "";
		public boolean isOffseason() {
			return offseason;
		}
		public void setOffseason(boolean offseason) {
			this.offseason = offseason;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
	}

	public static class Match {
		private String id = "";
		private String venue = "";
		private String venue_city = "";
		private String home_team_id = "";
		private String home_team_name = "";
		private String away_team_id = "";
		private String away_team_name = "";
		private String home_team_short = "";
		private String away_team_short = "";
		private String home_team_logo = "";
		private String away_team_logo = "";
		private String competition = "";
		/**
		 * In seconds and 0 until set; multiply by 1000 for Java milliseconds, e.g. 90 becomes
		 * 90000.
		 */
		private long unixtime;
		/**
		 * datetime and date_formatted come from the server as text; nothing here derives them from
		 * unixtime, so setUnixtime leaves them unchanged.
		 */
		private String datetime = "";
		private String date_formatted = "";
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getVenue() {
			return venue;
		}
		public void setVenue(String venue) {
			this.venue = venue;
		}
		public String getVenue_city() {
			return venue_city;
		}
		public void setVenue_city(String venue_city) {
			this.venue_city = venue_city;
		}
		public String getHome_team_id() {
			return home_team_id;
		}
		public void setHome_team_id(String home_team_id) {
			this.home_team_id = home_team_id;
		}
		public String getHome_team_name() {
			return home_team_name;
		}
		public void setHome_team_name(String home_team_name) {
			this.home_team_name = home_team_name;
		}
		public String getAway_team_id() {
			return away_team_id;
		}
		public void setAway_team_id(String away_team_id) {
			this.away_team_id = away_team_id;
		}
		public String getAway_team_name() {
			return away_team_name;
		}
		public void setAway_team_name(String away_team_name) {
			this.away_team_name = away_team_name;
		}
		public String getHome_team_short() {
			return home_team_short;
		}
		public void setHome_team_short(String home_team_short) {
			this.home_team_short = home_team_short;
		}
		public String getAway_team_short() {
			return away_team_short;
		}
		public void setAway_team_short(String away_team_short) {
			this.away_team_short = away_team_short;
		}
		public String getHome_team_logo() {
			return home_team_logo;
		}
		public void setHome_team_logo(String home_team_logo) {
			this.home_team_logo = home_team_logo;
		}
		public String getAway_team_logo() {
			return away_team_logo;
		}
		public void setAway_team_logo(String away_team_logo) {
			this.away_team_logo = away_team_logo;
		}
		public String getCompetition() {
			return competition;
		}
		public void setCompetition(String competition) {
			this.competition = competition;
		}
		public long getUnixtime() {
			return unixtime;
		}
		public void setUnixtime(long unixtime) {
			this.unixtime = unixtime;
		}
		public String getDatetime() {
			return datetime;
		}
		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}
		public String getDate_formatted() {
			return date_formatted;
		}
		public void setDate_formatted(String date_formatted) {
			this.date_formatted = date_formatted;
		}
	}

	public static class Progress {
		/**
		 * Kept apart from Match.id; nothing in this class keeps the two equal.
		 */
		private String match_id = "";
		/**
		 * All four flags start "N", so a new object reads as not kicked off. Compare them as text,
		 * e.g. "Y".equals(getIs_KO()).
		 */
		private String is_KO = "N";
		private String is_HT = "N";
		private String is_SH = "N";
		private String is_FT = "N";
		/**
		 * Both times are in seconds and stay 0 until set.
		 */
		private long KO_unixtime;
		private long SHS_unixtime;
		public String getMatch_id() {
			return match_id;
		}
		public void setMatch_id(String match_id) {
			this.match_id = match_id;
		}
		public String getIs_KO() {
			return is_KO;
		}
		public void setIs_KO(String is_KO) {
			this.is_KO = is_KO;
		}
		public String getIs_HT() {
			return is_HT;
		}
		public void setIs_HT(String is_HT) {
			this.is_HT = is_HT;
		}
		public String getIs_SH() {
			return is_SH;
		}
		public void setIs_SH(String is_SH) {
			this.is_SH = is_SH;
		}
		public String getIs_FT() {
			return is_FT;
		}
		public void setIs_FT(String is_FT) {
			this.is_FT = is_FT;
		}
		public long getKO_unixtime() {
			return KO_unixtime;
		}
		public void setKO_unixtime(long KO_unixtime) {
			this.KO_unixtime = KO_unixtime;
		}
		public long getSHS_unixtime() {
			return SHS_unixtime;
		}
		public void setSHS_unixtime(long SHS_unixtime) {
			this.SHS_unixtime = SHS_unixtime;
		}
	}

	public static class Score {
		/**
		 * Scores are kept as text and stay empty until known, so parse them before any arithmetic;
		 * "" is not a number.
		 */
		private String home_score = "";
		private String away_score = "";
		public String getHome_score() {
			return home_score;
		}
		public void setHome_score(String home_score) {
			this.home_score = home_score;
		}
		public String getAway_score() {
			return away_score;
		}
		public void setAway_score(String away_score) {
			this.away_score = away_score;
		}
	}
}
