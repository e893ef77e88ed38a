// Stub backend: stands in for the club's API server. The calls of issue reports, the stadium WiFi registration and the hotspot's captive portal (CRM_URL a=report, WIFI_URL).
package com.ixvorix.stvv.stub;

public class MoreActions {

    public static void register(StubBackend b) {
    }
}
