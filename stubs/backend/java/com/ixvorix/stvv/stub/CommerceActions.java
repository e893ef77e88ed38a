// Stub backend: stands in for the club's API server. The calls of ticket, season ticket and parking sales, orders and payments (TICKETS_URL, PARKING_URL, ORDER_URL, STRIPE_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Matches: the matches area's (stub/match.json through MatchActions); a match is on sale while its "tickets" flag is
 * set and it has not kicked off (as the schedule's ticketing_available says).
 * Seed: stub/commerce.json (stand sections and prices, parking and the matches it is sold for, season tickets, iDEAL
 * banks).
 * Customers: table "customers" (a customer is verified for iDIN when its record has "idin_verified": true).
 * State: table "orders" (by order id: order_guid, customer_id, kind ticketing|parking|season, key (the match id or
 * season page), status open|paid|cancelled, tickets, method, charge, paid_by), table "stripe_customers" (by customer
 * id: the saved card: stripe_customer_id, card_brand, card_last4) and table "sources" (by source id: the iDEAL and
 * Bancontact payments of an order, made by {@link #bankSource}).
 * <p>
 * Orders are made on the sale pages (/pages/tickets|parking|season/...), which end at the checkout URL the app
 * intercepts (checkout.php?order_guid=...). The charge actions stand for the payment provider: a card charge answers
 * unpaid and a bank source stays pending until a test calls {@link #setPaid}.
 */
public class CommerceActions {

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("commerce");

        // ORDER_URL a=mobile_allow_purchase: may the customer buy (logged in, iDIN verified where the club asks it).
        b.on("/api/order", "mobile_allow_purchase", req -> {
            JsonObject c = customer(store, req.get("customer_id"));
            boolean idin = seed(store).get("idin_enabled").getAsBoolean();
            JsonObject reply = StubBackend.ok();
            reply.addProperty("login_required", c == null);
            reply.addProperty("idin_enabled", idin);
            reply.addProperty("verified", c != null && verified(store, c));
            if (c == null) {
                reply.addProperty("message", "Log in to buy tickets.");
            } else if (!verified(store, c)) {
                reply.addProperty("message", "Verify your identity with iDIN before you buy tickets.");
                reply.addProperty("button_text", "Verify with iDIN");
                reply.addProperty("idin_url", b.base() + "/pages/idin?return_url=" + req.get("return_url"));
            }
            return reply;
        });

        // TICKETS_URL a=season_sales_open / a=ticket_sales_open: whether the season or a match is on sale.
        b.on("/api/tickets", "season_sales_open", req -> {
            JsonObject season = seed(store).getAsJsonObject("season");
            JsonObject reply = StubBackend.ok();
            reply.addProperty("open", String.valueOf(season.get("open").getAsBoolean()));
            reply.addProperty("button_text", str(season, "button_text"));
            return reply;
        });
        b.on("/api/tickets", "ticket_sales_open", req -> {
            JsonObject reply = StubBackend.ok();
            reply.addProperty("open", String.valueOf(onSale(match(store, req.get("match_id")))));
            return reply;
        });

        // CRM_URL a=get_webviews: the sale pages of a match for this customer and the match they show.
        b.on("/api/crm", "get_webviews", req -> {
            JsonObject c = customer(store, req.get("customer_id"));
            if (c == null || !str(c, "sro_id").equals(req.get("sro_id"))) {
                return StubBackend.fail("Unknown customer");
            }
            if (!verified(store, c)) {
                return StubBackend.fail("Verify your identity with iDIN first");
            }
            JsonObject m = match(store, req.get("match_id"));
            if (m == null) {
                return StubBackend.fail("Unknown match");
            }
            String q = "?match_id=" + req.get("match_id") + "&sro_id=" + req.get("sro_id");
            JsonObject urls = new JsonObject();
            urls.addProperty("ticketing", onSale(m) ? b.base() + "/pages/tickets/sale" + q : "");
            urls.addProperty("parking", onSale(m) && bool(m, "parking", true) ? b.base() + "/pages/parking/sale" + q : "");
            JsonObject match = new JsonObject();
            match.addProperty("unixtime", unixtime(m));
            match.addProperty("venue", str(m, "venue"));
            match.addProperty("home_team_logo", url(b, str(m, "homeLogo")));
            match.addProperty("away_team_logo", url(b, str(m, "guestLogo")));
            JsonObject reply = StubBackend.ok();
            reply.add("urls", urls);
            reply.add("match", match);
            return reply;
        });

        // CRM_URL a=get_season_webviews: one sale page per season ticket kind while the season sale is open.
        b.on("/api/crm", "get_season_webviews", req -> {
            JsonObject c = customer(store, req.get("customer_id"));
            if (c == null || !str(c, "sro_id").equals(req.get("sro_id"))) {
                return StubBackend.fail("Unknown customer");
            }
            JsonObject season = seed(store).getAsJsonObject("season");
            JsonArray urls = new JsonArray();
            JsonArray pages = season.getAsJsonArray("pages");
            for (int i = 0; season.get("open").getAsBoolean() && i < pages.size(); i++) {
                JsonObject u = new JsonObject();
                u.addProperty("name", str(pages.get(i).getAsJsonObject(), "name"));
                u.addProperty("url", b.base() + "/pages/season/sale?page=" + i + "&sro_id=" + req.get("sro_id"));
                urls.add(u);
            }
            return StubBackend.ok("urls", urls);
        });

        // The sale pages: pick a section (or parking, or a season ticket); each pick adds a ticket to the customer's
        // open order of that sale and shows the basket with its checkout link.
        for (String kind : new String[]{"tickets", "parking", "season"}) {
            b.onPage("/pages/" + kind + "/sale", req -> salePage(b, store, kind, req, null));
            b.onPage("/pages/" + kind + "/add", req -> {
                JsonObject c = customerBySro(store, req.get("sro_id"));
                String refused = refusal(store, c, kind, req);
                if (refused != null) {
                    return page("Not on sale", "<p>" + refused + "</p>");
                }
                JsonObject order = order(store, str(c, "customer_id"), kind(kind), key(kind, req), parseInt(req.get("section")));
                return salePage(b, store, kind, req, order);
            });
        }

        // TICKETS_URL a=ticket_order_details (also for parking orders): the order at checkout and how it can be paid.
        b.on("/api/tickets", "ticket_order_details", req -> {
            JsonObject o = byGuid(store, req.get("order_guid"));
            if (o == null || !str(o, "customer_id").equals(req.get("customer_id"))) {
                return StubBackend.fail("Unknown order");
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_id", str(o, "order_id"));
            data.addProperty("order_guid", str(o, "order_guid"));
            data.addProperty("sro_user_id", str(customer(store, str(o, "customer_id")), "sro_id"));
            data.addProperty("order_price", amount(o));
            data.addProperty("order_status", str(o, "status"));
            data.addProperty("remote_match_id", str(o, "match_id"));
            data.addProperty("ticket_count", o.getAsJsonArray("tickets").size());
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("tickets")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.addProperty("sro_event_id", str(o, "match_id"));
                l.addProperty("ticket_detail", str(t, "desc"));
                seat(l, t);
                l.addProperty("ticket_cancelled", false);
                lines.add(l);
            }
            data.add("ticket_data", lines);
            data.addProperty("customer_id", str(o, "customer_id"));
            data.addProperty("remote_customer_id", str(customer(store, str(o, "customer_id")), "sro_id"));
            data.addProperty("match_id", str(o, "match_id"));
            JsonArray options = new JsonArray();
            JsonObject card = store.table("stripe_customers").get(str(o, "customer_id"));
            JsonObject stripe = new JsonObject();
            stripe.addProperty("type", "stripe");
            stripe.addProperty("stripeCustomer", card == null ? "" : str(card, "stripe_customer_id"));
            stripe.addProperty("card_brand", card == null ? "" : str(card, "card_brand"));
            stripe.addProperty("card_last4", card == null ? "" : str(card, "card_last4"));
            stripe.addProperty("card_number_masked", card == null ? "" : "**** **** **** " + str(card, "card_last4"));
            options.add(stripe);
            JsonObject ideal = new JsonObject();
            ideal.addProperty("type", "ideal");
            ideal.addProperty("bank", "");
            options.add(ideal);
            JsonObject bancontact = new JsonObject();
            bancontact.addProperty("type", "bancontact");
            options.add(bancontact);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("process_payment", str(o, "status").equals("open"));
            reply.add("data", data);
            reply.add("payment_options", options);
            return reply;
        });

        // CRM_URL a=prepare_and_validate_transaction: the gate before any payment of an order.
        b.on("/api/crm", "prepare_and_validate_transaction", req -> {
            JsonObject o = store.table("orders").get(req.get("transaction_id"));
            JsonObject c = customer(store, req.get("customer_id"));
            if (o == null || c == null || !str(o, "customer_id").equals(req.get("customer_id"))) {
                return StubBackend.fail("Unknown order");
            }
            if (!str(o, "status").equals("open")) {
                return StubBackend.fail(str(o, "status").equals("paid") ? "This order is already paid." : "This order was cancelled.");
            }
            if (str(o, "kind").equals("season") != req.get("season").equals("Y")) {
                return StubBackend.fail("Unknown order");
            }
            if (!verified(store, c)) {
                return StubBackend.fail("Verify your identity with iDIN first.");
            }
            JsonObject reply = StubBackend.ok();
            reply.addProperty("transaction_id", str(o, "order_id"));
            return reply;
        });

        // TICKETS_URL / PARKING_URL a=ticket_order_transaction / parking_order_transaction: the paid order's receipt.
        b.on("/api/tickets", "ticket_order_transaction", req -> receipt(store, req, "ticketing"));
        b.on("/api/parking", "parking_order_transaction", req -> receipt(store, req, "parking"));

        // The charges (TICKETS_URL for tickets and season tickets, PARKING_URL for parking).
        for (String path : new String[]{"/api/tickets", "/api/parking"}) {
            // a=stripe_payment: a card charge of the order, by the saved Stripe customer or a new card's token.
            b.on(path, "stripe_payment", req -> {
                JsonObject o = payable(store, path, req);
                if (o == null) {
                    return StubBackend.fail("Unknown order");
                }
                JsonObject card = store.table("stripe_customers").get(str(o, "customer_id"));
                if (!req.get("stripeCustomer").isEmpty()) {
                    if (card == null || !req.get("stripeCustomer").equals(str(card, "stripe_customer_id"))) {
                        return StubBackend.fail("Unknown card.");
                    }
                    o.addProperty("method", str(card, "card_brand"));
                } else if (req.get("stripeToken").isEmpty()) {
                    return StubBackend.fail("No card given.");
                } else {
                    o.addProperty("method", "stripe");
                }
                if (!str(o, "charge").equals("paid")) {
                    return StubBackend.fail("The card payment was not completed.");
                }
                markPaid(o, str(o, "method"));
                JsonObject reply = StubBackend.ok();
                if (card != null) {
                    reply.addProperty("stripe_customer_id", str(card, "stripe_customer_id"));
                    reply.addProperty("last4", str(card, "card_last4"));
                }
                return reply;
            });
            // a=ideal_payment / a=bancontact_payment: charges a bank source the customer approved (chargeable).
            for (String method : new String[]{"ideal", "bancontact"}) {
                b.on(path, method + "_payment", req -> {
                    JsonObject o = payable(store, path, req);
                    JsonObject s = store.table("sources").get(req.get("stripeSource"));
                    if (o == null || s == null || !str(s, "order_id").equals(str(o, "order_id")) || !str(s, "method").equals(method)) {
                        return StubBackend.fail("Unknown payment.");
                    }
                    if (!str(s, "status").equals("chargeable")) {
                        return StubBackend.fail("The bank payment was not completed.");
                    }
                    s.addProperty("status", "consumed");
                    markPaid(o, method);
                    return StubBackend.ok();
                });
            }
        }

        // STRIPE_URL a=get_ideal_banks: the banks a customer can pick for iDEAL.
        b.on("/api/stripe", "get_ideal_banks", req -> {
            return StubBackend.ok("banks", seed(store).get("banks").deepCopy());
        });

        // STRIPE_URL a=check_source_status: the status of a bank payment (pending until the customer's bank approves).
        b.on("/api/stripe", "check_source_status", req -> {
            JsonObject s = store.table("sources").get(req.get("source"));
            if (s == null || !str(s, "client_secret").equals(req.get("client_secret"))
                    || !str(s, "customer_id").equals(req.get("customer_id"))) {
                return StubBackend.fail("Unknown payment.");
            }
            JsonObject reply = StubBackend.ok();
            reply.addProperty("status", str(s, "status"));
            return reply;
        });

        // ORDER_URL a=cancel_order: cancels an unpaid order of the customer.
        b.on("/api/order", "cancel_order", req -> {
            JsonObject o = store.table("orders").get(req.get("order_id"));
            String kind = req.get("season").equals("Y") ? "season" : req.get("order_type");
            if (o == null || !str(o, "customer_id").equals(req.get("customer_id")) || !str(o, "kind").equals(kind)) {
                return StubBackend.fail("Unknown order");
            }
            if (!str(o, "status").equals("open")) {
                return StubBackend.fail("Only an unpaid order can be cancelled.");
            }
            o.addProperty("status", "cancelled");
            for (JsonObject s : store.table("sources").values()) {
                if (str(s, "order_id").equals(str(o, "order_id")) && !str(s, "status").equals("consumed")) {
                    s.addProperty("status", "canceled");
                }
            }
            JsonObject reply = StubBackend.ok();
            reply.addProperty("cancelled", "true");
            return reply;
        });

        // ORDER_URL a=get_active_orders / a=get_past_orders: the customer's match and parking orders, by whether the
        // match is still to come (open, soonest first) or played (past, latest first).
        b.on("/api/order", "get_active_orders", req -> orders(b, store, req.get("customer_id"), true));
        b.on("/api/order", "get_past_orders", req -> orders(b, store, req.get("customer_id"), false));

        // ORDER_URL a=get_season_tickets: the customer's paid season tickets.
        b.on("/api/order", "get_season_tickets", req -> {
            JsonObject c = customer(store, req.get("customer_id"));
            JsonObject season = seed(store).getAsJsonObject("season");
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("orders").values()) {
                if (c == null || !str(o, "customer_id").equals(req.get("customer_id")) || !str(o, "kind").equals("season")
                        || !str(o, "status").equals("paid")) {
                    continue;
                }
                JsonObject page = season.getAsJsonArray("pages").get(parseInt(str(o, "key"))).getAsJsonObject();
                JsonObject r = listed(store, o, c);
                r.addProperty("order_id", Integer.parseInt(str(o, "order_id")));
                r.addProperty("remote_serie_id", str(season, "serie_id"));
                r.addProperty("scannable", true);
                r.addProperty("subscription_name", str(page, "subscription_name"));
                list.add(r);
            }
            return StubBackend.ok("orders", list);
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Calls only a test makes.

    /**
     * The payment provider reports the customer's payment of the order done (what a test alone may decide): the next
     * card charge of the order goes through, and its pending bank payments become chargeable. Returns the order, or
     * null when it is not open.
     */
    public static JsonObject setPaid(StubBackend b, String orderId) {
        synchronized (b.store()) {
            JsonObject o = b.store().table("orders").get(orderId);
            if (o == null || !str(o, "status").equals("open")) {
                return null;
            }
            o.addProperty("charge", "paid");
            for (JsonObject s : b.store().table("sources").values()) {
                if (str(s, "order_id").equals(orderId) && str(s, "status").equals("pending")) {
                    s.addProperty("status", "chargeable");
                }
            }
            return o;
        }
    }

    /**
     * Stands for Stripe's server, which can't be had: the iDEAL or Bancontact source ("ideal" / "bancontact") that
     * Stripe makes for the order when the app asks for one, pending until the customer's bank approves. Returns the
     * source with its id and client_secret.
     */
    public static JsonObject bankSource(StubBackend b, String orderId, String method) {
        // A source made here stays pending until setPaid turns it chargeable. With Stripe, an
        // iDEAL or Bancontact source becomes chargeable once the customer authorizes the payment
        // at their bank, with no call from the merchant.
        synchronized (b.store()) {
            JsonObject o = b.store().table("orders").get(orderId);
            JsonObject s = new JsonObject();
            // The id here is "src_" followed by a running counter from the store. Stripe gives
            // each source a random id after that prefix.
            s.addProperty("source", "src_" + b.store().nextId("sources"));
            s.addProperty("client_secret", "src_client_secret_" + UUID.randomUUID().toString().replace("-", ""));
            s.addProperty("order_id", orderId);
            s.addProperty("customer_id", str(o, "customer_id"));
            s.addProperty("method", method);
            s.addProperty("status", "pending");
            o.addProperty("method", method);
            b.store().table("sources").put(str(s, "source"), s);
            return s;
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    /**
     * Adds one ticket of a sale (kind ticketing|parking|season; key: the match id, or the season page index) to the
     * customer's open order of that sale, or to a new order. The sale pages check first whether it is on sale.
     */
    public static JsonObject order(StubStore store, String customerId, String kind, String key, int section) {
        JsonObject o = null;
        for (JsonObject x : store.table("orders").values()) {
            if (str(x, "customer_id").equals(customerId) && str(x, "kind").equals(kind) && str(x, "key").equals(key)
                    && str(x, "status").equals("open")) {
                o = x;
            }
        }
        if (o == null) {
            o = new JsonObject();
            String id = store.nextId("orders");
            o.addProperty("order_id", id);
            o.addProperty("order_guid", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("customer_id", customerId);
            o.addProperty("kind", kind);
            o.addProperty("key", key);
            o.addProperty("match_id", kind.equals("season") ? "" : key);
            o.addProperty("status", "open");
            o.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            o.add("tickets", new JsonArray());
            store.table("orders").put(id, o);
        }
        JsonObject seed = seed(store);
        JsonObject t = new JsonObject();
        if (kind.equals("parking")) {
            JsonObject p = seed.getAsJsonObject("parking");
            t.addProperty("desc", str(p, "desc"));
            t.addProperty("price", p.get("price").getAsDouble());
        } else {
            JsonObject s = kind.equals("season") ? seed.getAsJsonObject("season").getAsJsonArray("pages").get(parseInt(key)).getAsJsonObject()
                    : seed.getAsJsonArray("sections").get(section).getAsJsonObject();
            // Seats are given in order per section of the sale: 20 a row.
            int taken = 0;
            for (JsonObject x : store.table("orders").values()) {
                if (str(x, "kind").equals(kind) && str(x, "key").equals(key) && !str(x, "status").equals("cancelled")) {
                    for (JsonElement e : x.getAsJsonArray("tickets")) {
                        if (str(e.getAsJsonObject(), "section").equals(str(s, "section"))) taken++;
                    }
                }
            }
            t.addProperty("desc", str(s, "section") + ", entrance " + str(s, "entrance"));
            t.addProperty("section", str(s, "section"));
            t.addProperty("entrance", str(s, "entrance"));
            t.addProperty("row", String.valueOf(taken / 20 + 1));
            t.addProperty("seat", String.valueOf(taken % 20 + 1));
            t.addProperty("price", s.get("price").getAsDouble());
            if (kind.equals("season")) {
                t.addProperty("card_serial", String.format(Locale.ROOT, "SC%06d", Integer.parseInt(str(o, "order_id"))));
            }
        }
        o.getAsJsonArray("tickets").add(t);
        return o;
    }

    private static String salePage(StubBackend b, StubStore store, String kind, StubBackend.Request req, JsonObject basket) {
        JsonObject c = customerBySro(store, req.get("sro_id"));
        String refused = refusal(store, c, kind, req);
        if (refused != null) {
            return page("Not on sale", "<p>" + refused + "</p>");
        }
        JsonObject seed = seed(store);
        String q = "sro_id=" + req.get("sro_id") + (kind.equals("season") ? "&page=" + req.get("page") : "&match_id=" + req.get("match_id"));
        StringBuilder body = new StringBuilder();
        String title;
        if (kind.equals("season")) {
            JsonObject p = seed.getAsJsonObject("season").getAsJsonArray("pages").get(parseInt(req.get("page"))).getAsJsonObject();
            title = str(p, "name");
            body.append("<p><a href=\"").append(b.base()).append("/pages/season/add?").append(q).append("\">Add a season ticket, ")
                    .append(str(p, "section")).append(": EUR ").append(price(p.get("price").getAsDouble())).append("</a></p>");
        } else {
            JsonObject m = match(store, req.get("match_id"));
            title = (kind.equals("parking") ? "Parking: " : "Tickets: ") + str(m, "homeName") + " - " + str(m, "guestName");
            if (kind.equals("parking")) {
                JsonObject p = seed.getAsJsonObject("parking");
                body.append("<p><a href=\"").append(b.base()).append("/pages/parking/add?").append(q).append("\">Add ")
                        .append(str(p, "desc")).append(": EUR ").append(price(p.get("price").getAsDouble())).append("</a></p>");
            } else {
                JsonArray sections = seed.getAsJsonArray("sections");
                for (int i = 0; i < sections.size(); i++) {
                    JsonObject s = sections.get(i).getAsJsonObject();
                    body.append("<p><a href=\"").append(b.base()).append("/pages/tickets/add?").append(q).append("&section=").append(i)
                            .append("\">Add a ticket, ").append(str(s, "section")).append(": EUR ").append(price(s.get("price").getAsDouble()))
                            .append("</a></p>");
                }
            }
        }
        if (basket == null) {
            // Coming back to add more shows the customer's open order of this sale.
            for (JsonObject x : store.table("orders").values()) {
                if (str(x, "customer_id").equals(str(c, "customer_id")) && str(x, "kind").equals(kind(kind))
                        && str(x, "key").equals(key(kind, req)) && str(x, "status").equals("open")) {
                    basket = x;
                }
            }
        }
        if (basket != null) {
            body.append("<p>In your basket: ").append(basket.getAsJsonArray("tickets").size()).append(", EUR ")
                    .append(price(amount(basket))).append("</p><p><a href=\"").append(b.base()).append("/pages/").append(kind)
                    .append("/checkout.php?order_guid=").append(str(basket, "order_guid")).append("\">Checkout</a></p>");
        }
        return page(title, body.toString());
    }

    /** The order is paid (paid_by: the card brand, stripe, ideal or bancontact) and its tickets get their barcodes. */
    private static void markPaid(JsonObject o, String paidBy) {
        o.addProperty("status", "paid");
        o.addProperty("paid_by", paidBy.isEmpty() ? "stripe" : paidBy);
        JsonArray tickets = o.getAsJsonArray("tickets");
        for (int i = 0; i < tickets.size(); i++) {
            tickets.get(i).getAsJsonObject().addProperty("barcode",
                    String.format(Locale.ROOT, "%08d%04d", Integer.parseInt(str(o, "order_id")), i + 1));
        }
    }

    /** Why the customer can't buy on this sale page, or null. */
    private static String refusal(StubStore store, JsonObject c, String kind, StubBackend.Request req) {
        if (c == null) {
            return "Unknown customer.";
        }
        if (!verified(store, c)) {
            return "Verify your identity with iDIN first.";
        }
        if (kind.equals("season")) {
            JsonObject season = seed(store).getAsJsonObject("season");
            int page = parseInt(req.get("page"));
            return season.get("open").getAsBoolean() && page >= 0 && page < season.getAsJsonArray("pages").size() ? null : "The season ticket sale is closed.";
        }
        JsonObject m = match(store, req.get("match_id"));
        if (!onSale(m) || (kind.equals("parking") && !bool(m, "parking", true))) {
            return "This sale is closed.";
        }
        if (kind.equals("tickets") && req.path.endsWith("/add") && (parseInt(req.get("section")) < 0 || parseInt(req.get("section")) >= seed(store).getAsJsonArray("sections").size())) {
            return "Unknown section.";
        }
        return null;
    }

    private static String kind(String pageKind) {
        return pageKind.equals("tickets") ? "ticketing" : pageKind;
    }

    private static String key(String pageKind, StubBackend.Request req) {
        return pageKind.equals("season") ? req.get("page") : req.get("match_id");
    }

    /** The customer's open (still to pay) order a charge on this path may pay: parking on PARKING_URL, the rest on TICKETS_URL. */
    private static JsonObject payable(StubStore store, String path, StubBackend.Request req) {
        JsonObject o = store.table("orders").get(req.get("order_id"));
        if (o == null || !str(o, "customer_id").equals(req.get("customer_id")) || !str(o, "status").equals("open")) {
            return null;
        }
        boolean parking = str(o, "kind").equals("parking");
        return parking == path.equals("/api/parking") && str(o, "kind").equals("season") == req.get("season").equals("Y") ? o : null;
    }

    private static JsonObject receipt(StubStore store, StubBackend.Request req, String kind) {
        JsonObject o = store.table("orders").get(req.get("transaction_id"));
        if (o == null || !str(o, "customer_id").equals(req.get("customer_id"))
                || !(str(o, "kind").equals(kind) || (kind.equals("ticketing") && str(o, "kind").equals("season")))) {
            return StubBackend.fail("Unknown order");
        }
        JsonObject data = new JsonObject();
        if (str(o, "status").equals("paid")) {
            String sro = str(customer(store, str(o, "customer_id")), "sro_id");
            JsonObject r = new JsonObject();
            r.addProperty("order_id", str(o, "order_id"));
            r.addProperty("order_guid", str(o, "order_guid"));
            r.addProperty("customer_id", str(o, "customer_id"));
            r.addProperty("remote_customer_id", sro);
            r.addProperty("match_id", str(o, "match_id"));
            r.addProperty("remote_match_id", str(o, "match_id"));
            r.addProperty("transaction_id", str(o, "order_id"));
            r.addProperty("transaction_error", "");
            r.addProperty("amount", amount(o));
            r.addProperty("ticket_count", o.getAsJsonArray("tickets").size());
            r.addProperty("paid", "Y");
            r.addProperty("paid_by", str(o, "paid_by"));
            data.add("order", r);
        } else {
            data.addProperty("order", "false");
        }
        return StubBackend.ok("data", data);
    }

    private static JsonObject orders(StubBackend b, StubStore store, String customerId, boolean open) {
        JsonObject c = customer(store, customerId);
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.table("orders").values()) {
            if (c == null || !str(o, "customer_id").equals(customerId) || str(o, "kind").equals("season") || str(o, "status").equals("cancelled")) {
                continue;
            }
            JsonObject m = match(store, str(o, "match_id"));
            // A match counts as played four hours after kick-off.
            if (m != null && (unixtime(m) + 4 * 3600 > now) == open) {
                JsonObject r = listed(store, o, c);
                boolean paid = str(o, "status").equals("paid");
                r.addProperty("match_id", str(o, "match_id"));
                r.addProperty("match_date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(unixtime(m) * 1000)));
                r.addProperty("match_competition", str(m, "gameType"));
                r.addProperty("match_venue", str(m, "venue"));
                r.addProperty("match_city", str(m, "venue_city"));
                r.addProperty("match_location", str(m, "venue") + ", " + str(m, "venue_city"));
                r.addProperty("home_team_id", 0);
                r.addProperty("home_team_name", str(m, "homeName"));
                r.addProperty("home_team_short", str(m, "homeTeamShort"));
                r.addProperty("home_team_logo", url(b, str(m, "homeLogo")));
                r.addProperty("away_team_id", 0);
                r.addProperty("away_team_name", str(m, "guestName"));
                r.addProperty("away_team_short", str(m, "guestTeamShort"));
                r.addProperty("away_team_logo", url(b, str(m, "guestLogo")));
                r.addProperty("sort_timestamp", String.valueOf(unixtime(m)));
                r.addProperty("scannable", paid && open);
                if (!paid) {
                    r.addProperty("message", "This order is not paid yet.");
                } else if (!open) {
                    r.addProperty("message", "This match has been played.");
                    r.addProperty("official_note", "Tickets of played matches are no longer valid.");
                }
                found.add(r);
            }
        }
        found.sort((x, y) -> (open ? 1 : -1) * Long.compare(Long.parseLong(str(x, "sort_timestamp")), Long.parseLong(str(y, "sort_timestamp"))));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return StubBackend.ok("orders", list);
    }

    /** A ticket's place and price, as both the order's details and the order lists give its line. */
    private static void seat(JsonObject line, JsonObject t) {
        line.addProperty("ticket_entrance", str(t, "entrance"));
        line.addProperty("ticket_section", str(t, "section"));
        line.addProperty("ticket_row", str(t, "row"));
        line.addProperty("ticket_seat", str(t, "seat"));
        line.addProperty("ticket_price", t.get("price").getAsDouble());
        line.addProperty("ticket_shipping_price", 0.0);
    }

    /** The fields an order has in the order lists, with its ticket lines. */
    private static JsonObject listed(StubStore store, JsonObject o, JsonObject c) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", str(o, "order_id"));
        r.addProperty("order_date", str(o, "order_date"));
        r.addProperty("order_amount", price(amount(o)));
        r.addProperty("order_type", str(o, "kind"));
        r.addProperty("order_ticket_count", o.getAsJsonArray("tickets").size());
        r.addProperty("order_paid_by", str(o, "paid_by"));
        r.addProperty("customer_name", str(c, "first_name") + " " + str(c, "last_name"));
        JsonArray tickets = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            l.addProperty("order_id", str(o, "order_id"));
            l.addProperty("ticket_desc", str(t, "desc"));
            seat(l, t);
            l.addProperty("ticket_cancelled", "false");
            if (t.has("barcode")) l.addProperty("barcode", str(t, "barcode"));
            if (t.has("card_serial")) l.addProperty("card_serial", str(t, "card_serial"));
            tickets.add(l);
        }
        r.add("tickets", tickets);
        return r;
    }

    // ---------------------------------------------------------------------------------------------------------

    private static JsonObject seed(StubStore store) {
        return store.seed("commerce");
    }

    private static JsonObject customer(StubStore store, String customerId) {
        return store.table("customers").get(customerId);
    }

    private static JsonObject customerBySro(StubStore store, String sroId) {
        for (JsonObject c : store.table("customers").values()) {
            if (!sroId.isEmpty() && sroId.equals(str(c, "sro_id"))) return c;
        }
        return null;
    }

    private static boolean verified(StubStore store, JsonObject c) {
        return !seed(store).get("idin_enabled").getAsBoolean() || bool(c, "idin_verified", false);
    }

    private static JsonObject byGuid(StubStore store, String guid) {
        for (JsonObject o : store.table("orders").values()) {
            if (str(o, "order_guid").equals(guid)) return o;
        }
        return null;
    }

    /**
     * The match with that id as the sales read it (schedule names: teams, logos, venue, kick-off "unixtime", on sale,
     * parking), from the matches area's seed; null when it has none.
     */
    static JsonObject match(StubStore store, String matchId) {
        JsonObject m = MatchActions.match(store, matchId);
        if (m == null) return null;
        JsonObject home = MatchActions.team(store, m, "home"), away = MatchActions.team(store, m, "away");
        JsonObject o = new JsonObject();
        o.addProperty("matchId", matchId);
        o.add("homeName", home.get("name"));
        o.add("guestName", away.get("name"));
        o.add("homeTeamShort", home.get("short"));
        o.add("guestTeamShort", away.get("short"));
        o.add("homeLogo", home.get("logo"));
        o.add("guestLogo", away.get("logo"));
        o.addProperty("gameType", MatchActions.competition(store, m));
        o.add("venue", home.get("venue"));
        o.add("venue_city", home.get("city"));
        o.addProperty("unixtime", MatchActions.ko(m));
        o.addProperty("ticketing_available", bool(m, "tickets", false));
        o.addProperty("parking", seed(store).getAsJsonObject("parking").getAsJsonArray("matches").contains(new JsonPrimitive(matchId)));
        return o;
    }

    /** Kick-off in seconds. */
    private static long unixtime(JsonObject m) {
        return m.get("unixtime").getAsLong();
    }

    private static boolean onSale(JsonObject m) {
        return m != null && bool(m, "ticketing_available", false) && unixtime(m) > System.currentTimeMillis() / 1000;
    }

    private static double amount(JsonObject o) {
        double sum = 0;
        for (JsonElement e : o.getAsJsonArray("tickets")) {
            sum += e.getAsJsonObject().get("price").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static String price(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String url(StubBackend b, String s) {
        return s.startsWith("/") ? b.base() + s : s;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean bool(JsonObject o, String key, boolean def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : def;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
