// Stub backend: stands in for the club's API server. The calls of customer accounts: register with a confirmation code, confirm, log in, password recovery, customer details and updates (CUSTOMER_URL, AUTH_URL, CRM_URL).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Seed: stub/account.json (customers that exist from the start). State: table "customers" (by customer id: email,
 * password, first_name, last_name, confirmed, sro_id and the CRM details: middle_name, initials, birthdate yyyy-MM-dd,
 * gender M/F, phone_prefix, phone, phone_id, address_id, line1, line2, city, zip, country, card_number, fb_id,
 * google_id, source), table "mails" (the e-mails the server sent: to, kind "verification" or "password_recovery",
 * code) and table "radius_users" (by RADIUS user name: password, mac, customer_id, email; the WiFi portal of
 * MoreActions checks logins against it). A registered customer gets a six-digit code by e-mail and
 * can log in once it is confirmed. Refusals come with HTTP 200, {"success":false,"error":...}, with the error codes
 * the app maps to its texts (UserUnknown, WrongPassword, ConfirmationRequired) or a plain message it shows.
 */
public class AccountActions {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The seed object the customers table was last filled from (a reset loads a new one). */
    private static JsonObject seeded;

    public static void register(StubBackend b) {
        StubStore store = b.store();
        store.seed("account");

        // CUSTOMER_URL a=crm_login (WelcomeActivity): the customer id once e-mail and password match.
        b.on("/api/customer", "crm_login", req -> {
            JsonObject c = checkLogin(store, req.get("username"), req.get("password"));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("customer_id", str(c, "customer_id"));
            return reply;
        });

        // AUTH_URL a=crm_sro_login (LoginActivity): as crm_login, and says the credentials were authenticated.
        b.on("/api/auth", "crm_sro_login", req -> {
            JsonObject c = checkLogin(store, req.get("username"), req.get("password"));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("authenticated", true);
            reply.addProperty("customer_id", str(c, "customer_id"));
            return reply;
        });

        // CUSTOMER_URL a=crm_register: a new, unconfirmed customer; the confirmation code goes out by e-mail.
        b.on("/api/customer", "crm_register", req -> {
            String email = req.get("email").trim();
            if (!EMAIL.matcher(email).matches()) return StubBackend.fail("Invalid e-mail address");
            if (!email.equals(req.get("confirm_email").trim())) return StubBackend.fail("E-mail addresses do not match");
            if (byEmail(store, email) != null) return StubBackend.fail("E-mail address already registered");
            if (req.get("first_name").isEmpty() || req.get("last_name").isEmpty()) return StubBackend.fail("Name missing");
            if (!isDate(req.get("birthdate"))) return StubBackend.fail("Invalid birthdate");
            String passError = passwordError(req.get("pass"), req.get("confirm_password"));
            if (passError != null) return StubBackend.fail(passError);

            String id = store.nextId("customers");
            JsonObject c = new JsonObject();
            c.addProperty("customer_id", id);
            c.addProperty("email", email);
            c.addProperty("password", req.get("pass"));
            c.addProperty("confirmed", false);
            c.addProperty("source", "CRM");
            c.addProperty("sro_id", "SRO" + id);
            c.addProperty("card_number", "");
            details(store, c, req.get("first_name"), req.get("middle_name"), req.get("last_name"), req.get("initials"),
                    req.get("gender"), req.get("birthdate"), req.get("phone_prefix"), req.get("phone"), "",
                    "", req.get("address_line1"), req.get("address_line2"), req.get("address_city"),
                    req.get("address_zip"), req.get("address_country"));
            customers(store).put(id, c);
            sendCode(store, c);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("customer_id", id);
            return reply;
        });

        // CUSTOMER_URL a=confirm_email: the e-mailed code confirms the account; any other code leaves it
        // unconfirmed ("Email Not Confirmed", which the app shows as a wrong code).
        b.on("/api/customer", "confirm_email", req -> {
            JsonObject c = byEmail(store, req.get("email"));
            JsonObject reply = StubBackend.ok();
            if (c != null && confirmed(c)) {
                reply.addProperty("message", "Email Already Confirmed");
            } else if (c != null && !req.get("verification_code").isEmpty()
                    && req.get("verification_code").trim().equals(str(c, "confirmation_code"))) {
                c.addProperty("confirmed", true);
                c.remove("confirmation_code");
                reply.addProperty("message", "Email Confirmed");
            } else {
                reply.addProperty("message", "Email Not Confirmed");
            }
            return reply;
        });

        // CUSTOMER_URL a=crm_resend_verificationemail: a new code by e-mail to an unconfirmed customer.
        b.on("/api/customer", "crm_resend_verificationemail", req -> {
            JsonObject c = byEmail(store, req.get("email"));
            JsonObject reply = StubBackend.ok();
            if (c == null) {
                reply.addProperty("error", "Unknown e-mail address");
            } else if (confirmed(c)) {
                reply.addProperty("error", "This e-mail address is already confirmed");
            } else {
                sendCode(store, c);
                reply.addProperty("message", "Verification e-mail sent");
            }
            return reply;
        });

        // CUSTOMER_URL a=crm_password_recovery: an e-mail with a reset code to a known customer.
        b.on("/api/customer", "crm_password_recovery", req -> {
            JsonObject c = byEmail(store, req.get("email"));
            JsonObject reply = StubBackend.ok();
            if (c == null) {
                reply.addProperty("error", "No account with this e-mail address");
            } else {
                mail(store, str(c, "email"), "password_recovery", code());
                reply.addProperty("message", "An e-mail to reset your password was sent to " + str(c, "email"));
            }
            return reply;
        });

        // CUSTOMER_URL a=crm_customer_update (cid): the personal details, phone and address of the customer.
        b.on("/api/customer", "crm_customer_update", req -> {
            JsonObject c = customers(store).get(req.get("cid"));
            if (c == null) return StubBackend.fail("UserUnknown");
            if (req.get("first_name").isEmpty() || req.get("last_name").isEmpty()) return StubBackend.fail("Name missing");
            if (!isDate(req.get("birthdate"))) return StubBackend.fail("Invalid birthdate");
            String gender = req.get("gender");
            if (!gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) return StubBackend.fail("Invalid gender");
            if (!req.get("address_id").isEmpty() && !req.get("address_id").equals(str(c, "address_id"))) {
                return StubBackend.fail("Unknown address");
            }
            if (!req.get("phone_id").isEmpty() && !req.get("phone_id").equals(str(c, "phone_id"))) {
                return StubBackend.fail("Unknown phone");
            }
            details(store, c, req.get("first_name"), req.get("middle_name"), req.get("last_name"), req.get("initials"),
                    gender, req.get("birthdate"), req.has("phone") ? req.get("phone_prefix") : str(c, "phone_prefix"),
                    req.has("phone") ? req.get("phone") : str(c, "phone"), str(c, "phone_id"), str(c, "address_id"),
                    req.get("line1"), req.get("line2"), req.get("city"), req.get("zip"), req.get("country"));
            return StubBackend.ok();
        });

        // CUSTOMER_URL a=crm_change_password (cid): needs the current password and a new one that keeps the rules.
        b.on("/api/customer", "crm_change_password", req -> {
            JsonObject c = customers(store).get(req.get("cid"));
            if (c == null) return StubBackend.fail("UserUnknown");
            if (!req.get("current_password").equals(str(c, "password"))) return StubBackend.fail("The current password is wrong");
            String passError = passwordError(req.get("new_password"), req.get("confirm_password"));
            if (passError != null) return StubBackend.fail(passError);
            c.addProperty("password", req.get("new_password"));
            return StubBackend.ok();
        });

        // CUSTOMER_URL a=update (cid; RegSuccessActivity, ProfileUpdateFragment): e-mail, names, phone and gender.
        b.on("/api/customer", "update", req -> {
            JsonObject c = customers(store).get(req.get("cid"));
            if (c == null) return StubBackend.fail("UserUnknown");
            String email = req.get("email").trim();
            if (!email.isEmpty()) {
                if (!EMAIL.matcher(email).matches()) return StubBackend.fail("Invalid e-mail address");
                JsonObject other = byEmail(store, email);
                if (other != null && other != c) return StubBackend.fail("E-mail address already registered");
                c.addProperty("email", email);
            }
            String gender = req.get("gender");
            if (!gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) return StubBackend.fail("Invalid gender");
            c.addProperty("first_name", req.get("name"));
            c.addProperty("last_name", req.get("lname"));
            c.addProperty("phone", req.get("phone"));
            c.addProperty("gender", gender);
            return StubBackend.ok();
        });

        // CUSTOMER_URL a=crm_create: sign-up through Facebook or Google (source FB / GOOGLE, by fb_id / google_id;
        // the provider vouches for the e-mail, so the account is confirmed), or the older quick register
        // (source CRM, with pass). A known social id or e-mail gets its existing customer.
        b.on("/api/customer", "crm_create", req -> {
            String source = req.get("source");
            String socialKey = source.equals("FB") ? "fb_id" : source.equals("GOOGLE") ? "google_id" : null;
            if (!source.equals("CRM") && socialKey == null) return StubBackend.fail("Unknown source");
            String email = req.get("email").trim();
            if (!email.isEmpty() && !EMAIL.matcher(email).matches()) return StubBackend.fail("Invalid e-mail address");
            JsonObject c = null;
            if (socialKey != null) {
                if (req.get(socialKey).isEmpty()) return StubBackend.fail(socialKey + " missing");
                for (JsonObject x : customers(store).values()) {
                    if (req.get(socialKey).equals(str(x, socialKey))) c = x;
                }
            } else if (req.get("pass").isEmpty()) {
                return StubBackend.fail("Password missing");
            }
            if (c == null && !email.isEmpty()) {
                c = byEmail(store, email);
                if (c != null && socialKey == null) return StubBackend.fail("E-mail address already registered");
            }
            if (c == null) {
                String id = store.nextId("customers");
                c = new JsonObject();
                c.addProperty("customer_id", id);
                c.addProperty("email", email);
                c.addProperty("password", req.get("pass"));
                c.addProperty("confirmed", true);
                c.addProperty("source", source);
                c.addProperty("sro_id", "");
                c.addProperty("card_number", "");
                details(store, c, req.get("first_name"), "", req.get("last_name"), "", req.get("gender"),
                        req.get("birthdate"), "", req.get("phone"), "", "", "", "", "", "", "");
                customers(store).put(id, c);
            }
            if (socialKey != null) c.addProperty(socialKey, req.get(socialKey));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("customer_id", str(c, "customer_id"));
            reply.addProperty("stripe_customer_id", "");
            return reply;
        });

        // CUSTOMER_URL a=create (ProfileLoginActivity, ProfileCreateActivity): the app's customer for a CRM
        // contact (crm_id) or an e-mail; a new one when neither is known.
        b.on("/api/customer", "create", req -> {
            JsonObject c = customers(store).get(req.get("crm_id"));
            if (c == null) c = byEmail(store, req.get("email"));
            if (c == null) {
                if (!EMAIL.matcher(req.get("email").trim()).matches()) return StubBackend.fail("Invalid e-mail address");
                String id = store.nextId("customers");
                c = new JsonObject();
                c.addProperty("customer_id", id);
                c.addProperty("email", req.get("email").trim());
                c.addProperty("password", req.get("pass"));
                c.addProperty("confirmed", true);
                c.addProperty("source", "APP");
                c.addProperty("sro_id", "");
                c.addProperty("card_number", "");
                details(store, c, req.get("name"), "", req.get("lname"), "", "", "", "", req.get("phone"), "", "",
                        "", "", "", "", "");
                customers(store).put(id, c);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("customer_id", str(c, "customer_id"));
            reply.addProperty("stripe_customer_id", "");
            return reply;
        });

        // CRM_URL a=customer_details (RestDataCRMCustomerDetailAsync): the customer's CRM contact.
        b.on("/api/crm", "customer_details", req -> {
            JsonObject c = customers(store).get(req.get("customer_id"));
            if (c == null) return StubBackend.fail("UserUnknown");
            JsonObject contact = new JsonObject();
            for (String key : new String[]{"customer_id", "first_name", "middle_name", "last_name", "initials",
                    "birthdate", "gender", "email", "phone_prefix", "phone", "phone_id", "address_id", "line1", "line2",
                    "city", "zip", "country", "sro_id", "card_number"}) {
                contact.addProperty(key, str(c, key));
            }
            return StubBackend.ok("contact", contact);
        });

        // CRM_URL a=is_sro_customer: whether the customer has an account in the ticketing system (SRO), and its id.
        b.on("/api/crm", "is_sro_customer", req -> {
            JsonObject c = customers(store).get(req.get("customer_id"));
            String sroId = c == null ? "" : str(c, "sro_id");
            JsonObject reply = StubBackend.ok();
            reply.addProperty("sro_customer", sroId.isEmpty() ? "false" : "true");
            reply.addProperty("sro_id", sroId);
            return reply;
        });

        // CRM_URL a=login / a=associate (ProfileLoginActivity): the CRM contact of the credentials (Gson names).
        StubBackend.Action crmLogin = req -> {
            JsonObject c = checkLogin(store, req.get("username"), req.get("password"));
            JsonObject contact = new JsonObject();
            contact.addProperty("ContactID", str(c, "customer_id"));
            contact.addProperty("EmailAddress", str(c, "email"));
            contact.addProperty("FirstName", str(c, "first_name"));
            contact.addProperty("LastName", str(c, "last_name"));
            contact.addProperty("MobileNumber", str(c, "phone_prefix") + str(c, "phone"));
            contact.addProperty("CardNumber", str(c, "card_number"));
            JsonObject reply = StubBackend.ok();
            reply.addProperty("customer_id", str(c, "customer_id"));
            reply.add("contact", contact);
            return reply;
        };
        b.on("/api/crm", "login", crmLogin);
        b.on("/api/crm", "associate", crmLogin);

        // CRM_URL a=register (ProfileCreateActivity): the older CRM registration, confirmed at once.
        b.on("/api/crm", "register", req -> {
            String email = req.get("email").trim();
            if (!EMAIL.matcher(email).matches()) return StubBackend.fail("Invalid e-mail address");
            if (byEmail(store, email) != null) return StubBackend.fail("E-mail address already registered");
            if (req.get("password").isEmpty()) return StubBackend.fail("Password missing");
            if (!req.get("birthdate").isEmpty() && !isDate(req.get("birthdate"))) return StubBackend.fail("Invalid birthdate");
            String id = store.nextId("customers");
            JsonObject c = new JsonObject();
            c.addProperty("customer_id", id);
            c.addProperty("email", email);
            c.addProperty("password", req.get("password"));
            c.addProperty("confirmed", true);
            c.addProperty("source", "CRM");
            c.addProperty("sro_id", "SRO" + id);
            c.addProperty("card_number", "");
            String gender = req.get("gender").equals("male") ? "M" : req.get("gender").equals("female") ? "F" : "";
            details(store, c, req.get("first_name"), "", req.get("last_name"), "", gender, req.get("birthdate"), "",
                    req.get("mobile"), "", "", "", "", "", "", "");
            customers(store).put(id, c);
            return StubBackend.ok();
        });

        // SAVE_RADIUS_USER_URL a=create: the RADIUS user of a customer (one each, its password renewed) or of a guest
        // device; answers its user name.
        b.on("/api/radius", "create", req -> {
            if (req.get("pass").isEmpty()) {
                return StubBackend.fail("password required");
            }
            String customer = customers(store).containsKey(req.get("customer_id")) ? req.get("customer_id") : "";
            String ruser = null;
            for (Map.Entry<String, JsonObject> e : store.table("radius_users").entrySet()) {
                if (!customer.isEmpty() && customer.equals(e.getValue().get("customer_id").getAsString())) {
                    ruser = e.getKey();
                }
            }
            if (ruser == null) {
                ruser = "ru" + store.nextId("radius_users");
            }
            JsonObject user = new JsonObject();
            user.addProperty("password", req.get("pass"));
            user.addProperty("mac", req.get("mac"));
            user.addProperty("customer_id", customer);
            user.addProperty("email", req.get("email"));
            store.table("radius_users").put(ruser, user);
            JsonObject reply = StubBackend.ok();
            reply.addProperty("ruser", ruser);
            return reply;
        });
    }

    /** The customers table, with the seed's customers in it; other areas' actions read customers through it. */
    static Map<String, JsonObject> customers(StubStore store) {
        JsonObject seed = store.seed("account");
        Map<String, JsonObject> table = store.table("customers");
        if (seeded != seed) {
            seeded = seed;
            for (JsonElement e : seed.getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                table.putIfAbsent(c.get("customer_id").getAsString(), c);
            }
        }
        return table;
    }

    /** The customer with that e-mail address (case and surrounding blanks ignored), or null. */
    static JsonObject byEmail(StubStore store, String email) {
        String e = email.trim();
        if (e.isEmpty()) return null;
        for (JsonObject c : customers(store).values()) {
            if (e.equalsIgnoreCase(str(c, "email"))) return c;
        }
        return null;
    }

    /** The customer the credentials belong to; refuses unknown e-mail, wrong password and unconfirmed account. */
    private static JsonObject checkLogin(StubStore store, String email, String password) {
        JsonObject c = byEmail(store, email);
        if (c == null) throw new StubBackend.Refused(200, "UserUnknown");
        if (password.isEmpty() || !password.equals(str(c, "password"))) throw new StubBackend.Refused(200, "WrongPassword");
        if (!confirmed(c)) throw new StubBackend.Refused(200, "ConfirmationRequired");
        return c;
    }

    private static void details(StubStore store, JsonObject c, String first, String middle, String last, String initials,
                                String gender, String birthdate, String phonePrefix, String phone, String phoneId,
                                String addressId, String line1, String line2, String city, String zip, String country) {
        c.addProperty("first_name", first);
        c.addProperty("middle_name", middle);
        c.addProperty("last_name", last);
        c.addProperty("initials", initials);
        c.addProperty("gender", gender);
        c.addProperty("birthdate", birthdate);
        c.addProperty("phone_prefix", phonePrefix);
        c.addProperty("phone", phone);
        c.addProperty("phone_id", phone.isEmpty() ? "" : phoneId.isEmpty() ? store.nextId("phones") : phoneId);
        boolean hasAddress = !(line1 + line2 + city + zip).isEmpty();
        c.addProperty("address_id", !hasAddress ? addressId : addressId.isEmpty() ? store.nextId("addresses") : addressId);
        c.addProperty("line1", line1);
        c.addProperty("line2", line2);
        c.addProperty("city", city);
        c.addProperty("zip", zip);
        c.addProperty("country", country);
    }

    /** A new confirmation code for the customer, sent by e-mail. */
    private static void sendCode(StubStore store, JsonObject c) {
        String code = code();
        c.addProperty("confirmation_code", code);
        mail(store, str(c, "email"), "verification", code);
    }

    private static void mail(StubStore store, String to, String kind, String code) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("kind", kind);
        m.addProperty("code", code);
        store.table("mails").put(store.nextId("mails"), m);
    }

    private static String code() {
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    /** Null when the password keeps the rules (6 characters or more, a digit, an upper- and a lower-case letter). */
    private static String passwordError(String pass, String confirm) {
        if (!pass.equals(confirm)) return "Passwords do not match";
        if (pass.length() < 6 || !pass.matches(".*\\d.*") || !pass.matches(".*\\p{Lu}.*") || !pass.matches(".*\\p{Ll}.*")) {
            return "The password needs 6 characters or more, a digit, an upper-case and a lower-case letter";
        }
        return null;
    }

    private static boolean isDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            return f.format(f.parse(s)).equals(s);
        } catch (ParseException e) {
            return false;
        }
    }

    private static boolean confirmed(JsonObject c) {
        return c.has("confirmed") && c.get("confirmed").getAsBoolean();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
