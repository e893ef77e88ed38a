// Stub backend: stands in for the club's API server. The calls of the app's start: sources,
// home background, version check, device registration, API log setting and the extended menu.
package com.ixvorix.stvv.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Seed: stub/start.json. State: table "devices" (by device id, the params the app posted) and
 * table "api_logs" (by customer id, the last "log" setting).
 */
public class StartActions {

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("start");

        // GENERAL_URL a=sources: every section of the seed, image paths as URLs on this server.
        b.on("/api/general", "sources", req -> {
            JsonObject reply = StubBackend.ok();
            for (Map.Entry<String, JsonElement> e : store.seed("start").getAsJsonObject("sources").entrySet()) {
                reply.add(e.getKey(), b.urls(e.getValue()));
            }
            return reply;
        });

        // GENERAL_URL a=background: the home background and when it last changed.
        b.on("/api/general", "background", req -> {
            JsonObject bg = store.seed("start").getAsJsonObject("background");
            JsonObject reply = StubBackend.ok();
            reply.add("change_timestamp", bg.get("change_timestamp"));
            reply.add("background_url", b.urls(bg.get("background_url")));
            return reply;
        });

        // CHECK_VERSION_URL a=check: the newest version code for the os and where to get it.
        b.on("/api/version", "check", req -> {
            JsonObject v = store.seed("start").getAsJsonObject("versions").getAsJsonObject(req.get("os"));
            if (v == null) {
                return StubBackend.fail("unknown os");
            }
            JsonObject reply = StubBackend.ok();
            reply.add("version", v.get("version"));
            reply.add("link", b.urls(v.get("link")));
            return reply;
        });

        // CUSTOMER_URL a=register_device: stores the device under a new id and answers that id.
        b.on("/api/customer", "register_device", req -> {
            String id = store.nextId("devices");
            store.table("devices").put(id, device(req, id));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("device_id", id);
            return reply;
        });

        // CUSTOMER_URL a=update_device: replaces a registered device's details; unknown ids refused.
        b.on("/api/customer", "update_device", req -> {
            String id = req.get("device_id");
            if (!store.table("devices").containsKey(id)) {
                return StubBackend.fail("unknown device");
            }
            store.table("devices").put(id, device(req, id));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("device_id", id);
            return reply;
        });

        // CUSTOMER_URL a=updatelog: whether the customer's API calls are logged (Y or N).
        b.on("/api/customer", "updatelog", req -> {
            String log = req.get("log");
            if (!log.equals("Y") && !log.equals("N")) {
                return StubBackend.fail("log must be Y or N");
            }
            JsonObject row = new JsonObject();
            row.addProperty("log", log);
            store.table("api_logs").put(req.get("customer_id"), row);
            return StubBackend.ok();
        });

        // APP_URL a=extended_menu: the menu items of the seed by id.
        b.on("/api/app", "extended_menu", req -> {
            return StubBackend.ok("menu", b.urls(store.seed("start").getAsJsonObject("menu")));
        });
    }

    private static JsonObject device(StubBackend.Request req, String id) {
        JsonObject d = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().equals("a")) {
                d.addProperty(e.getKey(), e.getValue());
            }
        }
        d.addProperty("device_id", id);
        return d;
    }
}
