// Stub backend: stands in for the club's API server. The calls of the cashless wallet, club cards, discounts and the fanshop (WALLET_URL, MERCHANDISE_URL, COUPON_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Seed: stub/wallet.json (wallet accounts with their card, anonymous ones to link; memberships, coupons and shop
 * products per customer). State: the seed's accounts (linked cards, balances), table "topups" (by transaction id)
 * and table "shop_orders" (by order id). Charges answer unpaid; only a test's own call of {@link #setTopUpPaid} or
 * {@link #setShopOrderPaid} makes one paid.
 */
public class WalletActions {

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("wallet");

        // CRM_URL a=get_customer_memberships: the customer's club cards, valid or not.
        b.on("/api/crm", "get_customer_memberships", req -> {
            customer(store, req.get("customer_id"));
            JsonArray data = new JsonArray();
            for (JsonObject m : mine(store, "memberships", req.get("customer_id"))) {
                JsonObject card = m.deepCopy();
                card.remove("customer_id");
                data.add(card);
            }
            return StubBackend.ok("data", data);
        });

        // APP_URL a=webview_url: the shop page (type shop_mobile) and the customer's coupon page (type coupon_list,
        // sid must be the customer's sro id).
        b.on("/api/app", "webview_url", req -> {
            String cid = req.get("cid");
            JsonObject c = customer(store, cid);
            String url;
            if ("shop_mobile".equals(req.get("type"))) {
                url = "/pages/shop?cid=" + cid;
            } else if ("coupon_list".equals(req.get("type"))) {
                if (sroId(c).isEmpty() || !sroId(c).equals(req.get("sid"))) {
                    return StubBackend.fail("not a CRM customer");
                }
                url = "/pages/discounts?cid=" + cid + "&sid=" + req.get("sid");
            } else {
                return StubBackend.fail("unknown type");
            }
            JsonObject reply = StubBackend.ok();
            reply.addProperty("url", b.base() + url);
            return reply;
        });

        // WALLET_URL a=all_active_accounts: the customer's accounts with their card and balance.
        b.on("/api/wallet", "all_active_accounts", req -> {
            JsonArray accounts = new JsonArray();
            if (!store.table("customers").containsKey(req.get("customer_id"))) {
                JsonObject reply = StubBackend.fail("unknown customer");
                reply.add("accounts", accounts);
                return reply;
            }
            for (JsonObject a : mine(store, "accounts", req.get("customer_id"))) {
                JsonObject card = new JsonObject();
                card.addProperty("serial", a.get("serial").getAsString());
                JsonArray cards = new JsonArray();
                cards.add(card);
                JsonObject account = new JsonObject();
                account.addProperty("account_id", a.get("account_id").getAsString());
                account.addProperty("status", "active");
                account.addProperty("balance", money(a.get("balance").getAsDouble()));
                account.addProperty("discount_percentage", "0");
                account.addProperty("no_sale", "N");
                account.addProperty("ext_id", a.get("serial").getAsString());
                account.add("card", card.deepCopy());
                account.add("cards", cards);
                accounts.add(account);
            }
            return StubBackend.ok("accounts", accounts);
        });

        // WALLET_URL a=associate_anonymous_card_to_user: links an anonymous card to the customer; a card with a
        // security code needs it ("CVC required" while it is empty).
        b.on("/api/wallet", "associate_anonymous_card_to_user", req -> {
            String cid = req.get("cid");
            customer(store, cid);
            JsonObject account = null;
            for (JsonElement e : store.seed("wallet").getAsJsonArray("accounts")) {
                if (e.getAsJsonObject().get("serial").getAsString().equalsIgnoreCase(req.get("serial").trim())) {
                    account = e.getAsJsonObject();
                }
            }
            if (account == null) {
                return StubBackend.fail("Unknown card");
            }
            if (!account.get("customer_id").getAsString().isEmpty()) {
                return StubBackend.fail("Card already linked");
            }
            String cvc = account.get("cvc").getAsString();
            if (!cvc.isEmpty() && req.get("cvc").isEmpty()) {
                return StubBackend.fail("CVC required");
            }
            if (!cvc.equals(req.get("cvc"))) {
                return StubBackend.fail("Wrong CVC");
            }
            account.addProperty("customer_id", cid);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("status", "OK");
            return reply;
        });

        // WALLET_URL a=wallet_webview: the customer's wallet page.
        b.on("/api/wallet", "wallet_webview", req -> {
            String cid = req.get("customer_id");
            if (sroId(customer(store, cid)).isEmpty()) {
                return StubBackend.fail("not a CRM customer");
            }
            JsonObject reply = StubBackend.ok();
            reply.addProperty("url", b.base() + "/pages/wallet?cid=" + cid);
            return reply;
        });

        // The wallet page: each account of the customer with its balance and top-up links.
        b.onPage("/pages/wallet", locked(store, req -> {
            String cid = req.get("cid");
            StringBuilder html = new StringBuilder("<h1>Wallet</h1>");
            for (JsonObject a : mine(store, "accounts", cid)) {
                html.append("<p>").append(a.get("serial").getAsString()).append(": &euro;")
                        .append(money(a.get("balance").getAsDouble()));
                for (int amount : new int[]{10, 25}) {
                    html.append(" <a href=\"/pages/wallet/topup?cid=").append(cid).append("&account_id=")
                            .append(a.get("account_id").getAsString()).append("&amount=").append(amount)
                            .append("\">Top up &euro;").append(amount).append("</a>");
                }
                html.append("</p>");
            }
            return page("Wallet", html.toString());
        }));

        // A top-up chosen on the wallet page: creates the unpaid top-up and moves on to the page the app hands to
        // payment (wv-source, with topup_transaction_id and cid).
        b.onPage("/pages/wallet/topup", locked(store, req -> {
            String cid = req.get("cid");
            JsonObject account = null;
            for (JsonObject a : mine(store, "accounts", cid)) {
                if (a.get("account_id").getAsString().equals(req.get("account_id"))) {
                    account = a;
                }
            }
            double amount = req.get("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(req.get("amount")) : 0;
            if (account == null || amount <= 0) {
                return page("Top-up", "<p>This top-up is not possible.</p>");
            }
            String id = store.nextId("topups");
            JsonObject topUp = new JsonObject();
            topUp.addProperty("topup_transaction_id", id);
            topUp.addProperty("customer_id", cid);
            topUp.addProperty("account_id", account.get("account_id").getAsString());
            topUp.addProperty("amount", amount);
            topUp.addProperty("paid", false);
            store.table("topups").put(id, topUp);
            return redirect("/pages/wallet/pay?wv-source=wallet&topup_transaction_id=" + id + "&cid=" + cid);
        }));

        // WALLET_URL a=get_wallet_topup_order: the customer's top-up; payable while unpaid.
        b.on("/api/wallet", "get_wallet_topup_order", req -> {
            JsonObject topUp = store.table("topups").get(req.get("topup_transaction_id"));
            if (topUp == null || !topUp.get("customer_id").getAsString().equals(req.get("customer_id"))) {
                return StubBackend.fail("unknown top-up");
            }
            JsonObject data = new JsonObject();
            data.add("amount", topUp.get("amount"));
            data.add("topup_transaction_id", topUp.get("topup_transaction_id"));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("process_payment", !topUp.get("paid").getAsBoolean());
            reply.add("data", data);
            reply.add("payment_options", paymentOptions(store, req.get("customer_id")));
            return reply;
        });

        // WALLET_URL a=stripe_topup / ideal_topup / bancontact_topup: the provider's charge of a top-up.
        for (String action : new String[]{"stripe_topup", "ideal_topup", "bancontact_topup"}) {
            b.on("/api/wallet", action, req -> charge(store.table("topups").get(req.get("transaction_id")), req));
        }

        // The shop page: the products, each bought with one link.
        b.onPage("/pages/shop", locked(store, req -> {
            StringBuilder html = new StringBuilder("<h1>Fan shop</h1>");
            for (JsonElement e : store.seed("wallet").getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                html.append("<p>").append(p.get("name").getAsString()).append(" &euro;")
                        .append(money(p.get("price").getAsDouble())).append(" <a href=\"/pages/shop/buy?cid=")
                        .append(req.get("cid")).append("&product=").append(p.get("id").getAsString())
                        .append("&qty=1\">Buy</a></p>");
            }
            return page("Fan shop", html.toString());
        }));

        // A product bought on the shop page: creates the unpaid order and moves on to the checkout page, whose
        // order_id the app hands to payment.
        b.onPage("/pages/shop/buy", locked(store, req -> {
            JsonObject product = null;
            for (JsonElement e : store.seed("wallet").getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.get("product"))) {
                    product = e.getAsJsonObject();
                }
            }
            int qty = req.get("qty").matches("\\d{1,3}") ? Integer.parseInt(req.get("qty")) : 0;
            if (product == null || qty <= 0 || !store.table("customers").containsKey(req.get("cid"))) {
                return page("Fan shop", "<p>This order is not possible.</p>");
            }
            String id = store.nextId("shop_orders");
            JsonObject line = new JsonObject();
            line.addProperty("item_detail", product.get("name").getAsString());
            line.addProperty("item_price", product.get("price").getAsDouble());
            line.addProperty("item_qty", qty);
            JsonArray lines = new JsonArray();
            lines.add(line);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", id);
            order.addProperty("order_guid", id);
            order.addProperty("customer_id", req.get("cid"));
            order.addProperty("order_price", product.get("price").getAsDouble() * qty);
            order.addProperty("order_pickup", true);
            order.addProperty("item_count", qty);
            order.add("order_data", lines);
            order.addProperty("paid", false);
            store.table("shop_orders").put(id, order);
            return redirect("/pages/shop/checkout?order_id=" + id);
        }));

        // MERCHANDISE_URL a=order_details: the customer's shop order by order_guid (PaymentActivity) or order_id.
        b.on("/api/merchandise", "order_details", req -> {
            JsonObject order = store.table("shop_orders").get(req.has("order_guid") ? req.get("order_guid") : req.get("order_id"));
            if (order == null || !order.get("customer_id").getAsString().equals(req.get("customer_id"))) {
                return StubBackend.fail("unknown order");
            }
            JsonObject data = order.deepCopy();
            data.remove("paid");
            data.addProperty("order_status", order.get("paid").getAsBoolean() ? 1 : 0);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("process_payment", !order.get("paid").getAsBoolean());
            reply.add("data", data);
            reply.add("payment_options", paymentOptions(store, req.get("customer_id")));
            return reply;
        });

        // MERCHANDISE_URL a=stripe_payment / ideal_payment / bancontact_payment: the provider's charge of a shop order.
        for (String action : new String[]{"stripe_payment", "ideal_payment", "bancontact_payment"}) {
            b.on("/api/merchandise", action, req -> charge(store.table("shop_orders").get(req.get("order_id")), req));
        }

        // COUPON_URL a=get_coupon: one of the customer's coupons, for one of the customer's cards.
        b.on("/api/coupon", "get_coupon", req -> {
            String cid = req.get("customer_id");
            customer(store, cid);
            for (JsonObject c : mine(store, "coupons", cid)) {
                if (c.get("coupon").getAsString().equalsIgnoreCase(req.get("coupon"))
                        && c.get("card_id").getAsString().equals(req.get("card_id"))) {
                    JsonObject data = c.deepCopy();
                    data.remove("customer_id");
                    return StubBackend.ok("data", data);
                }
            }
            return StubBackend.fail("unknown coupon");
        });

        // The customer's coupon page (from webview_url type coupon_list).
        b.onPage("/pages/discounts", locked(store, req -> {
            StringBuilder html = new StringBuilder("<h1>My discounts</h1>");
            JsonObject c = store.table("customers").get(req.get("cid"));
            if (c != null && !sroId(c).isEmpty() && sroId(c).equals(req.get("sid"))) {
                for (JsonObject coupon : mine(store, "coupons", req.get("cid"))) {
                    html.append("<p>").append(coupon.get("coupon").getAsString()).append(": ")
                            .append(coupon.get("description").getAsString()).append("</p>");
                }
            }
            return page("My discounts", html.toString());
        }));
    }

    /** For tests only: the provider reports the top-up paid; its amount goes onto its account. */
    public static void setTopUpPaid(StubBackend b, String transactionId) {
        synchronized (b.store()) {
            JsonObject topUp = b.store().table("topups").get(transactionId);
            if (topUp.get("paid").getAsBoolean()) {
                return;
            }
            topUp.addProperty("paid", true);
            for (JsonElement e : b.store().seed("wallet").getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("account_id").getAsString().equals(topUp.get("account_id").getAsString())) {
                    a.addProperty("balance", a.get("balance").getAsDouble() + topUp.get("amount").getAsDouble());
                }
            }
        }
    }

    /** For tests only: the provider reports the shop order paid. */
    public static void setShopOrderPaid(StubBackend b, String orderId) {
        synchronized (b.store()) {
            b.store().table("shop_orders").get(orderId).addProperty("paid", true);
        }
    }

    /** The seed's payment options; a customer's saved card (customer keys stripe_customer_id, card_last4) with stripe. */
    private static JsonArray paymentOptions(StubStore store, String customerId) {
        JsonArray options = store.seed("wallet").getAsJsonArray("payment_options").deepCopy();
        JsonObject c = store.table("customers").get(customerId);
        for (JsonElement o : options) {
            if ("stripe".equals(o.getAsJsonObject().get("type").getAsString()) && c != null && c.has("stripe_customer_id")) {
                o.getAsJsonObject().add("stripeCustomer", c.get("stripe_customer_id"));
                o.getAsJsonObject().add("card_last4", c.get("card_last4"));
            }
        }
        return options;
    }

    /** A page handler that works on the store as the actions do, one at a time. */
    private static StubBackend.Page locked(StubStore store, StubBackend.Page page) {
        return req -> {
            synchronized (store) {
                return page.handle(req);
            }
        };
    }

    /** A charge of an order or top-up of the customer: the provider has not reported it paid, so it is unpaid. */
    private static JsonObject charge(JsonObject order, StubBackend.Request req) {
        if (order == null || !order.get("customer_id").getAsString().equals(req.get("customer_id"))) {
            return StubBackend.fail("unknown order");
        }
        if (order.get("paid").getAsBoolean()) {
            return StubBackend.fail("already paid");
        }
        if (req.get("stripeCustomer").isEmpty() && req.get("stripeToken").isEmpty() && req.get("stripeSource").isEmpty()) {
            return StubBackend.fail("no payment method");
        }
        return StubBackend.fail("The payment was not completed.");
    }

    /** The customer of the customers table; refused when unknown. */
    private static JsonObject customer(StubStore store, String id) {
        JsonObject c = store.table("customers").get(id);
        if (c == null) {
            throw new StubBackend.Refused(404, "unknown customer");
        }
        return c;
    }

    private static String sroId(JsonObject customer) {
        return customer.has("sro_id") && !customer.get("sro_id").isJsonNull() ? customer.get("sro_id").getAsString() : "";
    }

    /** The records of a seed list that belong to the customer. */
    private static java.util.List<JsonObject> mine(StubStore store, String list, String customerId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : store.seed("wallet").getAsJsonArray(list)) {
            if (!customerId.isEmpty() && e.getAsJsonObject().get("customer_id").getAsString().equals(customerId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>";
    }

    /** A page that moves the web view on to another page of this server. */
    private static String redirect(String path) {
        String url = path.replace("&", "&amp;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0; url=" + url
                + "\"><title>Continue</title></head><body><a href=\"" + url + "\">Continue</a></body></html>";
    }
}
