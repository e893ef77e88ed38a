// Stub backend: stands in for the club's API server. The calls of issue reports, the stadium WiFi registration and the hotspot's captive portal (CRM_URL a=report, WIFI_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Seed: stub/more.json. State: table "reports" (by report id), "wifi_registrations" (by device id: ip, macaddress,
 * ssid) and "wifi_sessions" (by client address: the RADIUS user signed in at the hotspot). The portal checks logins
 * against table "radius_users", which AccountActions' SAVE_RADIUS_USER_URL a=create fills.
 * <p>
 * The captive portal listens on port 80 of 127.0.0.1 and answers for the hotspot's hosts the app names
 * (portal.wisp.example, portal.wifi-partner.example, wifi.stadium-hotspot.example, ...); the run maps those names to
 * this machine (stubs/portal.hosts). A client without a session gets the WISPr 1.0 Redirect page on any GET; its
 * login POST is checked against the RADIUS users; the logoff URL ends the session.
 */
public class MoreActions {

    /** The hotspot's login and logoff pages. */
    static final String HOTSPOT = "http://wifi.stadium-hotspot.example";

    private static HttpServer portal;

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("more");

        // CRM_URL a=report: a signed-in customer's report of a problem at a seat.
        b.on("/api/crm", "report", req -> {
            if (!store.table("customers").containsKey(req.get("customer_id"))) {
                return StubBackend.fail("unknown customer");
            }
            if (req.get("seat_no").trim().isEmpty() || req.get("message").trim().isEmpty()) {
                return StubBackend.fail("seat number and message are required");
            }
            String id = store.nextId("reports");
            JsonObject report = new JsonObject();
            report.addProperty("customer_id", req.get("customer_id"));
            report.addProperty("seat_no", req.get("seat_no"));
            report.addProperty("message", req.get("message"));
            store.table("reports").put(id, report);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("report_id", id);
            return reply;
        });

        // WIFI_URL a=valid_ssid: the stadium's networks.
        b.on("/api/wifi", "valid_ssid", req -> {
            return StubBackend.ok("ssid", store.seed("more").getAsJsonArray("ssids").deepCopy());
        });

        // WIFI_URL a=register: a registered device on one of the stadium's networks.
        b.on("/api/wifi", "register", req -> {
            if (!store.table("devices").containsKey(req.get("device_id"))) {
                return StubBackend.fail("unknown device");
            }
            if (!stadiumNetwork(store, req.get("ssid"))) {
                return StubBackend.fail("not a stadium network");
            }
            if (req.get("macaddress").isEmpty()) {
                return StubBackend.fail("mac address required");
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("ip", req.get("ip"));
            registration.addProperty("macaddress", req.get("macaddress"));
            registration.addProperty("ssid", req.get("ssid"));
            store.table("wifi_registrations").put(req.get("device_id"), registration);
            return StubBackend.ok();
        });

        // WIFI_URL a=is_registered: whether the device registered.
        b.on("/api/wifi", "is_registered", req -> {
            JsonObject reply = StubBackend.ok();
            reply.addProperty("is_registered", store.table("wifi_registrations").containsKey(req.get("device_id")));
            return reply;
        });
    }

    /**
     * Starts the captive portal on port 80 of 127.0.0.1, once per JVM. False when the port can't be had (taken, or
     * not allowed to this user): the portal's hosts can then not be served here.
     */
    public static synchronized boolean startPortal(StubBackend b) {
        if (portal == null) {
            try {
                portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            } catch (IOException e) {
                System.err.println("stub portal: port 80 not available: " + e);
                return false;
            }
            portal.createContext("/", ex -> portal(b, ex));
            portal.setExecutor(Executors.newCachedThreadPool());
            portal.start();
        }
        return true;
    }

    /** For a test: the access gateway fails inside (WISPr 255) while true; TestSupport.reset() ends it. */
    public static void setGatewayError(StubBackend b, boolean error) {
        synchronized (b.store()) {
            b.store().seed("more").getAsJsonObject("gateway").addProperty("error", error);
        }
    }

    private static boolean stadiumNetwork(StubStore store, String ssid) {
        String name = ssid.replace("\"", "");
        for (JsonElement s : store.seed("more").getAsJsonArray("ssids")) {
            if (s.getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static void portal(StubBackend b, HttpExchange ex) throws IOException {
        try {
            StubStore store = b.store();
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.err.println("stub portal: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
            String page;
            synchronized (store) {
                JsonObject gateway = store.seed("more").getAsJsonObject("gateway");
                Map<String, JsonObject> sessions = store.table("wifi_sessions");
                if (ex.getRequestMethod().equals("POST") && path.equals("/login")) {
                    // WISPr 1.0 login: the form's user name and password against the RADIUS users.
                    JsonObject user = store.table("radius_users").get(form.getOrDefault("username", ""));
                    String code;
                    if (gateway.get("error").getAsBoolean()) {
                        code = "255";
                    } else if (user != null && user.get("password").getAsString().equals(form.get("Password"))) {
                        code = "50";
                        JsonObject session = new JsonObject();
                        session.addProperty("ruser", form.get("username"));
                        sessions.put(client, session);
                    } else {
                        code = "100";
                    }
                    page = wispr("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>" + code + "</ResponseCode>"
                            + (code.equals("50") ? "<ReplyMessage>Welcome to " + gateway.get("location").getAsString()
                            + "</ReplyMessage><LogoffURL>" + HOTSPOT + "/xml/logout</LogoffURL>" : "")
                            + "</AuthenticationReply>");
                } else if (path.endsWith("/logout")) {
                    sessions.remove(client);
                    page = wispr("<LogoffReply><MessageType>130</MessageType><ResponseCode>150</ResponseCode></LogoffReply>");
                } else if (sessions.containsKey(client)) {
                    // Online: the probe's own answer.
                    page = path.equals("/online.php") ? "SUCCESS" : "<html><body>" + path + "</body></html>";
                } else {
                    // Behind the portal every page is the sign-in page with its WISPr Redirect.
                    page = wispr("<Redirect><AccessProcedure>1.0</AccessProcedure><AccessLocation>stadium</AccessLocation>"
                            + "<LocationName>" + gateway.get("location").getAsString() + "</LocationName><LoginURL>" + HOTSPOT
                            + "/login</LoginURL><AbortLoginURL>" + HOTSPOT + "/abort</AbortLoginURL>"
                            + "<MessageType>100</MessageType><ResponseCode>0</ResponseCode></Redirect>");
                }
            }
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", page.equals("SUCCESS") ? "text/plain" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** A portal page carrying a WISPr message in a comment, as access gateways send it. */
    private static String wispr(String message) {
        return "<!DOCTYPE html><html><head><title>Stadium WiFi</title></head><body><h1>Stadium WiFi</h1>\n<!--\n"
                + "<WISPAccessGatewayParam>" + message + "</WISPAccessGatewayParam>\n-->\n</body></html>";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> into = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return into;
    }
}
