// Stub backend: stands in for the club's API server. The calls of ads and push statistics (AD_STATS_URL, FAN_NOTIFICATION_URL,
// CUSTOMER_URL notif / updategcm / updatefive); the home screens' schedule, current match and standings are MatchActions'.
package com.ixvorix.stvv.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Seed: stub/home.json (the ads the server pushes). State: tables "ad_events" (the ad statistics),
 * "notification_stats" (one row per push statistic), "notification_settings" (by customer, or by device for a guest:
 * type code to Y/N), "push_tokens" (by customer) and "five_ghz" (by customer).
 */
public class HomeActions {

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("home");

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

    /** An ad of the seed by id, or null. */
    static JsonObject ad(StubStore store, String id) {
        for (JsonElement e : store.seed("home").getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("ad_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
