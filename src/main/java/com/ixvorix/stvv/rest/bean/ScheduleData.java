/*
 * Holds one scheduled match or event read from a server JSON object, with display details such as
 * team names, logos, date parts, venue, scores, score guesses and ticket-sale state. The JSON
 * constructor reads required keys first and then optional keys guarded by has(). A missing
 * required key therefore stops parsing at that point and leaves every later field at its default.
 * When a unix timestamp is present, the date text is rebuilt through FormatUtils using the passed
 * Context, replacing the server's dateTime. The rest is getters and setters, some of which turn
 * null or placeholder values into empty strings.
 */
package com.ixvorix.stvv.rest.bean;

import android.content.Context;
import android.util.Log;

import com.ixvorix.stvv.utils.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleData {

	/**
	 * Context used for localized date formatting during construction; it is kept in the bean and
	 * returned by getmContext.
	 */
	private Context mContext = null;
	private String id = "";
	private String eventType = "";
	private String homeName = "";
	private String guestName = "";
	private String homeLogo = "";
	private String guestLogo = "";
	private String eventName = "";
	private String venue = "";
	private String venue_city = "";
	private String gameType = "";
	/**
	 * Null until set, but getDateTime returns an empty string in that case.
	 */
	private String dateTime = null;
	private String score = "";
	private int ft_score_home = 0;
	private int ft_score_away = 0;
	private int ht_score_home = 0;
	private int ht_score_away = 0;
	/**
	 * These date parts default to null, and their getters return them unchanged, so callers see
	 * null when parsing stopped before they were read.
	 */
	private String dateDayWeek = null;
	private String dateDay = null;
	private String dateMonth = null;
	private String dateYear = null;
	private String dateHour = null;
	private String unixtime = null;
	/**
	 * True by default, but the JSON constructor overwrites it: it stays true only when gameLoc
	 * equals "home" ignoring case, so "HOME" gives true and "away" gives false.
	 */
	private boolean homeGame = true;
	/**
	 * Stays 0 unless gameTip reads as an integer.
	 */
	private int scoreTip = 0;
	private String matchId = null;
	private String homeTeamShort = null;
	private String guestTeamShort = null;
	private String home_team_score_guess = null;
	private String away_team_score_guess = null;
	
	/**
	 * The JSON constructor never sets this, so it stays false until its setter is called.
	 */
	private boolean beanIsUsedForCurrentMatchInGuessTheScoreHistory = false;
	
	/**
	 * The JSON constructor does not fill these three values, so they stay null until their setters
	 * are called.
	 */
	private String is_match_finished = null;
	private String home_team_score_actual = null;
	private String away_team_score_actual = null;
	
	/**
	 * Set only when ticketing_available is present; getBoolean accepts a boolean or the strings
	 * "true" and "false".
	 */
	private boolean ticketingAvailable=false;
	
	private String eventStartSaleFrom = "";
	
	private String finished="";
	private String matchStatus="";
	private String matchStatusShort="";

	/*
	 * Constructor by no parameter
	 */
	
	public ScheduleData() {

	}
	
	/*
	 * Constructor by JSONObject
	 */
	
	public ScheduleData(JSONObject jObj,Context con) {
		
		// Both catches only log, so a partly filled bean still reaches the caller, and fields not
		// yet reached keep their declared defaults.
		try {
			
			setmContext(con);
			// These keys are required. getString throws JSONException when one is missing, which
			// jumps to the catch and skips every later assignment, including the optional ones
			// below.
			setId(jObj.getString("id"));
			setEventType(jObj.getString("eventType"));
			setHomeName(jObj.getString("homeName"));
			setGuestName(jObj.getString("guestName"));
			setHomeLogo(jObj.getString("homeLogo"));
			setGuestLogo(jObj.getString("guestLogo"));
			setEventName(jObj.getString("eventName"));
			setGameType(jObj.getString("gameType"));
			setDateTime(jObj.getString("dateTime"));
			setScore(jObj.getString("score"));
			setHomeGame("home".equalsIgnoreCase(jObj.getString("gameLoc")));
			
			if(null != jObj.getString("gameTip") && jObj.getString("gameTip") != ""){
				// getInt also converts numeric strings, so "3" becomes 3, while a non-numeric tip
				// such as "x" throws and is replaced by 0.
				try{
					setScoreTip(jObj.getInt("gameTip"));
				}catch(Exception e){
					setScoreTip(0);
				}
			}else{
				setScoreTip(0);
			}
			
			setMatchId(jObj.getString("matchId"));
			setDateDayWeek(jObj.getString("dateDayWeek"));
			setDateDay(jObj.getString("dateDay"));
			setDateMonth(jObj.getString("dateMonth"));
			setDateYear(jObj.getString("dateYear"));
			setDateHour(jObj.getString("dateHour"));
			
			// the unix timestamp, when present, overrides the server's dateTime with a localized one
			if(jObj.has("unixtime") && (null != jObj.get("unixtime")) && !jObj.getString("unixtime").equals("null")){
				// The raw timestamp is stored before it is converted. If Long.valueOf fails on
				// non-numeric text, the NumberFormatException is caught below: unixtime keeps the
				// raw text, dateTime keeps the server value, and all later optional keys are
				// skipped.
				setUnixtime(jObj.getString("unixtime"));					
				// The timestamp is converted to local time and then formatted with the date-time
				// pattern FormatUtils gives for this Context.
				setDateTime(FormatUtils.getDate(FormatUtils.getLocalizedDatetime(Long.valueOf(jObj.getString("unixtime"))), FormatUtils.getLocalizedDateTimeFormat(con)));
			}
			
			// Optional keys are read only when present, so absent ones keep their defaults: "" for
			// venue, 0 for the scores and null for the short names and guesses.
			if(jObj.has("venue") )
				setVenue(jObj.getString("venue"));
			if(jObj.has("venue_city") )
				setVenue_city(jObj.getString("venue_city"));
			
			// optInt returns 0 when the key is present but its value is null or not numeric, so a
			// score of "-" reads as 0.
			if(jObj.has("ft_score_home") )
				setFt_score_home(jObj.optInt("ft_score_home",0));
			
			if(jObj.has("ft_score_away") )
				setFt_score_away(jObj.optInt("ft_score_away",0));
			
			if(jObj.has("ht_score_home") )
				setHt_score_home(jObj.optInt("ht_score_home",0));
			
			if(jObj.has("ht_score_away") )
				setHt_score_away(jObj.optInt("ht_score_away",0));
			
			if(jObj.has("homeTeamShort") )
				setHomeTeamShort(jObj.getString("homeTeamShort"));
			
			if(jObj.has("guestTeamShort") )
				setGuestTeamShort(jObj.getString("guestTeamShort"));
			
			if(jObj.has("home_team_score_guess") )
				setHome_team_score_guess(jObj.getString("home_team_score_guess"));
			
			if(jObj.has("away_team_score_guess") )
				setAway_team_score_guess(jObj.getString("away_team_score_guess"));
			
			if(jObj.has("ticketing_available") ){
				setTicketingAvailable(jObj.getBoolean("ticketing_available"));
			}
			
			if(jObj.has("event_start_sale_from") )
				setEventStartSaleFrom(jObj.getString("event_start_sale_from"));
			
			if(jObj.has("finished") )
				setFinished(jObj.getString("finished"));
			if(jObj.has("matchStatus") )
				setMatchStatus(jObj.getString("matchStatus"));
			// The JSON key is matchShortStatus, while the field is matchStatusShort.
			if(jObj.has("matchShortStatus") )
				setMatchStatusShort(jObj.getString("matchShortStatus"));

		} catch (NumberFormatException e1) {

			// Logged under the "TicketApp" tag and not rethrown, so construction never fails
			// outward for these two exception types.
			Log.e("TicketApp", "ScheduleData: " + e1.getMessage());
		} catch (JSONException e2) {

			Log.e("TicketApp", "ScheduleData: " + e2.getMessage());
		}
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/*
	 * See: constructor
	 */
	
	public String getId() {

		return id;
	}
	
	public void setId(String id) {

		this.id = id;
	}

	/*
	 * See: constructor
	 */
	
	public String getEventType() {

		// Returns "" when the field was set to null, so callers can use the result without a null
		// check.
		return (null != eventType ? eventType : "");
	}
	
	public void setEventType(String eventType) {

		this.eventType = eventType;
	}

	/*
	 * See: constructor
	 */
	
	public String getHomeName() {

		return (null != homeName ? homeName : "");
	}
	
	public void setHomeName(String homeName) {

		this.homeName = homeName;
	}

	/*
	 * See: constructor
	 */
	
	public String getGuestName() {

		return (null != guestName ? guestName : "");
	}
	
	public void setGuestName(String guestName) {

		this.guestName = guestName;
	}

	/*
	 * See: constructor
	 */
	
	public String getEventName() {

		return (null != eventName ? eventName : "");
	}
	
	public void setEventName(String eventName) {

		this.eventName = eventName;
	}

	/*
	 * See: constructor
	 */
	
	public String getGameType() {

		return (null != gameType ? gameType : "");
	}
	
	public void setGameType(String gameType) {

		this.gameType = gameType;
	}

	/*
	 * See: constructor
	 */
	
	public String getDateTime() {

		return (null != dateTime ? dateTime : "");
	}
	
	public void setDateTime(String dateTime) {

		this.dateTime = dateTime;
	}

	/*
	 * See: constructor
	 */
	
	public String getScore() {

		return (null != score ? score : "");
	}
	
	public void setScore(String score) {

		this.score = score;
	}

	/*
	 * Returning path of logo image for home team,
	 * empty when the server sent no usable value
	 */
	
	public String getHomeLogo() {

		// Never null, because setHomeLogo stores "" for null input and the field also starts as
		// "".
		return homeLogo;
	}

	public void setHomeLogo(String homeLogo) {

		// Null, blank text such as "  ", and the literal "null" in any letter case all become "",
		// so an empty string is the single marker for a missing logo.
		if(null== homeLogo || homeLogo.trim().length()<=0 || "null".equalsIgnoreCase(homeLogo)){
			this.homeLogo = "";
		}else{
			this.homeLogo = homeLogo;
		}
		
	}

	/*
	 * Returning path of logo image for guest team
	 */
	
	public String getGuestLogo() {

		return guestLogo;
	}
	
	public void setGuestLogo(String guestLogo) {

		// Applies the same rules to the guest logo as setHomeLogo does to the home logo.
		if(null== guestLogo || guestLogo.trim().length()<=0 || "null".equalsIgnoreCase(guestLogo)){
			this.guestLogo = "";
		}else{
			this.guestLogo = guestLogo;
		}
		
	}

	/*
	 * See: constructor
	 */
	
	public String getDateDayWeek() {
		return dateDayWeek;
	}

	public void setDateDayWeek(String dateDayWeek) {
		this.dateDayWeek = dateDayWeek;
	}

	public String getDateDay() {
		return dateDay;
	}

	public void setDateDay(String dateDay) {
		this.dateDay = dateDay;
	}

	public String getDateMonth() {
		return dateMonth;
	}

	public void setDateMonth(String dateMonth) {
		this.dateMonth = dateMonth;
	}

	public String getDateYear() {
		return dateYear;
	}

	public void setDateYear(String dateYear) {
		this.dateYear = dateYear;
	}

	public String getDateHour() {
		return dateHour;
	}

	public void setDateHour(String dateHour) {
		this.dateHour = dateHour;
	}

	public boolean isHomeGame() {
		return homeGame;
	}

	public void setHomeGame(boolean homeGame) {
		this.homeGame = homeGame;
	}

	public int getScoreTip() {
		return scoreTip;
	}

	public void setScoreTip(int scoreTip) {
		this.scoreTip = scoreTip;
	}

	/*
	 * See: constructor
	 */
	
	public String getMatchId() {
		// Null until set; the JSON constructor reads it as a required key.
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	
	/**
	 * @return the venue
	 */
	public String getVenue() {
		// "" unless venue was present in the JSON.
		return venue;
	}

	/**
	 * @param venue the venue to set
	 */
	public void setVenue(String venue) {
		this.venue = venue;
	}

	/**
	 * @return the venue_city
	 */
	public String getVenue_city() {
		return venue_city;
	}

	/**
	 * @param venue_city the venue_city to set
	 */
	public void setVenue_city(String venue_city) {
		this.venue_city = venue_city;
	}

	
	/**
	 * @return the ft_score_home
	 */
	public int getFt_score_home() {
		return ft_score_home;
	}

	/**
	 * @param ft_score_home the ft_score_home to set
	 */
	public void setFt_score_home(int ft_score_home) {
		this.ft_score_home = ft_score_home;
	}

	/**
	 * @return the ft_score_away
	 */
	public int getFt_score_away() {
		return ft_score_away;
	}

	/**
	 * @param ft_score_away the ft_score_away to set
	 */
	public void setFt_score_away(int ft_score_away) {
		this.ft_score_away = ft_score_away;
	}

	/**
	 * @return the ht_score_home
	 */
	public int getHt_score_home() {
		return ht_score_home;
	}

	/**
	 * @param ht_score_home the ht_score_home to set
	 */
	public void setHt_score_home(int ht_score_home) {
		this.ht_score_home = ht_score_home;
	}

	/**
	 * @return the ht_score_away
	 */
	public int getHt_score_away() {
		return ht_score_away;
	}

	/**
	 * @param ht_score_away the ht_score_away to set
	 */
	public void setHt_score_away(int ht_score_away) {
		this.ht_score_away = ht_score_away;
	}	
	
	public String getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(String unixtime) {
		this.unixtime = unixtime;
	}

	public String getHomeTeamShort() {
		return homeTeamShort;
	}

	public void setHomeTeamShort(String homeTeamShort) {
		this.homeTeamShort = homeTeamShort;
	}

	public String getGuestTeamShort() {
		return guestTeamShort;
	}

	public void setGuestTeamShort(String guestTeamShort) {
		this.guestTeamShort = guestTeamShort;
	}

	public String getHome_team_score_guess() {
		return home_team_score_guess;
	}

	public void setHome_team_score_guess(String home_team_score_guess) {
		this.home_team_score_guess = home_team_score_guess;
	}

	public String getAway_team_score_guess() {
		return away_team_score_guess;
	}

	public void setAway_team_score_guess(String away_team_score_guess) {
		this.away_team_score_guess = away_team_score_guess;
	}

	public boolean isBeanIsUsedForCurrentMatchInGuessTheScoreHistory() {
		return beanIsUsedForCurrentMatchInGuessTheScoreHistory;
	}

	public void setBeanIsUsedForCurrentMatchInGuessTheScoreHistory(
			boolean beanIsUsedForCurrentMatchInGuessTheScoreHistory) {
		this.beanIsUsedForCurrentMatchInGuessTheScoreHistory = beanIsUsedForCurrentMatchInGuessTheScoreHistory;
	}
	
	public String getIs_match_finished() {
		return is_match_finished;
	}

	public void setIs_match_finished(String is_match_finished) {
		this.is_match_finished = is_match_finished;
	}
	
	public String getHome_team_score_actual() {
		return home_team_score_actual;
	}

	public void setHome_team_score_actual(String home_team_score_actual) {
		this.home_team_score_actual = home_team_score_actual;
	}
	
	public String getAway_team_score_actual() {
		return away_team_score_actual;
	}

	public void setAway_team_score_actual(String away_team_score_actual) {
		this.away_team_score_actual = away_team_score_actual;
	}

	public boolean isTicketingAvailable() {
		return ticketingAvailable;
	}

	public void setTicketingAvailable(boolean ticketingAvailable) {
		this.ticketingAvailable = ticketingAvailable;
	}

	public String getEventStartSaleFrom() {
		return eventStartSaleFrom;
	}

	public void setEventStartSaleFrom(String eventStartSaleFrom) {
		this.eventStartSaleFrom = eventStartSaleFrom;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}

	public String getMatchStatusShort() {
		return matchStatusShort;
	}

	public void setMatchStatusShort(String matchStatusShort) {
		this.matchStatusShort = matchStatusShort;
	}
	
}
