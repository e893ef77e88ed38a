// Stub backend: stands in for the club's API server. The calls of Man of the Match, Guess the Score / Attendance, polls and the lottery (MAN_OF_THE_MATCH_URL, FAN_EXPERIENCE_URL, LOTTERY_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Matches: the matches area's (stub/match.json through MatchActions): the club's current match is the one a=now
 * answers with; guessing is open for it until kick-off, voting from kick-off; past matches are the finished ones.
 * Seed: stub/fangames.json (the vote roster, by the squad's person ids; the attendance of past matches; other fans'
 * votes, guesses, poll answers and lottery tickets). State: tables "motm_votes", "score_guesses",
 * "attendance_guesses" and "poll_answers" (by customer id + "/" + match or question id) and "lottery_tickets" (by
 * ticket id), read together with the seed's rows.
 * A customer is one of the table "customers"; the MOTM of a past match, the attendance winner, poll percentages and
 * the leaderboard are computed from all rows.
 */
public class FanGameActions {

    private static final String MOTM = "/api/motm";
    private static final String FAN = "/api/fanexperience";
    private static final String LOTTERY = "/api/lottery";
    private static final String NO_PROFILE = "Create a profile to take part.";

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("fangames");

        // MAN_OF_THE_MATCH_URL a=is_match_motm_open: voting is open for the current match once it has kicked off.
        b.on(MOTM, "is_match_motm_open", req -> {
            JsonObject m = match(store, req.get("match_id"));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("result", String.valueOf(votingOpen(store, m)));
            return reply;
        });

        // a=vote_roster: the roster's squad players, for a known match.
        b.on(MOTM, "vote_roster", req -> {
            if (match(store, req.get("match_id")) == null) return StubBackend.fail("unknown match");
            JsonArray roster = new JsonArray();
            for (JsonElement id : seed(store).getAsJsonArray("roster")) {
                JsonObject p = player(b, id.getAsString());
                JsonObject o = new JsonObject();
                for (String key : new String[]{"person_id", "person_short", "shirt_number", "person_img"}) o.add(key, p.get(key));
                o.addProperty("starting_lineup", "Y");
                roster.add(o);
            }
            return StubBackend.ok("roster", roster);
        });

        // a=get_vote: the customer's stored vote for the match ({} when none).
        b.on(MOTM, "get_vote", req -> {
            JsonObject vote = row(store, "motm_votes", req.get("customer_id"), req.get("match_id"));
            return StubBackend.ok("motm_vote", vote == null ? new JsonObject() : player(b, vote.get("person_id").getAsString()));
        });

