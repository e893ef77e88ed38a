// Stub backend: stands in for the club's API server. The calls of Man of the Match, Guess the Score / Attendance, polls and the lottery (MAN_OF_THE_MATCH_URL, FAN_EXPERIENCE_URL, LOTTERY_URL).
package com.ixvorix.stvv.stub;

public class FanGameActions {

    public static void register(StubBackend b) {
    }
}
