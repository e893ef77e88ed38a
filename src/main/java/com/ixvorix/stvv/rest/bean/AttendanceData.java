/*
 * Plain mutable holder for a match's attendance information: a guess string, a nested Status with
 * voting and winner details, and a nested Match with fixture, score, venue and referee data. It
 * holds no logic. Every setter stores the given value unchecked, and every getter returns the
 * stored reference, so callers that mutate a returned object change this one. No field has an
 * initializer, so until set, objects and strings read as null and booleans as false. Status and
 * Match are static nested classes and can be created without an outer AttendanceData.
 */
package com.ixvorix.stvv.rest.bean;

public class AttendanceData {
	
	/**
	 * Kept as text, not a number. Callers that compare or total guesses must parse it and handle
	 * null.
	 */
	private String attendance_guess;
	private Status status;
	private Match match;
	
	public String getAttendance_guess() {
		return attendance_guess;
	}
	public void setAttendance_guess(String attendance_guess) {
		this.attendance_guess = attendance_guess;
	}
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	
	public Match getMatch() {
		return match;
	}
	public void setMatch(Match match) {
		this.match = match;
	}

	/**
	 * Voting and winner state. Each field stays null or false until its setter is called, so
	 * readers must cope with a partly filled status.
	 */
	public static class Status{
		/**
		 * Read through getIs_gta_open rather than an is-prefixed getter. It defaults to false, so
		 * a status whose setter was never called reads as false.
		 */
		private boolean is_gta_open;
		private String attendance;
		/**
		 * Both vote fields are held as plain strings with no enforced format, so ordering or
		 * comparing them needs parsing by the caller.
		 */
		private String vote_closed;
		private String vote_opened;
		/**
		 * winner_id, winner_guess and winner_name have independent setters; nothing keeps the
		 * three consistent with each other.
		 */
		private String winner_id;
		private String winner_guess;
		private String winner_name;
		
		public String getWinner_guess() {
			return winner_guess;
		}
		public void setWinner_guess(String winner_guess) {
			this.winner_guess = winner_guess;
		}
		public String getWinner_name() {
			return winner_name;
		}
		public void setWinner_name(String winner_name) {
			this.winner_name = winner_name;
		}
		public boolean getIs_gta_open() {
			return is_gta_open;
		}
		public void setIs_gta_open(boolean is_gta_open) {
			this.is_gta_open = is_gta_open;
		}
		public String getWinner_id() {
			return winner_id;
		}
		public void setWinner_id(String winner_id) {
			this.winner_id = winner_id;
		}
		
		public String getAttendance() {
			return attendance;
		}
		public void setAttendance(String attendance) {
			this.attendance = attendance;
		}
		public String getVote_closed() {
			return vote_closed;
		}
		public void setVote_closed(String vote_closed) {
			this.vote_closed = vote_closed;
		}
		public String getVote_opened() {
			return vote_opened;
		}
		public void setVote_opened(String vote_opened) {
			this.vote_opened = vote_opened;
		}
		
		

		
	}
	
	/**
	 * Fixture details. Every field is stored as a string, including numeric values such as scores
	 * and ids.
	 */
	public static class Match{
		private String id;
		private String matchId;
		/**
		 * The date is split into separate day, weekday, hour, month, time and year strings,
		 * alongside a unixtime string. These are set independently and not checked against each
		 * other, so changing one does not update the others.
		 */
		private String dateDay;
		private String dateDayWeek;
		private String dateHour;
		private String dateMonth;
		private String dateTime;
		private String dateYear;
		private String eventName;
		private String eventType;
		private String finished;
		/**
		 * Full-time and half-time scores are kept per side as strings, separate from the combined
		 * score string; nothing derives one from another.
		 */
		private String ft_score_away;
		private String ft_score_home;
		private String gameLoc;
		private String gameTip;
		private String gameType;
		private String guestLogo;
		private String guestName;
		private String guestTeamId;
		private String guestTeamShort;
		private String homeLogo;
		private String homeName;
		private String homeTeamId;
		private String homeTeamShort;
		private String ht_score_away;
		private String ht_score_home;
		private String phase;
		private String score;
		private String season;
		private String competition;
		/**
		 * A string here, unlike the long timestamp in AdvertScreenBean. Arithmetic needs
		 * Long.parseLong or similar first, which throws on null or non-numeric text.
		 */
		private String unixtime;
		private String venue;
		private String venue_city;
		/**
		 * Separate from Status.attendance; the two are not linked, so setting one leaves the other
		 * unchanged.
		 */
		private String attendance;
		
		
		public String getGuestTeamShort() {
			return guestTeamShort;
		}
		public void setGuestTeamShort(String guestTeamShort) {
			this.guestTeamShort = guestTeamShort;
		}
		public String getHomeTeamShort() {
			return homeTeamShort;
		}
		public void setHomeTeamShort(String homeTeamShort) {
			this.homeTeamShort = homeTeamShort;
		}
		public String getAttendance() {
			return attendance;
		}
		public void setAttendance(String attendance) {
			this.attendance = attendance;
		}
		/**
		 * Declared among the methods but still an ordinary instance field, false until set.
		 */
		private boolean ticketing_available;
		