        // a=vote: one vote per customer and open match, for a player of the roster.
        b.on(MOTM, "vote", req -> {
            String cid = req.get("customer_id");
            JsonObject m = match(store, req.get("match_id"));
            if (!isCustomer(store, cid)) return StubBackend.fail(NO_PROFILE);
            if (!votingOpen(store, m)) return StubBackend.fail("Voting is closed for this match.");
            if (player(b, req.get("player_id")) == null) return StubBackend.fail("unknown player");
            if (row(store, "motm_votes", cid, req.get("match_id")) != null) {
                return StubBackend.fail("You already voted for this match.");
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("customer_id", cid);
            vote.addProperty("match_id", req.get("match_id"));
            vote.addProperty("person_id", req.get("player_id"));
            store.table("motm_votes").put(cid + "/" + req.get("match_id"), vote);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("result", "Vote Recorded");
            return reply;
        });

        // a=get_vote_history: the current match (vote allowed from kick-off until voted) and the past ones with their MOTM.
        b.on(MOTM, "get_vote_history", req -> {
            String cid = req.get("customer_id");
            JsonArray current = new JsonArray();
            JsonArray past = new JsonArray();
            for (JsonObject m : matches(store)) {
                if (state(store, m, "future")) continue;
                JsonObject vote = row(store, "motm_votes", cid, id(m));
                JsonObject entry = new JsonObject();
                JsonObject live = MatchActions.now(b, m, MatchActions.now());
                live.remove("success");
                entry.add("match", live);
                if (vote != null) entry.add("vote", player(b, vote.get("person_id").getAsString()));
                if (state(store, m, "current")) {
                    entry.addProperty("allow_motm_vote", votingOpen(store, m) && vote == null);
                    current.add(entry);
                } else {
                    String motm = motm(store, id(m));
                    if (motm != null) entry.add("motm", player(b, motm));
                    past.add(entry);
                }
            }
            JsonObject matches = new JsonObject();
            matches.add("current", current);
            matches.add("past", past);
            return StubBackend.ok("matches", matches);
        });

        // FAN_EXPERIENCE_URL a=is_gts_open: guessing is open for the current match until kick-off.
        b.on(FAN, "is_gts_open", req -> {
            JsonObject m = match(store, req.get("match_id"));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("open", String.valueOf(guessingOpen(store, m)));
            return reply;
        });

        // a=score_prediction: the customer's stored guess ("" when none).
        b.on(FAN, "score_prediction", req -> {
            return StubBackend.ok("data", scoreGuess(row(store, "score_guesses", req.get("customer_id"), req.get("match_id"))));
        });

        // a=guess_the_score: one guess per customer and open match.
        b.on(FAN, "guess_the_score", req -> {
            String cid = req.get("customer_id");
            JsonObject m = match(store, req.get("match_id"));
            if (!isCustomer(store, cid)) return StubBackend.fail(NO_PROFILE);
            if (!guessingOpen(store, m)) return StubBackend.fail("Guessing is closed for this match.");
            if (row(store, "score_guesses", cid, id(m)) != null) return StubBackend.fail("You already guessed this match.");
            int home = number(req.get("home_team_score"), 0, 99);
            int away = number(req.get("away_team_score"), 0, 99);
            if (home < 0 || away < 0) return StubBackend.fail("invalid score");
            JsonObject guess = new JsonObject();
            guess.addProperty("customer_id", cid);
            guess.addProperty("match_id", id(m));
            guess.addProperty("home", home);
            guess.addProperty("away", away);
            store.table("score_guesses").put(cid + "/" + id(m), guess);
            return StubBackend.ok();
        });

        // a=score_prediction_history: the current match with the guess, then the past matches with guess and result.
        b.on(FAN, "score_prediction_history", req -> {
            String cid = req.get("customer_id");
            JsonObject reply = StubBackend.ok();
            JsonArray past = new JsonArray();
            for (JsonObject m : matches(store)) {
                JsonObject guess = scoreGuess(row(store, "score_guesses", cid, id(m)));
                if (state(store, m, "current")) {
                    JsonObject current = currentShape(b, m);
                    current.add("home_team_score_guess", guess.get("home_team_score_guess"));
                    current.add("away_team_score_guess", guess.get("away_team_score_guess"));
                    boolean finished = MatchActions.finished(m);
                    current.addProperty("is_match_finished", String.valueOf(finished));
                    current.addProperty("home_team_score_actual", finished ? String.valueOf(MatchActions.goals(m, "ft", 0)) : "");
                    current.addProperty("away_team_score_actual", finished ? String.valueOf(MatchActions.goals(m, "ft", 1)) : "");
                    current.addProperty("allow_gts", guessingOpen(store, m) && "".equals(guess.get("home_team_score_guess").getAsString()));
                    reply.add("current", current);
                } else if (state(store, m, "past")) {
                    JsonObject s = MatchActions.schedule(b, m, MatchActions.now(), false);
                    s.add("home_team_score_guess", guess.get("home_team_score_guess"));
                    s.add("away_team_score_guess", guess.get("away_team_score_guess"));
                    past.add(s);
                }
            }
            reply.add("past", past);
            return reply;
        });

        // a=guess_the_attendance_check: the stored guess and whether the customer may still guess.
        b.on(FAN, "guess_the_attendance_check", req -> {
            JsonObject m = match(store, req.get("match_id"));
            JsonObject guess = row(store, "attendance_guesses", req.get("customer_id"), req.get("match_id"));
            JsonObject data = new JsonObject();
            data.addProperty("attendance_guess", guess == null ? "" : guess.get("guess").getAsString());
            data.addProperty("allow_gta", guessingOpen(store, m) && guess == null);
            return StubBackend.ok("data", data);
        });

        // a=guess_the_attendance_max: the stadium's capacity.
        b.on(FAN, "guess_the_attendance_max", req -> {
            return StubBackend.ok("max_attendance", seed(store).get("max_attendance"));
        });

        // a=guess_the_attendance: one guess per customer and open match, from 1 to the capacity.
        b.on(FAN, "guess_the_attendance", req -> {
            String cid = req.get("customer_id");
            JsonObject m = match(store, req.get("match_id"));
            if (!isCustomer(store, cid)) return StubBackend.fail(NO_PROFILE);
            if (!guessingOpen(store, m)) return StubBackend.fail("Guessing is closed for this match.");
            if (row(store, "attendance_guesses", cid, id(m)) != null) return StubBackend.fail("You already guessed this match.");
            int guess = number(req.get("guess"), 1, seed(store).get("max_attendance").getAsInt());
            if (guess < 0) return StubBackend.fail("The guess must be between 1 and the stadium's capacity.");
            JsonObject row = new JsonObject();
            row.addProperty("customer_id", cid);
            row.addProperty("match_id", id(m));
            row.addProperty("guess", guess);
            store.table("attendance_guesses").put(cid + "/" + id(m), row);
            return StubBackend.ok();
        });

        // a=guess_the_attendance_history: the current match with the guess, then past matches with attendance and winner.
        b.on(FAN, "guess_the_attendance_history", req -> {
            String cid = req.get("customer_id");
            JsonObject reply = StubBackend.ok();
            JsonArray past = new JsonArray();
            for (JsonObject m : matches(store)) {
                JsonObject guess = row(store, "attendance_guesses", cid, id(m));
                String guessText = guess == null ? "" : guess.get("guess").getAsString();
                if (state(store, m, "current")) {
                    JsonObject current = currentShape(b, m);
                    current.addProperty("attendance_guess", guessText);
                    current.addProperty("allow_gta", guessingOpen(store, m) && guess == null);
                    reply.add("current", current);
                } else if (state(store, m, "past")) {
                    JsonObject winner = attendanceWinner(store, m);
                    JsonElement attendance = seed(store).getAsJsonObject("attendance").get(id(m));
                    JsonObject status = new JsonObject();
                    status.addProperty("is_gta_open", false);
                    status.addProperty("attendance", attendance == null ? "" : attendance.getAsString());
                    status.addProperty("vote_opened", day(MatchActions.ko(m) - 2 * 86400));
                    status.addProperty("vote_closed", day(MatchActions.ko(m)));
                    status.addProperty("winner_id", winner == null ? "" : winner.get("customer_id").getAsString());
                    status.addProperty("winner_guess", winner == null ? "" : winner.get("guess").getAsString());
                    status.addProperty("winner_name", winner == null ? "" : name(store, winner.get("customer_id").getAsString()));
                    JsonObject s = MatchActions.schedule(b, m, MatchActions.now(), false);
                    JsonObject row = new JsonObject();
                    row.addProperty("attendance_guess", guessText);
                    row.add("status", status);
                    row.add("match", s);
                    past.add(row);
                }
            }
            reply.add("past", past);
            return reply;
        });

        // a=poll_all_active_alt: every poll, answered or not by the customer, with the votes so far.
        b.on(FAN, "poll_all_active_alt", req -> {
            JsonArray polls = new JsonArray();
            for (JsonElement p : seed(store).getAsJsonArray("polls")) {
                JsonObject q = (JsonObject) p;
                JsonObject answer = row(store, "poll_answers", req.get("customer_id"), q.get("question_id").getAsString());
                JsonObject poll = new JsonObject();
                poll.add("question_id", q.get("question_id"));
                poll.add("question", q.get("question"));
                poll.addProperty("answered", answer == null ? "N" : "Y");
                poll.add("answers", pollStats(store, q));
                if (answer != null) {
                    poll.add("customer_answer", pollAnswer(q, answer.get("answer_id").getAsString()));
                    poll.addProperty("message", "");
                }
                polls.add(poll);
            }
            return StubBackend.ok("polls", polls);
        });

        // a=poll_vote: one answer per customer and poll; the reply carries the results. Without a customer the
        // reply's message asks for a profile.
        b.on(FAN, "poll_vote", req -> {
            String cid = req.get("customer_id");
            JsonObject q = poll(store, req.get("question_id"));
            JsonObject stat = new JsonObject();
            JsonArray stats = new JsonArray();
            stats.add(stat);
            JsonObject reply = StubBackend.ok();
            reply.add("stats", stats);
            if (!isCustomer(store, cid)) {
                stat.addProperty("message", NO_PROFILE);
                return reply;
            }
            if (q == null || pollAnswer(q, req.get("answer_id")) == null) return StubBackend.fail("unknown poll answer");
            if (row(store, "poll_answers", cid, req.get("question_id")) != null) {
                return StubBackend.fail("You already answered this poll.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("customer_id", cid);
            answer.addProperty("question_id", q.get("question_id").getAsInt());
            answer.addProperty("answer_id", Integer.parseInt(req.get("answer_id")));
            store.table("poll_answers").put(cid + "/" + req.get("question_id"), answer);
            stat.add("customer_answer", pollAnswer(q, req.get("answer_id")));
            stat.add("answer_stats", pollStats(store, q));
            return reply;
        });

        // a=poll_home_screen: the first poll the customer has not answered (none when all are answered).
        b.on(FAN, "poll_home_screen", req -> {
            JsonArray poll = new JsonArray();
            for (JsonElement p : seed(store).getAsJsonArray("polls")) {
                JsonObject q = (JsonObject) p;
                if (poll.size() == 0 && row(store, "poll_answers", req.get("customer_id"), q.get("question_id").getAsString()) == null) {
                    poll.add(q.deepCopy());
                }
            }
            return StubBackend.ok("poll", poll);
        });

        // a=poll_question: one poll with its answers.
        b.on(FAN, "poll_question", req -> {
            JsonObject q = poll(store, req.get("question_id"));
            if (q == null) return StubBackend.fail("unknown poll");
            JsonArray poll = new JsonArray();
            poll.add(q.deepCopy());
            return StubBackend.ok("poll", poll);
        });

        // a=poll_results: one poll's question and its results.
        b.on(FAN, "poll_results", req -> {
            JsonObject q = poll(store, req.get("question_id"));
            if (q == null) return StubBackend.fail("unknown poll");
            JsonObject question = new JsonObject();
            question.add("question", q.get("question"));
            JsonObject stat = new JsonObject();
            stat.add("question", question);
            stat.add("answer_stats", pollStats(store, q));
            JsonArray stats = new JsonArray();
            stats.add(stat);
            return StubBackend.ok("stats", stats);
        });

        // a=leaderboard: everyone's points from their votes, guesses and poll answers, and the customer's own row.
        b.on(FAN, "leaderboard", req -> {
            String cid = req.get("customer_id");
            JsonArray table = leaderboard(store);
            JsonObject customer = null;
            for (JsonElement e : table) {
                if (cid.equals(((JsonObject) e).remove("customer_id").getAsString())) customer = (JsonObject) e;
            }
            if (customer == null) {
                customer = leaderboardRow("-", isCustomer(store, cid) ? name(store, cid) : "", 0, 0, 0);
            }
            JsonObject board = new JsonObject();
            board.addProperty("updated", ZonedDateTime.now(ZoneId.of("CET")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            board.addProperty("type", "season");
            board.addProperty("last_winner", "");
            board.addProperty("table_month", "");
            board.add("customer", customer);
            board.add("table", table);
            return StubBackend.ok("leaderboard", board);
        });

        // LOTTERY_URL a=lottery_info: the sale's text, its button and the sale page for this customer.
        b.on(LOTTERY, "lottery_info", req -> {
            if (!isCustomer(store, req.get("customer_id"))) return StubBackend.fail(NO_PROFILE);
            JsonObject info = (JsonObject) b.urls(seed(store).getAsJsonObject("lottery"));
            info.remove("prizes");
            info.addProperty("buy_link", info.get("buy_link").getAsString() + "?customer_id=" + req.get("customer_id"));
            return StubBackend.ok("data", info);
        });

        // a=get_customer_tickets: the customer's tickets by match, for matches to come and past ones.
        b.on(LOTTERY, "get_customer_tickets", req -> {
            Map<String, JsonObject> byMatch = new LinkedHashMap<>();
            for (JsonObject t : rows(store, "lottery_tickets")) {
                if (!req.get("customer_id").equals(t.get("customer_id").getAsString())) continue;
                JsonObject m = match(store, t.get("match_id").getAsString());
                JsonObject group = byMatch.computeIfAbsent(id(m), k -> ticketMatch(b, m));
                String prize = t.get("prize_name").getAsString();
                JsonObject ticket = new JsonObject();
                ticket.add("id", t.get("ticket_id"));
                ticket.add("order_id", t.get("order_id"));
                ticket.addProperty("ticket_price", "2.00");
                ticket.add("ticket_id", t.get("ticket_id"));
                ticket.add("match_id", t.get("match_id"));
                ticket.add("remote_match_id", t.get("match_id"));
                ticket.addProperty("season", String.valueOf(LocalDate.now(MatchActions.ZONE).getYear()));
                ticket.addProperty("ticket_sent", "Y");
                ticket.addProperty("prize_type", prize.isEmpty() ? "" : "prize");
                ticket.addProperty("prize_name", prize);
                ticket.addProperty("winner", !prize.isEmpty());
                group.getAsJsonArray("tickets").add(ticket);
            }
            JsonArray active = new JsonArray();
            JsonArray past = new JsonArray();
            for (JsonObject group : byMatch.values()) {
                (state(store, match(store, group.get("match_id").getAsString()), "past") ? past : active).add(group);
            }
            JsonObject reply = StubBackend.ok();
            reply.add("active_tickets", active);
            reply.add("past_tickets", past);
            return reply;
        });

        // a=all_winners: the drawn tickets of past matches, by match.
        b.on(LOTTERY, "all_winners", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject m : matches(store)) {
                JsonArray winners = new JsonArray();
                for (JsonObject t : rows(store, "lottery_tickets")) {
                    if (id(m).equals(t.get("match_id").getAsString()) && !t.get("prize_name").getAsString().isEmpty()) {
                        JsonObject w = new JsonObject();
                        w.add("ticket_id", t.get("ticket_id"));
                        w.add("prize_name", t.get("prize_name"));
                        winners.add(w);
                    }
                }
                if (winners.size() == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("match_id", id(m));
                row.addProperty("match_name", team(store, m, "home").get("name").getAsString() + " - "
                        + team(store, m, "away").get("name").getAsString());
                row.addProperty("match_datetime", day(MatchActions.ko(m)));
                row.add("winners", winners);
                data.add(row);
            }
            return StubBackend.ok("data", data);
        });

        // The prizes tab's page: the prizes of the seed.
        b.onPage("/pages/lottery/prizes", req -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Prizes</title>"
                    + "</head><body><h1>Prizes</h1><ol>");
            for (JsonElement p : seed(store).getAsJsonObject("lottery").getAsJsonArray("prizes")) {
                html.append("<li>").append(p.getAsString()).append("</li>");
            }
            return html.append("</ol></body></html>").toString();
        });
    }

    /**
     * Tickets bought and paid on the lottery's sale page (outside the app): only a test calls this. Sales are open
     * for matches to come. Returns the new ticket ids.
     */
    public static List<String> sellLotteryTickets(StubBackend b, String customerId, String matchId, int count) {
        List<String> ids = new ArrayList<>();
        synchronized (b.store()) {
            JsonObject m = match(b.store(), matchId);
            if (m == null || state(b.store(), m, "past")) throw new IllegalArgumentException("no sale for " + matchId);
            String order = "o" + (100 + Integer.parseInt(b.store().nextId("lottery_orders")));
            for (int i = 0; i < count; i++) {
                String id = String.valueOf(200000 + Integer.parseInt(b.store().nextId("lottery_tickets")));
                JsonObject t = new JsonObject();
                t.addProperty("ticket_id", id);
                t.addProperty("order_id", order);
                t.addProperty("customer_id", customerId);
                t.addProperty("match_id", matchId);
                t.addProperty("prize_name", "");
                b.store().table("lottery_tickets").put(id, t);
                ids.add(id);
            }
        }
        return ids;
    }

    private static JsonObject seed(StubStore store) {
        return store.seed("fangames");
    }

    /** The club's matches, newest first. */
    private static List<JsonObject> matches(StubStore store) {
        List<JsonObject> list = new ArrayList<>(MatchActions.clubMatches(store));
        Collections.reverse(list);
        return list;
    }

    /** A match of the club, or null. */
    private static JsonObject match(StubStore store, String id) {
        for (JsonObject m : matches(store)) {
            if (id(m).equals(id)) return m;
        }
        return null;
    }

    private static String id(JsonObject m) {
        return m.get("id").getAsString();
    }

    /** current: the club's current match; past: finished; future: the rest. */
    private static boolean state(StubStore store, JsonObject m, String state) {
        JsonObject current = MatchActions.current(store);
        return state.equals(current != null && id(current).equals(id(m)) ? "current" : MatchActions.finished(m) ? "past" : "future");
    }

    /** Guessing is open for the current match until kick-off. */
    private static boolean guessingOpen(StubStore store, JsonObject m) {
        return m != null && state(store, m, "current") && !MatchActions.kickedOff(m);
    }

    /** Voting is open for the current match from kick-off. */
    private static boolean votingOpen(StubStore store, JsonObject m) {
        return m != null && state(store, m, "current") && MatchActions.kickedOff(m);
    }

    /** The seed's rows of a kind, then the posted ones. */
    private static List<JsonObject> rows(StubStore store, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed(store).getAsJsonArray(name)) list.add((JsonObject) e);
        list.addAll(store.table(name).values());
        return list;
    }

