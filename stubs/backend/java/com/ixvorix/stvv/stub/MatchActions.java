// Stub backend: stands in for the club's API server. The calls of fixtures, results, standings, squad and the match pages (SCHEDULE_URL, TEAM_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed: stub/match.json (teams, the league's and the cup's matches, the squad). Each match's kick-off (unixtime,
 * seconds) is fixed the first time the seed is read after a reset. A match has started at its kick-off; half time
 * comes 47 minutes later, the second half starts at 62 and full time is at 110. Everything else is computed from
 * those times, the goals and the clock: schedule, the current match, round statuses, results and standings. The fan
 * games' and the sales' actions read their matches here too (match, clubMatches, current).
 */
public class MatchActions {

    private static final long HT = 47 * 60, SH = 62 * 60, FT = 110 * 60;
    /** The current match stays current this long after its kick-off. */
    private static final long CURRENT_FOR = 6 * 3600;
    static final ZoneId ZONE = ZoneId.systemDefault();

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("match");

        // SCHEDULE_URL a=schedule: the club's matches by kick-off; type next (not finished), past (finished) or all.
        b.on("/api/schedule", "schedule", req -> {
            long now = now();
            JsonArray data = new JsonArray();
            for (JsonObject m : matches(store, true)) {
                boolean finished = now >= ko(m) + FT;
                if (req.get("type").equals("next") && finished || req.get("type").equals("past") && !finished) continue;
                data.add(schedule(b, m, now, req.get("show_tickets").equals("Y")));
            }
            return StubBackend.ok("data", data);
        });

        // SCHEDULE_URL a=now: the club's current match (kicked off in the last 6 hours), else its next one, else its last.
        b.on("/api/schedule", "now", req -> now(b, current(store), now()));

        b.on("/api/team", "results", req -> results(b, "league"));
        b.on("/api/team", "cup_results", req -> results(b, "cup"));