		public boolean getTicketing_available() {
			return ticketing_available;
		}
		public void setTicketing_available(boolean ticketing_available) {
			this.ticketing_available = ticketing_available;
		}
		
		/**
		 * Referee details stay null unless set.
		 */
		private String refereeNation;
		private String refereeName;
		
		
		public String getRefereeNation() {
			return refereeNation;
		}
		public void setRefereeNation(String refereeNation) {
			this.refereeNation = refereeNation;
		}
		public String getRefereeName() {
			return refereeName;
		}
		public void setRefereeName(String refereeName) {
			this.refereeName = refereeName;
		}
		public String getUnixtime() {
			return unixtime;
		}
		public void setUnixtime(String unixtime) {
			this.unixtime = unixtime;
		}
		public String getDateHour() {
			return dateHour;
		}
		public void setDateHour(String dateHour) {
			this.dateHour = dateHour;
		}
		public String getDateYear() {
			return dateYear;
		}
		public void setDateYear(String dateYear) {
			this.dateYear = dateYear;
		}
		public String getDateMonth() {
			return dateMonth;
		}
		public void setDateMonth(String dateMonth) {
			this.dateMonth = dateMonth;
		}
		public String getDateDay() {
			return dateDay;
		}
		public void setDateDay(String dateDay) {
			this.dateDay = dateDay;
		}
		public String getDateDayWeek() {
			return dateDayWeek;			
		}
		public void setDateDayWeek(String dateDayWeek) {
			this.dateDayWeek = dateDayWeek;
		}
		public String getMatchId() {
			return matchId;
		}
		public void setMatchId(String matchId) {
			this.matchId = matchId;
		}
		public String getDateTime() {
			return dateTime;
		}
		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}
		public String getEventName() {
			return eventName;
		}
		public void setEventName(String eventName) {
			this.eventName = eventName;
		}
		public String getGameLoc() {
			return gameLoc;
		}
		public void setGameLoc(String gameLoc) {
			this.gameLoc = gameLoc;
		}
		public String getGameTip() {
			return gameTip;
		}
		public void setGameTip(String gameTip) {
			this.gameTip = gameTip;
		}
		public String getHt_score_away() {
			return ht_score_away;
		}
		public void setHt_score_away(String ht_score_away) {
			this.ht_score_away = ht_score_away;
		}
		public String getHt_score_home() {
			return ht_score_home;
		}
		public void setHt_score_home(String ht_score_home) {
			this.ht_score_home = ht_score_home;
		}
		public String getFt_score_away() {
			return ft_score_away;
		}
		public void setFt_score_away(String ft_score_away) {
			this.ft_score_away = ft_score_away;
		}
		public String getFt_score_home() {
			return ft_score_home;
		}
		public void setFt_score_home(String ft_score_home) {
			this.ft_score_home = ft_score_home;
		}
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getPhase() {
			return phase;
		}
		public void setPhase(String phase) {
			this.phase = phase;
		}
		public String getSeason() {
			return season;
		}
		public void setSeason(String season) {
			this.season = season;
		}
		public String getCompetition() {
			return competition;
		}
		public void setCompetition(String competition) {
			this.competition = competition;
		}
		public String getGameType() {
			return gameType;
		}
		public void setGameType(String gameType) {
			this.gameType = gameType;
		}
		public String getGuestLogo() {
			return guestLogo;
		}
		public void setGuestLogo(String guestLogo) {
			this.guestLogo = guestLogo;
		}
		public String getHomeLogo() {
			return homeLogo;
		}
		public void setHomeLogo(String homeLogo) {
			this.homeLogo = homeLogo;
		}
		public String getVenue_city() {
			return venue_city;
		}
		public void setVenue_city(String venue_city) {
			this.venue_city = venue_city;
		}
		public String getVenue() {
			return venue;
		}
		public void setVenue(String venue) {
			this.venue = venue;
		}
		public String getFinished() {
			return finished;
		}
		public void setFinished(String finished) {
			this.finished = finished;
		}
		public String getGuestName() {
			return guestName;
		}
		public void setGuestName(String guestName) {
			this.guestName = guestName;
		}
		public String getGuestTeamId() {
			return guestTeamId;
		}
		public void setGuestTeamId(String guestTeamId) {
			this.guestTeamId = guestTeamId;
		}
		public String getHomeName() {
			return homeName;
		}
		public void setHomeName(String homeName) {
			this.homeName = homeName;
		}
		public String getHomeTeamId() {
			return homeTeamId;
		}
		public void setHomeTeamId(String homeTeamId) {
			this.homeTeamId = homeTeamId;
		}
		public String getEventType() {
			return eventType;
		}
		public void setEventType(String eventType) {
			this.eventType = eventType;
		}
		/**
		 * Distinct from matchId; both are stored as given, and neither is derived from the other.
		 */
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
		
	}
}
