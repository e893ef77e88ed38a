// Stub backend: stands in for the club's API server. The calls of the home screens, ads and push statistics (SCHEDULE_URL a=now, AD_STATS_URL, FAN_NOTIFICATION_URL, notification settings).
package com.ixvorix.stvv.stub;

public class HomeActions {

    public static void register(StubBackend b) {
    }
}