        // TEAM_URL a=all_standings: one table per phase of the league, from its finished matches.
        b.on("/api/team", "all_standings", req -> {
            long now = now();
            Map<String, List<JsonObject>> phases = new LinkedHashMap<>();
            for (JsonObject m : matches(store, false)) {
                if (m.get("competition").getAsString().equals("league")) {
                    phases.computeIfAbsent(m.get("phase").getAsString(), k -> new ArrayList<>()).add(m);
                }
            }
            JsonArray standings = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> phase : phases.entrySet()) {
                standings.add(table(b, phase.getKey(), phase.getValue(), now));
            }
            return StubBackend.ok("standings", standings);
        });

        // TEAM_URL a=squad: the players, their functions in display order and the player ids per function.
        b.on("/api/team", "squad", req -> {
            JsonObject seed = store.seed("match");
            JsonObject functions = new JsonObject();
            List<String> order = new ArrayList<>();
            for (JsonElement f : seed.getAsJsonArray("functionsOrder")) {
                order.add(f.getAsString());
                functions.add(f.getAsString(), new JsonArray());
            }
            JsonArray squad = new JsonArray();
            for (JsonElement p : seed.getAsJsonArray("squad")) {
                JsonObject player = b.urls(p).getAsJsonObject();
                JsonArray ids = functions.getAsJsonArray(player.get("function").getAsString());
                if (ids != null) ids.add(player.get("person_id"));
                squad.add(player);
            }
            JsonObject reply = StubBackend.ok();
            reply.addProperty("functionsOrder", String.join(",", order));
            reply.add("functions", functions);
            reply.add("squad", squad);
            return reply;
        });

        // The match centre's pages: MATCH_*_BASE_URL + match id.
        for (String section : new String[]{"details", "lineups", "events", "stats", "commentary"}) {
            b.onPage("/pages/match/" + section, req -> {
                synchronized (store) {
                    return matchPage(store, section, req.get("id"));
                }
            });
        }
    }

    /** Sets the goals of a match so far, as the live feed would report them. Only tests call it. */
    public static void setScore(StubBackend b, String matchId, int home, int away) {
        synchronized (b.store()) {
            for (JsonObject m : matches(b.store(), false)) {
                if (m.get("id").getAsString().equals(matchId)) {
                    JsonArray ft = new JsonArray();
                    ft.add(home);
                    ft.add(away);
                    m.add("ft", ft);
                }
            }
        }
    }

    /** Moves a match's kick-off (unixtime, seconds), as a rescheduled match would move. Only tests call it. */
    public static void setKickOff(StubBackend b, String matchId, long unixtime) {
        synchronized (b.store()) {
            for (JsonObject m : matches(b.store(), false)) {
                if (m.get("id").getAsString().equals(matchId)) m.addProperty("unixtime", unixtime);
            }
        }
    }

    /** The club's current match (kicked off in the last 6 hours), else its next one, else its last; null without any. */
    static JsonObject current(StubStore store) {
        synchronized (store) {
            long now = now();
            List<JsonObject> club = matches(store, true);
            JsonObject current = null;
            for (JsonObject m : club) {
                if (ko(m) <= now && now < ko(m) + CURRENT_FOR) current = m;
            }
            for (JsonObject m : club) {
                if (current == null && ko(m) > now) current = m;
            }
            if (current == null && !club.isEmpty()) current = club.get(club.size() - 1);
            return current;
        }
    }

    /** The seed's match with that id (its kick-off fixed), or null. The other areas' actions read the matches here. */
    static JsonObject match(StubStore store, String id) {
        synchronized (store) {
            for (JsonObject m : matches(store, false)) {
                if (m.get("id").getAsString().equals(id)) return m;
            }
            return null;
        }
    }

    /** The club's matches by kick-off (each with its kick-off fixed). */
    static List<JsonObject> clubMatches(StubStore store) {
        synchronized (store) {
            return matches(store, true);
        }
    }

    static boolean kickedOff(JsonObject m) {
        return now() >= ko(m);
    }

    static boolean finished(JsonObject m) {
        return now() >= ko(m) + FT;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The seed's matches by kick-off (only the club's when clubOnly), each with its kick-off fixed. */
    private static List<JsonObject> matches(StubStore store, boolean clubOnly) {
        JsonObject seed = store.seed("match");
        String club = seed.get("club").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("unixtime")) {
                long ko = m.has("minutes") ? now() + 60 * m.get("minutes").getAsLong()
                        : LocalDate.now(ZONE).plusDays(m.get("day").getAsLong())
                        .atTime(LocalTime.parse(m.get("time").getAsString())).atZone(ZONE).toEpochSecond();
                m.addProperty("unixtime", ko);
            }
            if (!clubOnly || m.get("home").getAsString().equals(club) || m.get("away").getAsString().equals(club)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong(MatchActions::ko));
        return list;
    }

    static long ko(JsonObject m) {
        return m.get("unixtime").getAsLong();
    }

    static JsonObject team(StubStore store, JsonObject m, String side) {
        return store.seed("match").getAsJsonObject("teams").getAsJsonObject(m.get(side).getAsString());
    }

    /** Goals of a side (0 home, 1 away) in "ft" or "ht"; 0 where the seed has none. */
    static int goals(JsonObject m, String key, int side) {
        JsonArray g = m.has(key) ? m.getAsJsonArray(key) : m.getAsJsonArray("ft");
        return g == null ? 0 : g.get(side).getAsInt();
    }

    /** "2-1", with the seed's note ("2-1 (4-3 pen.)"); "" before kick-off. */
    private static String score(JsonObject m, long now) {
        if (now < ko(m)) return "";
        return goals(m, "ft", 0) + "-" + goals(m, "ft", 1) + (m.has("note") ? " " + m.get("note").getAsString() : "");
    }

    static String competition(StubStore store, JsonObject m) {
        return store.seed("match").getAsJsonObject("competitions").get(m.get("competition").getAsString()).getAsString();
    }

    static String date(long unixtime, String pattern, ZoneId zone) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(Instant.ofEpochSecond(unixtime).atZone(zone));
    }

    static JsonObject schedule(StubBackend b, JsonObject m, long now, boolean showTickets) {
        StubStore store = b.store();
        JsonObject home = team(store, m, "home"), away = team(store, m, "away");
        boolean started = now >= ko(m);
        JsonObject s = new JsonObject();
        s.addProperty("id", m.get("id").getAsString());
        s.addProperty("matchId", m.get("id").getAsString());
        s.addProperty("eventType", "match");
        s.addProperty("eventName", home.get("name").getAsString() + " - " + away.get("name").getAsString());
        s.addProperty("homeName", home.get("name").getAsString());
        s.addProperty("guestName", away.get("name").getAsString());
        s.addProperty("homeTeamShort", home.get("short").getAsString());
        s.addProperty("guestTeamShort", away.get("short").getAsString());
        s.add("homeLogo", b.urls(home.get("logo")));
        s.add("guestLogo", b.urls(away.get("logo")));
        s.addProperty("gameType", competition(store, m));
        s.addProperty("gameLoc", m.get("home").getAsString().equals(store.seed("match").get("club").getAsString()) ? "home" : "away");
        s.addProperty("gameTip", "");
        s.addProperty("dateTime", date(ko(m), "yyyy-MM-dd HH:mm", ZONE));
        s.addProperty("dateDayWeek", date(ko(m), "EEEE", ZONE));
        s.addProperty("dateDay", date(ko(m), "dd", ZONE));
        s.addProperty("dateMonth", date(ko(m), "MM", ZONE));
        s.addProperty("dateYear", date(ko(m), "yyyy", ZONE));
        s.addProperty("dateHour", date(ko(m), "HH:mm", ZONE));
        s.addProperty("unixtime", String.valueOf(ko(m)));
        s.addProperty("venue", home.get("venue").getAsString());
        s.addProperty("venue_city", home.get("city").getAsString());
        s.addProperty("score", score(m, now));
        s.addProperty("ft_score_home", started ? goals(m, "ft", 0) : 0);
        s.addProperty("ft_score_away", started ? goals(m, "ft", 1) : 0);
        s.addProperty("ht_score_home", now >= ko(m) + HT ? goals(m, "ht", 0) : 0);
        s.addProperty("ht_score_away", now >= ko(m) + HT ? goals(m, "ht", 1) : 0);
        s.addProperty("ticketing_available", showTickets && !started && m.has("tickets") && m.get("tickets").getAsBoolean());
        s.addProperty("finished", now >= ko(m) + FT ? "PAST" : "FUTURE");
        s.addProperty("matchStatus", "");
        s.addProperty("matchShortStatus", "");
        return s;
    }

    static JsonObject now(StubBackend b, JsonObject m, long now) {
        StubStore store = b.store();
        JsonObject reply = StubBackend.ok();
        JsonObject season = new JsonObject();
        season.addProperty("offseason", m == null);
        season.addProperty("message", "");
        reply.add("season", season);
        if (m == null) return reply;

        JsonObject home = team(store, m, "home"), away = team(store, m, "away");
        JsonObject match = new JsonObject();
        match.addProperty("id", m.get("id").getAsString());
        match.addProperty("venue", home.get("venue").getAsString());
        match.addProperty("venue_city", home.get("city").getAsString());
        match.addProperty("home_team_id", m.get("home").getAsString());
        match.addProperty("home_team_name", home.get("name").getAsString());
        match.addProperty("home_team_short", home.get("short").getAsString());
        match.add("home_team_logo", b.urls(home.get("logo")));
        match.addProperty("away_team_id", m.get("away").getAsString());
        match.addProperty("away_team_name", away.get("name").getAsString());
        match.addProperty("away_team_short", away.get("short").getAsString());
        match.add("away_team_logo", b.urls(away.get("logo")));
        match.addProperty("competition", competition(store, m));
        match.addProperty("unixtime", ko(m));
        reply.add("match", match);

        long t = now - ko(m);
        JsonObject progress = new JsonObject();
        progress.addProperty("match_id", m.get("id").getAsString());
        progress.addProperty("is_KO", t >= 0 ? "Y" : "N");
        progress.addProperty("is_HT", t >= HT ? "Y" : "N");
        progress.addProperty("is_SH", t >= SH ? "Y" : "N");
        progress.addProperty("is_FT", t >= FT ? "Y" : "N");
        progress.addProperty("KO_unixtime", ko(m));
        progress.addProperty("SHS_unixtime", t >= SH ? ko(m) + SH : 0);
        reply.add("progress", progress);

        JsonObject score = new JsonObject();
        score.addProperty("home_score", t >= 0 ? String.valueOf(goals(m, "ft", 0)) : "");
        score.addProperty("away_score", t >= 0 ? String.valueOf(goals(m, "ft", 1)) : "");
        reply.add("score", score);
        String status = t < 0 ? "not_started" : t < HT ? "first_half" : t < SH ? "half_time" : t < FT ? "second_half" : "full_time";
        reply.addProperty("status", status);
        reply.addProperty("status_detail", status);
        return reply;
    }

    /** TEAM_URL a=results / a=cup_results: the competition's rounds (with their status) and all its matches. */
    private static JsonObject results(StubBackend b, String competition) {
        StubStore store = b.store();
        long now = now();
        Map<Integer, JsonObject> rounds = new LinkedHashMap<>();
        JsonArray results = new JsonArray();
        for (JsonObject m : matches(store, false)) {
            if (!m.get("competition").getAsString().equals(competition)) continue;
            boolean started = now >= ko(m), finished = now >= ko(m) + FT;
            JsonObject round = rounds.computeIfAbsent(m.get("round").getAsInt(), r -> {
                JsonObject o = new JsonObject();
                o.addProperty("round", String.valueOf(r));
                o.addProperty("phase", m.get("phase").getAsString());
                o.add("matches", new JsonArray());
                o.addProperty("finished", 0);
                o.addProperty("started", 0);
                return o;
            });
            round.getAsJsonArray("matches").add(m.get("id").getAsString());
            round.addProperty("finished", round.get("finished").getAsInt() + (finished ? 1 : 0));
            round.addProperty("started", round.get("started").getAsInt() + (started ? 1 : 0));

            JsonObject home = team(store, m, "home"), away = team(store, m, "away");
            JsonObject r = new JsonObject();
            r.addProperty("match_id", m.get("id").getAsString());
            r.addProperty("round", m.get("round").getAsInt());
            r.addProperty("home_team_id", m.get("home").getAsString());
            r.addProperty("home_team_name", home.get("name").getAsString());
            r.add("home_team_logo", b.urls(home.get("logo")));
            r.addProperty("away_team_id", m.get("away").getAsString());
            r.addProperty("away_team_name", away.get("name").getAsString());
            r.add("away_team_logo", b.urls(away.get("logo")));
            r.addProperty("venue", home.get("venue").getAsString());
            r.addProperty("venue_city", home.get("city").getAsString());
            r.addProperty("score", score(m, now));
            r.addProperty("ft_score_home", started ? goals(m, "ft", 0) : 0);
            r.addProperty("ft_score_away", started ? goals(m, "ft", 1) : 0);
            r.addProperty("ht_score_home", now >= ko(m) + HT ? goals(m, "ht", 0) : 0);
            r.addProperty("ht_score_away", now >= ko(m) + HT ? goals(m, "ht", 1) : 0);
            r.addProperty("match_started", started ? 1 : 0);
            r.addProperty("match_finished", finished ? 1 : 0);
            r.addProperty("unixtime", ko(m));
            results.add(r);
        }
        JsonArray roundList = new JsonArray();
        for (JsonObject round : rounds.values()) {
            int n = round.getAsJsonArray("matches").size();
            int finished = round.remove("finished").getAsInt(), started = round.remove("started").getAsInt();
            round.addProperty("status", finished == n ? "COMPLETE" : started > 0 ? "IN PROGRESS" : "UPCOMING");
            roundList.add(round);
        }
        JsonObject data = new JsonObject();
        data.add("rounds", roundList);
        data.add("results", results);
        return StubBackend.ok("data", data);
    }

    /** One phase's table: 3 points a win, 1 a draw; ordered by points, goal difference, goals scored. */
    private static JsonObject table(StubBackend b, String phase, List<JsonObject> matches, long now) {
        StubStore store = b.store();
        Map<String, int[]> rows = new LinkedHashMap<>(); // played, won, drawn, lost, for, against, points
        long updated = 0;
        for (JsonObject m : matches) {
            rows.computeIfAbsent(m.get("home").getAsString(), k -> new int[7]);
            rows.computeIfAbsent(m.get("away").getAsString(), k -> new int[7]);
            if (now < ko(m) + FT) continue;
            updated = Math.max(updated, ko(m) + FT);
            int h = goals(m, "ft", 0), a = goals(m, "ft", 1);
            count(rows.get(m.get("home").getAsString()), h, a);
            count(rows.get(m.get("away").getAsString()), a, h);
        }
        List<Map.Entry<String, int[]>> order = new ArrayList<>(rows.entrySet());
        order.sort((x, y) -> x.getValue()[6] != y.getValue()[6] ? y.getValue()[6] - x.getValue()[6]
                : (y.getValue()[4] - y.getValue()[5]) != (x.getValue()[4] - x.getValue()[5])
                ? (y.getValue()[4] - y.getValue()[5]) - (x.getValue()[4] - x.getValue()[5])
                : y.getValue()[4] - x.getValue()[4]);
        JsonArray teams = new JsonArray();
        for (int i = 0; i < order.size(); i++) {
            JsonObject t = store.seed("match").getAsJsonObject("teams").getAsJsonObject(order.get(i).getKey());
            int[] r = order.get(i).getValue();
            JsonObject row = new JsonObject();
            row.addProperty("rank", String.valueOf(i + 1));
            row.add("team_logo", b.urls(t.get("logo")));
            row.addProperty("team_name", t.get("name").getAsString());
            String[] keys = {"matches_played", "matches_won", "matches_drawn", "matches_lost", "goals_for", "goals_against", "points"};
            for (int k = 0; k < keys.length; k++) row.addProperty(keys[k], String.valueOf(r[k]));
            row.addProperty("goal_difference", String.valueOf(r[4] - r[5]));
            teams.add(row);
        }
        JsonObject table = new JsonObject();
        table.addProperty("last_updated", date(updated > 0 ? updated : now, "yyyy-MM-dd HH:mm:ss", ZoneId.of("CET")));
        table.addProperty("phase", phase);
        table.add("teams", teams);
        return table;
    }

    private static void count(int[] row, int scored, int conceded) {
        row[0]++;
        row[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        row[4] += scored;
        row[5] += conceded;
        row[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    private static String matchPage(StubStore store, String section, String id) {
        long now = now();
        for (JsonObject m : matches(store, false)) {
            if (!m.get("id").getAsString().equals(id)) continue;
            JsonObject home = team(store, m, "home"), away = team(store, m, "away");
            String title = home.get("name").getAsString() + " - " + away.get("name").getAsString();
            StringBuilder body = new StringBuilder("<h1>" + title + "</h1><h2>" + section + "</h2><p>"
                    + competition(store, m) + ", " + m.get("phase").getAsString() + "</p><p>"
                    + date(ko(m), "dd MMM yyyy HH:mm", ZONE) + ", " + home.get("venue").getAsString() + "</p>");
            if (now >= ko(m)) body.append("<p>").append(score(m, now)).append("</p>");
            if (section.equals("lineups") && (m.get("home").equals(store.seed("match").get("club"))
                    || m.get("away").equals(store.seed("match").get("club")))) {
                for (JsonElement p : store.seed("match").getAsJsonArray("squad")) {
                    body.append("<p>").append(p.getAsJsonObject().get("shirt_number").getAsString()).append(" ")
                            .append(p.getAsJsonObject().get("person_name").getAsString()).append("</p>");
                }
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + body + "</body></html>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Match</title></head><body><h1>No such match</h1></body></html>";
    }
}
