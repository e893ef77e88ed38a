// Stub backend: stands in for the club's API server. The calls of fixtures, results, standings, squad and the match pages (SCHEDULE_URL, TEAM_URL).
package com.ixvorix.stvv.stub;

public class MatchActions {

    public static void register(StubBackend b) {
    }
}
