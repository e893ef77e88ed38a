// Stub backend: stands in for the club's API server. The calls of the home screens, ads and push statistics (SCHEDULE_URL a=now and
// the home list's a=schedule, TEAM_URL a=all_standings, AD_STATS_URL, FAN_NOTIFICATION_URL, CUSTOMER_URL notif / updategcm / updatefive).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed: stub/home.json. The match state is computed from the clock: a fixture kicks off at its time, half time
 * comes 47 minutes later, the second half starts at 62 and ends (full time) at 110; a goal counts once its match
 * minute is played. State: tables "ad_events" (the ad statistics), "notification_stats" (one row per push
 * statistic), "notification_settings" (by customer, or by device for a guest: type code to Y/N), "push_tokens"
 * (by customer) and "five_ghz" (by customer).
 */
public class HomeActions {

    static final long HALF_TIME = 47 * 60, SECOND_HALF = 62 * 60, FULL_TIME = 110 * 60;

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("home");

        // SCHEDULE_URL a=now: the match of today, or the one in play, or else the next one; the off-season without.
        b.on("/api/schedule", "now", req -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject current = null;
            for (JsonObject f : fixtures(store)) {
                long ko = f.get("unixtime").getAsLong();
                if (ko >= startOfToday() || now < ko + FULL_TIME) {
                    current = f;
                    break;
                }
            }
            JsonObject reply = StubBackend.ok();
            JsonObject season = new JsonObject();
            season.addProperty("offseason", current == null);
            season.add("message", store.seed("home").getAsJsonObject("season").get("message"));
            reply.add("season", season);
            JsonObject match = new JsonObject();
            JsonObject progress = new JsonObject();
            JsonObject score = new JsonObject();
            progress.addProperty("match_id", current == null ? "" : current.get("id").getAsString());
            if (current != null) {
                long ko = current.get("unixtime").getAsLong();
                long played = now - ko;
                match.addProperty("id", current.get("id").getAsString());
                match.add("venue", current.get("venue"));
                match.add("venue_city", current.get("venue_city"));
                match.add("home_team_name", current.get("home"));
                match.add("away_team_name", current.get("away"));
                match.add("home_team_short", current.get("home_short"));
                match.add("away_team_short", current.get("away_short"));
                match.add("home_team_logo", b.urls(logo(store, current.get("home").getAsString())));
                match.add("away_team_logo", b.urls(logo(store, current.get("away").getAsString())));
                match.add("competition", current.get("competition"));
                match.addProperty("unixtime", ko);
                match.addProperty("datetime", format(ko, "yyyy-MM-dd HH:mm"));
                progress.addProperty("is_KO", played >= 0 ? "Y" : "N");
                progress.addProperty("is_HT", played >= HALF_TIME ? "Y" : "N");
                progress.addProperty("is_SH", played >= SECOND_HALF ? "Y" : "N");
                progress.addProperty("is_FT", played >= FULL_TIME ? "Y" : "N");
                progress.addProperty("KO_unixtime", ko);
                progress.addProperty("SHS_unixtime", played >= SECOND_HALF ? ko + SECOND_HALF : 0);
                String phase = played < 0 ? "" : played < HALF_TIME ? "first_half" : played < SECOND_HALF ? "half_time"
                        : played < FULL_TIME ? "second_half" : "full_time";
                reply.addProperty("status", phase);
                reply.addProperty("status_detail", phase);
                JsonArray goals = goalsPlayed(current, played);
                reply.add("goals", goals);
                if (played >= 0) {
                    score.addProperty("home_score", String.valueOf(count(goals, "home")));
                    score.addProperty("away_score", String.valueOf(count(goals, "away")));
                }
            }
            reply.add("match", match);
            reply.add("progress", progress);
            reply.add("score", score);
            return reply;
        });

        // SCHEDULE_URL a=schedule: the season's fixtures by date, with the final score of those played.
        b.on("/api/schedule", "schedule", req -> {
            long now = System.currentTimeMillis() / 1000;
            JsonArray data = new JsonArray();
            for (JsonObject f : fixtures(store)) {
                long ko = f.get("unixtime").getAsLong();
                boolean home = "Westerlo".equals(f.get("home").getAsString());
                boolean finished = now >= ko + FULL_TIME;
                JsonArray goals = goalsPlayed(f, now - ko);
                JsonObject d = new JsonObject();
                d.add("id", f.get("id"));
                d.add("matchId", f.get("id"));
                d.addProperty("eventType", "match");
                d.add("homeName", f.get("home"));
                d.add("guestName", f.get("away"));
                d.add("homeTeamShort", f.get("home_short"));
                d.add("guestTeamShort", f.get("away_short"));
                d.add("homeLogo", b.urls(logo(store, f.get("home").getAsString())));
                d.add("guestLogo", b.urls(logo(store, f.get("away").getAsString())));
                d.addProperty("eventName", f.get("home").getAsString() + " - " + f.get("away").getAsString());
                d.add("gameType", f.get("competition"));
                d.addProperty("dateTime", format(ko, "yyyy-MM-dd HH:mm"));
                d.addProperty("score", finished ? count(goals, "home") + " - " + count(goals, "away") : "");
                d.addProperty("gameLoc", home ? "home" : "away");
                d.addProperty("gameTip", "");
                d.addProperty("dateDayWeek", format(ko, "EEE"));
                d.addProperty("dateDay", format(ko, "dd"));
                d.addProperty("dateMonth", format(ko, "MM"));
                d.addProperty("dateYear", format(ko, "yyyy"));
                d.addProperty("dateHour", format(ko, "HH:mm"));
                d.addProperty("unixtime", String.valueOf(ko));
                d.add("venue", f.get("venue"));
                d.add("venue_city", f.get("venue_city"));
                if (finished) {
                    d.addProperty("ft_score_home", count(goals, "home"));
                    d.addProperty("ft_score_away", count(goals, "away"));
                }
                d.addProperty("finished", finished ? "PAST" : "FUTURE");
                d.addProperty("ticketing_available", false);
                data.add(d);
            }
            JsonObject reply = StubBackend.ok();
            reply.add("data", data);
            return reply;
        });

        // TEAM_URL a=all_standings: the league table of each phase, logos as URLs on this server.
        b.on("/api/team", "all_standings", req -> {
            JsonArray standings = new JsonArray();
            for (JsonElement e : store.seed("home").getAsJsonArray("standings")) {
                JsonObject phase = e.getAsJsonObject().deepCopy();
                int rank = 0;
                for (JsonElement t : phase.getAsJsonArray("teams")) {
                    JsonObject team = t.getAsJsonObject();
                    team.addProperty("rank", String.valueOf(++rank));
                    team.add("team_logo", b.urls(logo(store, team.get("team_name").getAsString())));
                    team.addProperty("goal_difference", String.valueOf(
                            team.get("goals_for").getAsInt() - team.get("goals_against").getAsInt()));
                }
                standings.add(phase);
            }
            JsonObject reply = StubBackend.ok();
            reply.add("standings", standings);
            return reply;
        });

        // AD_STATS_URL a=event: an ad the server pushed was shown, closed or played to its end.
        b.on("/api/adstats", "event", req -> {
            String event = req.get("ad_event");
            if (!event.equals("show") && !event.equals("close") && !event.equals("end")) {
                return StubBackend.fail("ad_event must be show, close or end");
            }
            if (ad(store, req.get("ad_id")) == null) {
                return StubBackend.fail("unknown ad");
            }
            JsonObject row = new JsonObject();
            row.addProperty("ad_id", req.get("ad_id"));
            row.addProperty("ad_event", event);
            row.addProperty("os", req.get("os"));
            row.addProperty("customer_id", req.get("customer_id"));
            store.table("ad_events").put(store.nextId("ad_events"), row);
            return StubBackend.ok();
        });

        // FAN_NOTIFICATION_URL a=stats: what became of a push on a device (received, shown_out, opened, ...).
        b.on("/api/notification", "stats", req -> {
            if (req.get("notification_id").isEmpty() || req.get("token").isEmpty()) {
                return StubBackend.fail("notification_id and token are needed");
            }
            JsonElement stats = req.has("stats") ? JsonParser.parseString(req.get("stats")) : null;
            if (stats == null || !stats.isJsonArray() || stats.getAsJsonArray().size() == 0) {
                return StubBackend.fail("no stats");
            }
            for (JsonElement s : stats.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.addProperty("notification_id", req.get("notification_id"));
                row.addProperty("stat", s.getAsString());
                row.addProperty("device_id", req.get("device_id"));
                row.addProperty("token", req.get("token"));
                row.addProperty("platform", req.get("platform"));
                store.table("notification_stats").put(store.nextId("notification_stats"), row);
            }
            return StubBackend.ok();
        });

        // CUSTOMER_URL a=notif: the push types a customer (or a guest's device) wants: [{"<type>":"Y"|"N"}, ...].
        b.on("/api/customer", "notif", req -> {
            String customer = req.get("customer_id");
            String key;
            if (!customer.equals("0")) {
                if (!store.table("customers").containsKey(customer)) {
                    return StubBackend.fail("unknown customer");
                }
                key = customer;
            } else if (!req.get("device_id").isEmpty()) {
                key = "device:" + req.get("device_id");
            } else {
                return StubBackend.fail("customer or device needed");
            }
            JsonObject settings = new JsonObject();
            for (JsonElement e : JsonParser.parseString(req.get("notif")).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    String v = en.getValue().getAsString();
                    if (!v.equals("Y") && !v.equals("N")) {
                        return StubBackend.fail("a type is Y or N");
                    }
                    settings.addProperty(en.getKey(), v);
                }
            }
            store.table("notification_settings").put(key, settings);
            return StubBackend.ok();
        });

        // CUSTOMER_URL a=updategcm: the customer's push token.
        b.on("/api/customer", "updategcm", req -> {
            if (!store.table("customers").containsKey(req.get("cid"))) {
                return StubBackend.fail("unknown customer");
            }
            if (req.get("gcm").isEmpty()) {
                return StubBackend.fail("no token");
            }
            JsonObject row = new JsonObject();
            row.addProperty("gcm", req.get("gcm"));
            store.table("push_tokens").put(req.get("cid"), row);
            return StubBackend.ok();
        });

        // CUSTOMER_URL a=updatefive: the customer's phone uses the stadium's 5 GHz WiFi (with its RADIUS user).
        b.on("/api/customer", "updatefive", req -> {
            if (!store.table("customers").containsKey(req.get("cid"))) {
                return StubBackend.fail("unknown customer");
            }
            JsonObject row = new JsonObject();
            row.addProperty("ruser", req.get("ruser"));
            row.addProperty("five_ghz", "Y");
            store.table("five_ghz").put(req.get("cid"), row);
            return StubBackend.ok();
        });
    }

    /** The seed's fixtures by kick-off, each with its "unixtime" (given, or from day and time). */
    static List<JsonObject> fixtures(StubStore store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.seed("home").getAsJsonArray("fixtures")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (!f.has("unixtime")) {
                String[] hm = f.get("time").getAsString().split(":");
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startOfToday() * 1000);
                c.add(Calendar.DATE, f.get("day").getAsInt());
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                f.addProperty("unixtime", c.getTimeInMillis() / 1000);
            }
            list.add(f);
        }
        list.sort((x, y) -> Long.compare(x.get("unixtime").getAsLong(), y.get("unixtime").getAsLong()));
        return list;
    }

    /** An ad of the seed by id, or null. */
    static JsonObject ad(StubStore store, String id) {
        for (JsonElement e : store.seed("home").getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("ad_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The goals scored after that many seconds of the match (match minutes: 1-45 first half, 46-90 second). */
    private static JsonArray goalsPlayed(JsonObject fixture, long played) {
        JsonArray goals = new JsonArray();
        for (JsonElement e : fixture.getAsJsonArray("goals")) {
            JsonObject g = e.getAsJsonObject();
            int minute = g.get("minute").getAsInt();
            long at = minute <= 45 ? (minute - 1) * 60L : SECOND_HALF + (minute - 46) * 60L;
            if (played >= at) {
                JsonObject goal = new JsonObject();
                goal.addProperty("code", "goal");
                goal.addProperty("name", "Goal");
                goal.addProperty("minute", String.valueOf(minute));
                goal.add("home_or_away", g.get("side"));
                goal.add("player_name", g.get("player"));
                goals.add(goal);
            }
        }
        return goals;
    }

    private static int count(JsonArray goals, String side) {
        int n = 0;
        for (JsonElement g : goals) {
            if (g.getAsJsonObject().get("home_or_away").getAsString().equals(side)) n++;
        }
        return n;
    }

    private static JsonElement logo(StubStore store, String team) {
        JsonElement l = store.seed("home").getAsJsonObject("logos").get(team);
        return l != null ? l : new com.google.gson.JsonPrimitive("");
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String format(long unixtime, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(unixtime * 1000));
    }
}