    /** The row of a kind for one customer and match (or question), or null. */
    private static JsonObject row(StubStore store, String name, String customerId, String of) {
        String key = name.equals("poll_answers") ? "question_id" : "match_id";
        for (JsonObject r : rows(store, name)) {
            if (r.get("customer_id").getAsString().equals(customerId) && r.get(key).getAsString().equals(of)) return r;
        }
        return null;
    }

    private static boolean isCustomer(StubStore store, String customerId) {
        return store.table("customers").containsKey(customerId);
    }

    /** A customer's or seeded fan's name, or null. */
    private static String name(StubStore store, String customerId) {
        JsonObject c = store.table("customers").get(customerId);
        if (c != null) return c.get("first_name").getAsString() + " " + c.get("last_name").getAsString();
        JsonElement fan = seed(store).getAsJsonObject("fans").get(customerId);
        return fan == null ? null : fan.getAsString();
    }

    /** A whole number within [min, max], or -1. */
    private static int number(String s, int min, int max) {
        try {
            int n = Integer.parseInt(s.trim());
            return n >= min && n <= max ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A player of the club's squad (the matches area's seed), or null. */
    private static JsonObject player(StubBackend b, String personId) {
        for (JsonElement p : b.store().seed("match").getAsJsonArray("squad")) {
            if (((JsonObject) p).get("person_id").getAsString().equals(personId)) return (JsonObject) b.urls(p);
        }
        return null;
    }

    /** The most voted player of a match (the roster's first on a tie), or null without votes. */
    private static String motm(StubStore store, String matchId) {
        String best = null;
        int bestVotes = 0;
        for (JsonElement p : seed(store).getAsJsonArray("roster")) {
            String pid = p.getAsString();
            int votes = 0;
            for (JsonObject v : rows(store, "motm_votes")) {
                if (v.get("match_id").getAsString().equals(matchId) && v.get("person_id").getAsString().equals(pid)) votes++;
            }
            if (votes > bestVotes) {
                best = pid;
                bestVotes = votes;
            }
        }
        return best;
    }

    /** The guess closest to a past match's attendance (the earliest on a tie), or null. */
    private static JsonObject attendanceWinner(StubStore store, JsonObject m) {
        JsonElement known = seed(store).getAsJsonObject("attendance").get(id(m));
        if (known == null) return null;
        JsonObject best = null;
        int attendance = known.getAsInt();
        for (JsonObject g : rows(store, "attendance_guesses")) {
            if (!g.get("match_id").getAsString().equals(id(m))) continue;
            int off = Math.abs(g.get("guess").getAsInt() - attendance);
            if (best == null || off < Math.abs(best.get("guess").getAsInt() - attendance)) best = g;
        }
        return best;
    }

    private static JsonObject scoreGuess(JsonObject guess) {
        JsonObject data = new JsonObject();
        data.addProperty("home_team_score_guess", guess == null ? "" : guess.get("home").getAsString());
        data.addProperty("away_team_score_guess", guess == null ? "" : guess.get("away").getAsString());
        return data;
    }

    /** A time (unixtime, seconds) as "yyyy-MM-dd HH:mm". */
    private static String day(long unixtime) {
        return MatchActions.date(unixtime, "yyyy-MM-dd HH:mm", MatchActions.ZONE);
    }

    private static JsonObject team(StubStore store, JsonObject m, String side) {
        return MatchActions.team(store, m, side);
    }

    /** The snake_case "current" object of the guess histories: the a=now match. */
    private static JsonObject currentShape(StubBackend b, JsonObject m) {
        JsonObject o = MatchActions.now(b, m, MatchActions.now()).getAsJsonObject("match");
        o.addProperty("unixtime", String.valueOf(MatchActions.ko(m)));
        return o;
    }

    /** A match's group of lottery tickets (its "tickets" still empty). */
    private static JsonObject ticketMatch(StubBackend b, JsonObject m) {
        JsonObject home = team(b.store(), m, "home"), away = team(b.store(), m, "away");
        JsonObject o = new JsonObject();
        o.addProperty("match_id", id(m));
        o.add("match_venue", home.get("venue"));
        o.add("match_venue_city", home.get("city"));
        o.add("match_home_team_id", m.get("home"));
        o.add("match_home_team_name", home.get("name"));
        o.add("match_away_team_id", m.get("away"));
        o.add("match_away_team_name", away.get("name"));
        o.addProperty("match_datetime", day(MatchActions.ko(m)));
        o.addProperty("match_unixtime", String.valueOf(MatchActions.ko(m)));
        o.add("match_home_team_logo", b.urls(home.get("logo")));
        o.add("match_away_team_logo", b.urls(away.get("logo")));
        o.add("match_home_team_short", home.get("short"));
        o.add("match_away_team_short", away.get("short"));
        o.addProperty("ticket_type", "lottery");
        o.add("tickets", new JsonArray());
        return o;
    }

    private static JsonObject poll(StubStore store, String questionId) {
        for (JsonElement p : seed(store).getAsJsonArray("polls")) {
            if (((JsonObject) p).get("question_id").getAsString().equals(questionId)) return (JsonObject) p;
        }
        return null;
    }

    private static JsonObject pollAnswer(JsonObject poll, String answerId) {
        for (JsonElement a : poll.getAsJsonArray("answers")) {
            if (((JsonObject) a).get("answer_id").getAsString().equals(answerId)) return a.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** A poll's answers with the share of all answers given so far, in whole percent. */
    private static JsonArray pollStats(StubStore store, JsonObject poll) {
        String qid = poll.get("question_id").getAsString();
        int total = 0;
        for (JsonObject r : rows(store, "poll_answers")) {
            if (r.get("question_id").getAsString().equals(qid)) total++;
        }
        JsonArray stats = new JsonArray();
        for (JsonElement e : poll.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int votes = 0;
            for (JsonObject r : rows(store, "poll_answers")) {
                if (r.get("question_id").getAsString().equals(qid) && r.get("answer_id").equals(a.get("answer_id"))) votes++;
            }
            a.addProperty("votes_percent", total == 0 ? 0 : Math.round(votes * 100.0 / total));
            stats.add(a);
        }
        return stats;
    }

    /**
     * Points: one for each vote, guess and poll answer; three more for a vote for the MOTM, an exact score or the
     * attendance winner of a past match. Played: the matches taken part in; participation: the MOTM votes. Rows
     * carry "customer_id" for the caller to take off.
     */
    private static JsonArray leaderboard(StubStore store) {
        Map<String, int[]> points = new LinkedHashMap<>();
        Map<String, Set<String>> played = new LinkedHashMap<>();
        for (JsonObject v : rows(store, "motm_votes")) {
            JsonObject m = match(store, v.get("match_id").getAsString());
            boolean right = state(store, m, "past") && v.get("person_id").getAsString().equals(motm(store, id(m)));
            score(points, played, v, right ? 4 : 1)[1]++;
        }
        for (JsonObject g : rows(store, "score_guesses")) {
            JsonObject m = match(store, g.get("match_id").getAsString());
            boolean right = state(store, m, "past") && g.get("home").getAsInt() == MatchActions.goals(m, "ft", 0)
                    && g.get("away").getAsInt() == MatchActions.goals(m, "ft", 1);
            score(points, played, g, right ? 4 : 1);
        }
        for (JsonObject g : rows(store, "attendance_guesses")) {
            JsonObject m = match(store, g.get("match_id").getAsString());
            score(points, played, g, state(store, m, "past") && g == attendanceWinner(store, m) ? 4 : 1);
        }
        for (JsonObject a : rows(store, "poll_answers")) {
            points.computeIfAbsent(a.get("customer_id").getAsString(), k -> new int[2])[0]++;
        }
        List<String> ids = new ArrayList<>(points.keySet());
        ids.removeIf(cid -> name(store, cid) == null);
        ids.sort((x, y) -> points.get(y)[0] != points.get(x)[0] ? points.get(y)[0] - points.get(x)[0]
                : name(store, x).compareTo(name(store, y)));
        JsonArray table = new JsonArray();
        int position = 0;
        for (int i = 0; i < ids.size(); i++) {
            int[] p = points.get(ids.get(i));
            if (i == 0 || p[0] != points.get(ids.get(i - 1))[0]) position = i + 1;
            Set<String> matches = played.get(ids.get(i));
            JsonObject row = leaderboardRow(String.valueOf(position), name(store, ids.get(i)),
                    matches == null ? 0 : matches.size(), p[1], p[0]);
            row.addProperty("customer_id", ids.get(i));
            table.add(row);
        }
        return table;
    }

    private static int[] score(Map<String, int[]> points, Map<String, Set<String>> played, JsonObject row, int add) {
        String cid = row.get("customer_id").getAsString();
        played.computeIfAbsent(cid, k -> new HashSet<>()).add(row.get("match_id").getAsString());
        int[] p = points.computeIfAbsent(cid, k -> new int[2]);
        p[0] += add;
        return p;
    }

    private static JsonObject leaderboardRow(String position, String name, int played, int participation, int points) {
        JsonObject o = new JsonObject();
        o.addProperty("position", position);
        o.addProperty("name", name);
        o.addProperty("played", String.valueOf(played));
        o.addProperty("participation", String.valueOf(participation));
        o.addProperty("points", String.valueOf(points));
        return o;
    }
}
