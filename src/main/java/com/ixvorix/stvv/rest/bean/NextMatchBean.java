/*
 * Holds the data of one match as plain mutable holders: RootObject gathers a Season, a Match, a
 * Progress, a Score and a list of Goal entries, together with status text and a success flag. None
 * of the classes parse or check anything, so each field is written by its setter and read back
 * unchanged by its getter. Apart from two booleans, every value is kept as a String, including
 * times, ids and flags, so any conversion falls to the code that reads them. All nested types are
 * inner classes, so each instance belongs to an enclosing NextMatchBean.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * Marked deprecated, so code that names this class gets a compiler warning.
 */
@Deprecated
public class NextMatchBean {

    /**
     * Non-static inner class: an instance can only be made through an existing NextMatchBean, as
     * in outer.new Season(), because it keeps a hidden reference to that outer object.
     */
    public class Season {
        /**
         * Defaults to false until setOffseason is called; its getter uses the get prefix rather
         * than is.
         */
        private boolean offseason;
        /**
         * Free text with no checks; stays null until set.
         */
        private String message;

        public boolean getOffseason() {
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

    /**
     * Flat record of one fixture: venue, teams, time, referee and competition data, each held as a
     * String exactly as set, with ids not parsed into numbers.
     */
    public class Match {
        private String id;
        private String venue;
        /**
         * Fields use underscore names while the accessors use camel case, so venue_city is read
         * through getVenueCity; code that maps values by field name and code that maps by accessor
         * name will see different keys.
         */
        private String venue_city;
        private String home_team_id;
        private String home_team_name;
        private String away_team_id;
        private String away_team_name;
        /**
         * The same moment can be held three ways here (datetime, date_formatted, unixtime), all as
         * independent Strings; nothing keeps them in step, so setting one leaves the others as
         * they were.
         */
        private String datetime;
        private String date_formatted;
        /**
         * Kept as text rather than a number, so a reader must parse it before doing arithmetic and
         * must handle null or non-numeric text itself.
         */
        private String unixtime;
        private String home_team_logo;
        private String away_team_logo;
        private String referee_name;
        private String referee_nation;
        private String competition;
        /**
         * A String, unrelated to the Season type of the same name that RootObject holds.
         */
        private String season;
        private String phase;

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

        public String getVenueCity() {
            return venue_city;
        }

        public void setVenueCity(String venue_city) {
            this.venue_city = venue_city;
        }

        public String getHomeTeamId() {
            return home_team_id;
        }

        public void setHomeTeamId(String home_team_id) {
            this.home_team_id = home_team_id;
        }

        public String getHomeTeamName() {
            return home_team_name;
        }

        public void setHomeTeamName(String home_team_name) {
            this.home_team_name = home_team_name;
        }

        public String getAwayTeamId() {
            return away_team_id;
        }

        public void setAwayTeamId(String away_team_id) {
            this.away_team_id = away_team_id;
        }

        public String getAwayTeamName() {
            return away_team_name;
        }

        public void setAwayTeamName(String away_team_name) {
            this.away_team_name = away_team_name;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getDateFormatted() {
            return date_formatted;
        }

        public void setDateFormatted(String date_formatted) {
            this.date_formatted = date_formatted;
        }

        public String getUnixtime() {
            return unixtime;
        }

        public void setUnixtime(String unixtime) {
            this.unixtime = unixtime;
        }

        public String getHomeTeamLogo() {
            return home_team_logo;
        }

        public void setHomeTeamLogo(String home_team_logo) {
            this.home_team_logo = home_team_logo;
        }

        public String getAwayTeamLogo() {
            return away_team_logo;
        }

        public void setAwayTeamLogo(String away_team_logo) {
            this.away_team_logo = away_team_logo;
        }

        public String getRefereeName() {
            return referee_name;
        }

        public void setRefereeName(String referee_name) {
            this.referee_name = referee_name;
        }

        public String getRefereeNation() {
            return referee_nation;
        }

        public void setRefereeNation(String referee_nation) {
            this.referee_nation = referee_nation;
        }

        public String getCompetition() {
            return competition;
        }

        public void setCompetition(String competition) {
            this.competition = competition;
        }

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }
    }

    /**
     * Holds the phase times and flags of one match, keyed by match_id; it is linked to Match only
     * by matching that id text, not by any reference in code.
     */
    public class Progress {
        private String match_id;
        /**
         * Each phase comes as a time, for some an extra unixtime, and an is_ flag; the flags are
         * Strings, not booleans, so a caller must compare their contents rather than test them.
         */
        private String KO_time;
        private String KO_unixtime;
        private String is_KO;
        private String HT_time;
        private String is_HT;
        /**
         * Only KO and SHS carry a unixtime field; HT and FT have just a time and a flag.
         */
        private String SHS_time;
        private String SHS_unixtime;
        private String is_SH;
        private String FT_time;
        private String is_FT;

        public String getMatchId() {
            return match_id;
        }

        public void setMatchId(String match_id) {
            this.match_id = match_id;
        }

        public String getKOTime() {
            return KO_time;
        }

        public void setKOTime(String KO_time) {
            this.KO_time = KO_time;
        }

        public String getKOUnixtime() {
            return KO_unixtime;
        }

        public void setKOUnixtime(String KO_unixtime) {
            this.KO_unixtime = KO_unixtime;
        }

        public String getIsKO() {
            return is_KO;
        }

        public void setIsKO(String is_KO) {
            this.is_KO = is_KO;
        }

        public String getHTTime() {
            return HT_time;
        }

        public void setHTTime(String HT_time) {
            this.HT_time = HT_time;
        }

        public String getIsHT() {
            return is_HT;
        }

        public void setIsHT(String is_HT) {
            this.is_HT = is_HT;
        }

        public String getSHSTime() {
            return SHS_time;
        }

        public void setSHSTime(String SHS_time) {
            this.SHS_time = SHS_time;
        }

        public String getSHSUnixtime() {
            return SHS_unixtime;
        }

        public void setSHSUnixtime(String SHS_unixtime) {
            this.SHS_unixtime = SHS_unixtime;
        }

        public String getIsSH() {
            return is_SH;
        }

        public void setIsSH(String is_SH) {
            this.is_SH = is_SH;
        }

        public String getFTTime() {
            return FT_time;
        }

        public void setFTTime(String FT_time) {
            this.FT_time = FT_time;
        }

        public String getIsFT() {
            return is_FT;
        }

        public void setIsFT(String is_FT) {
            this.is_FT = is_FT;
        }
    }

    /**
     * Both scores are Strings, so adding or comparing them needs parsing first; a null means the
     * setter was never called.
     */
    public class Score {
        private String home_score;
        private String away_score;

        public String getHomeScore() {
            return home_score;
        }

        public void setHomeScore(String home_score) {
            this.home_score = home_score;
        }

        public String getAwayScore() {
            return away_score;
        }

        public void setAwayScore(String away_score) {
            this.away_score = away_score;
        }
    }

    /**
     * One entry of the goals list; player2_* and code2 form a second set beside player_* and code,
     * and nothing ties the two sets together or checks that both are filled.
     */
    public class Goal {
        private String id;
        private String code;
        private String name;
        /**
         * Minute stays text, so ordering entries by it needs numeric parsing, since text order
         * would put "10" before "9".
         */
        private String minute;
        /**
         * The side is given only as free text; no values are checked here.
         */
        private String home_or_away;
        private String player_id;
        private String player_name;
        private String player2_id;
        private String player2_name;
        private String code2;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getHomeOrAway() {
            return home_or_away;
        }

        public void setHomeOrAway(String home_or_away) {
            this.home_or_away = home_or_away;
        }

        public String getPlayerId() {
            return player_id;
        }

        public void setPlayerId(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayerName() {
            return player_name;
        }

        public void setPlayerName(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer2Id() {
            return player2_id;
        }

        public void setPlayer2Id(String player2_id) {
            this.player2_id = player2_id;
        }

        public String getPlayer2Name() {
            return player2_name;
        }

        public void setPlayer2Name(String player2_name) {
            this.player2_name = player2_name;
        }

        public String getCode2() {
            return code2;
        }

        public void setCode2(String code2) {
            this.code2 = code2;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Top of the tree, linking a Season, a Match, a Progress, a Score and the goals list, each
     * reached by its getter; every one of these stays null until its setter is called.
     */
    public class RootObject {
        private Season season;
        private Match match;
        /**
         * Status and its detail are two separate Strings with no link enforced between them.
         */
        private String status;
        private String status_detail;
        private Progress progress;
        private Score score;
        /**
         * getGoals hands back this very list, so a caller that adds to it changes this object, and
         * null means no list was ever set.
         */
        private ArrayList<Goal> goals;
        /**
         * Defaults to false, so a RootObject filled without a success value reads as unsuccessful.
         */
        private boolean success;

        public Season getSeason() {
            return season;
        }

        public void setSeason(Season season) {
            this.season = season;
        }

        public Match getMatch() {
            return match;
        }

        public void setMatch(Match match) {
            this.match = match;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusDetail() {
            return status_detail;
        }

        public void setStatusDetail(String status_detail) {
            this.status_detail = status_detail;
        }

        public Progress getProgress() {
            return progress;
        }

        public void setProgress(Progress progress) {
            this.progress = progress;
        }

        public Score getScore() {
            return score;
        }

        public void setScore(Score score) {
            this.score = score;
        }

        public ArrayList<Goal> getGoals() {
            return goals;
        }

        public void setGoals(ArrayList<Goal> goals) {
            this.goals = goals;
        }

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }


}
