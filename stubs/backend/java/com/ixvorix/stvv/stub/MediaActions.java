// Stub backend: stands in for the club's API server. The calls of news, videos, gallery and social feeds (FEED_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed: stub/media.json (one item list per feed, the ads of each feed by the index of the item they stand before,
 * and the tweets of the Twitter page). State: table "feed_outages" (feeds that answer a server error, set by tests).
 */
public class MediaActions {

    private static final String[] FEEDS = {"news", "gallery", "youtube", "videos", "facebook", "instagram"};

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("media");

        // FEED_URL a=<feed>: one page of the feed's items, newest first, and the ads that fall in it.
        for (String feed : FEEDS) {
            b.on("/api/feed", feed, req -> page(b, feed, req));
        }

        // The Twitter tab's page: the club's tweets, newest first.
        b.onPage("/pages/twitter", req -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Twitter</title>"
                    + "</head><body><h1>@Westerlo</h1>");
            for (JsonElement e : store.seed("media").getAsJsonArray("tweets")) {
                JsonObject t = e.getAsJsonObject();
                html.append("<p class=\"tweet\"><b>").append(esc(t.get("name").getAsString())).append("</b> ")
                        .append(esc(t.get("text").getAsString())).append(" <i>").append(esc(t.get("created").getAsString()))
                        .append("</i></p>");
            }
            return html.append("</body></html>").toString();
        });
    }

    /** For tests: the feed answers a server error (HTTP 503) until the store is reset. */
    public static void takeDown(StubBackend b, String feed) {
        b.store().table("feed_outages").put(feed, new JsonObject());
    }

    /**
     * Paging by from/limit when both are sent, else by page/count (pages from 1; page 0 is the first). An ad's
     * position in the reply is its index in the whole list the app builds: the items before it plus the ads of
     * the earlier pages.
     */
    private static JsonObject page(StubBackend b, String feed, StubBackend.Request req) {
        if (b.store().table("feed_outages").containsKey(feed)) {
            throw new StubBackend.Refused(503, "feed unavailable");
        }
        int from;
        int limit;
        try {
            if (req.has("from") && req.has("limit")) {
                from = Integer.parseInt(req.get("from"));
                limit = Integer.parseInt(req.get("limit"));
            } else {
                limit = req.has("count") ? Integer.parseInt(req.get("count")) : 10;
                int page = req.has("page") ? Integer.parseInt(req.get("page")) : 1;
                from = (Math.max(page, 1) - 1) * limit;
            }
        } catch (NumberFormatException e) {
            return StubBackend.fail("bad paging");
        }
        if (from < 0 || limit <= 0) {
            return StubBackend.fail("bad paging");
        }

        JsonObject seed = b.store().seed("media");
        JsonArray items = seed.getAsJsonArray(feed);
        JsonArray data = new JsonArray();
        for (int i = from; i < items.size() && i < from + limit; i++) {
            data.add(b.urls(items.get(i)));
        }
        JsonObject reply = StubBackend.ok();
        reply.add("data", data);

        JsonArray feedAds = seed.getAsJsonObject("ads").getAsJsonArray(feed);
        if (feedAds != null) {
            int earlier = 0;
            for (JsonElement e : feedAds) {
                if (e.getAsJsonObject().get("position").getAsInt() < from) earlier++;
            }
            JsonArray ads = new JsonArray();
            for (JsonElement e : feedAds) {
                int position = e.getAsJsonObject().get("position").getAsInt();
                if (position >= from && position < from + data.size()) {
                    JsonObject ad = b.urls(e).getAsJsonObject();
                    ad.addProperty("position", position + earlier);
                    ads.add(ad);
                }
            }
            reply.add("ads", ads);
        }
        return reply;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
