/*
 * Models one order, whether ticketing, parking or another type, and can build itself from a
 * JSONObject. The JSON constructor reads order_type first, because it decides which count key is
 * read and whether the match and team block is read at all. The tickets and items arrays are
 * turned element by element into OpenAndPastOrdersOrderTicketBean and
 * OpenAndPastOrdersOrderItemBean lists. Any exception is logged rather than thrown, so a caller
 * always gets an object back, possibly only partly filled, with unread fields left at their
 * defaults. getCardIcon turns the payment method text into a drawable resource id.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import com.ixvorix.stvv.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so writing an instance also writes its ticket and item lists; every object in
 * those lists must be serializable as well or writing fails.
 */
public class OpenAndPastOrdersOrderBean implements Serializable {
    /**
     * String fields start as empty text and int fields at 0, so a field the JSON never reached
     * reads as empty rather than null.
     */
    private String order_id = "";
    private String order_date = "";
    private String order_amount = "";
    private int order_ticket_count = 0;
    private int order_item_count = 0;
    private String order_paid_by = "";
    private String customer_name = "";
    private String match_id = "";
    private String match_date_time = "";
    private String match_competition = "";
    private String match_venue = "";
    private String match_city = "";
    private String match_location = "";
    private int home_team_id = 0;
    private String home_team_name = "";
    private String home_team_short = "";
    private String home_team_logo = "";
    private int away_team_id = 0;
    private String away_team_name = "";
    private String away_team_short = "";
    private String away_team_logo = "";
    /**
     * Both lists are created first in each constructor, so getTickets and getItems return a list
     * even if parsing stops early; only setTickets or setItems can make them null.
     */
    private ArrayList<OpenAndPastOrdersOrderTicketBean> tickets;
    private ArrayList<OpenAndPastOrdersOrderItemBean> items;
    /**
     * Stored as the raw text of the JSON value, not parsed, so comparing two orders by it compares
     * text.
     */
    private String sort_timestamp  = "";
    private String order_type = "";
    /**
     * Stays false unless the JSON carries a scannable key.
     */
    private boolean scannable = false;
    private String message = "";
    private String official_note = "";
    private String order_pickup = "";

    /**
     * Empty order for callers that fill it through setters; only the two lists are made, and every
     * other field keeps its declared default.
     */
    public OpenAndPastOrdersOrderBean() {
        tickets = new ArrayList<OpenAndPastOrdersOrderTicketBean>();
        items = new ArrayList<OpenAndPastOrdersOrderItemBean>();
    }

    /**
     * Reads the JSON in a fixed order inside one try: required keys use get calls, which throw
     * JSONException when a key is missing or of the wrong type, and the first such failure skips
     * every later step. For example, JSON lacking customer_name still yields id, date, amount,
     * type, count and paid_by, but no match fields, sort_timestamp, optional extras, tickets or
     * items.
     */
    public OpenAndPastOrdersOrderBean(JSONObject obj) {
        tickets = new ArrayList<OpenAndPastOrdersOrderTicketBean>();
        items = new ArrayList<OpenAndPastOrdersOrderItemBean>();

        try {
            setOrder_id(obj.getString("order_id"));
            setOrder_date(obj.getString("order_date"));
            setOrder_amount(obj.getString("order_amount"));
            // order_type has to be set before the branches below, which read it back through
            // getOrder_type.
            setOrder_type(obj.getString("order_type"));
            // Ticketing and parking orders, matched ignoring case, take order_ticket_count; any
            // other type, a null one included, takes order_item_count, so this constructor fills
            // only one of the two counts and the other stays 0.
            if (getOrder_type() != null && (getOrder_type().equalsIgnoreCase("ticketing"))) {
                setOrder_ticket_count(obj.getInt("order_ticket_count"));
            } else if (getOrder_type() != null && (getOrder_type().equalsIgnoreCase("parking"))) {
                setOrder_ticket_count(obj.getInt("order_ticket_count"));
            }  else {
                setOrder_item_count(obj.getInt("order_item_count"));
            }
            setOrder_paid_by(obj.getString("order_paid_by"));
            setCustomer_name(obj.getString("customer_name"));
            // The match and team block is read only for the same two types; for other orders these
            // keys may be absent without failing, and the fields stay empty strings and 0.
            if (getOrder_type() != null && (getOrder_type().equalsIgnoreCase("ticketing") || getOrder_type().equalsIgnoreCase("parking"))) {
                setMatch_id(obj.getString("match_id"));
                setMatch_date_time(obj.getString("match_date_time"));
                setMatch_competition(obj.getString("match_competition"));
                setMatch_venue(obj.getString("match_venue"));
                setMatch_city(obj.getString("match_city"));
                setMatch_location(obj.getString("match_location"));
                setHome_team_id(obj.getInt("home_team_id"));
                setHome_team_name(obj.getString("home_team_name"));
                setHome_team_short(obj.getString("home_team_short"));
                setHome_team_logo(obj.getString("home_team_logo"));
                setAway_team_id(obj.getInt("away_team_id"));
                setAway_team_name(obj.getString("away_team_name"));
                setAway_team_short(obj.getString("away_team_short"));
                setAway_team_logo(obj.getString("away_team_logo"));
            }
            // Required for every type, so JSON without sort_timestamp ends parsing here, before
            // the optional fields and both lists.
            setSort_timestamp(obj.getString("sort_timestamp"));
            // From here on each key is optional and is read only when has() finds it, so a missing
            // one keeps its default instead of ending the parse.
            if (obj.has("scannable")) {
                setScannable(obj.getBoolean("scannable"));
            }
            if (obj.has("message")) {
                setMessage(obj.getString("message"));
            }
            if (obj.has("official_note")) {
                setOfficial_note(obj.getString("official_note"));
            }
            if (obj.has("order_pickup")) {
                setOrder_pickup(obj.getString("order_pickup"));
            }
            // Each element is converted inside its own try, so a JSONException for one ticket is
            // logged and that ticket alone is left out; the list keeps the array order of the
            // rest.
            if (obj.has("tickets")) {
                JSONArray jsonArray = obj.getJSONArray("tickets");
                for (int i=0; i<jsonArray.length(); i++) {
                    try {
                        OpenAndPastOrdersOrderTicketBean ticket = new OpenAndPastOrdersOrderTicketBean((JSONObject)jsonArray.get(i));
                        tickets.add(ticket);
                    } catch (JSONException e) {
                        Log.e("ClubApp", "OpenAndPastOrdersOrderTicketBean: " + e.getMessage());
                    }
                }
            }
            // Items get the same per-element handling as tickets.
            if (obj.has("items")) {
                JSONArray jsonArray = obj.getJSONArray("items");
                for (int i=0; i<jsonArray.length(); i++) {
                    try {
                        OpenAndPastOrdersOrderItemBean item = new OpenAndPastOrdersOrderItemBean((JSONObject)jsonArray.get(i));
                        items.add(item);
                    } catch (JSONException e) {
                        Log.e("ClubApp", "OpenAndPastOrdersOrderItemBean: " + e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("ClubApp", "OpenAndPastOrdersOrderBean: " + e.getMessage());
        } catch (Exception e) {
            // Any other exception is logged the same way, so this constructor never passes
            // failures on to its caller.
            Log.e("ClubApp", "OpenAndPastOrdersOrderBean: " + e.getMessage());
        }
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    /**
     * Every comma becomes a dot, so "12,50" is stored as "12.50"; the JSON constructor goes
     * through this setter too, so amounts read from JSON are converted the same way.
     */
    public void setOrder_amount(String order_amount) {
        // A null amount leaves the current value untouched
        if (order_amount != null) {
            this.order_amount = order_amount.replace(",", ".");
        }
    }

    public int getOrder_ticket_count() {
        return order_ticket_count;
    }

    public void setOrder_ticket_count(int order_ticket_count) {
        this.order_ticket_count = order_ticket_count;
    }

    public String getOrder_paid_by() {
        return order_paid_by;
    }

    public void setOrder_paid_by(String order_paid_by) {
        this.order_paid_by = order_paid_by;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMatch_date_time() {
        return match_date_time;
    }

    public void setMatch_date_time(String match_date_time) {
        this.match_date_time = match_date_time;
    }

    public String getMatch_competition() {
        return match_competition;
    }

    public void setMatch_competition(String match_competition) {
        this.match_competition = match_competition;
    }

    public String getMatch_venue() {
        return match_venue;
    }

    public void setMatch_venue(String match_venue) {
        this.match_venue = match_venue;
    }

    public String getMatch_city() {
        return match_city;
    }

    public void setMatch_city(String match_city) {
        this.match_city = match_city;
    }

    public String getMatch_location() {
        return match_location;
    }

    public void setMatch_location(String match_location) {
        this.match_location = match_location;
    }

    public int getHome_team_id() {
        return home_team_id;
    }

    public void setHome_team_id(int home_team_id) {
        this.home_team_id = home_team_id;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getHome_team_short() {
        return home_team_short;
    }

    public void setHome_team_short(String home_team_short) {
        this.home_team_short = home_team_short;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public void setHome_team_logo(String home_team_logo) {
        this.home_team_logo = home_team_logo;
    }

    public int getAway_team_id() {
        return away_team_id;
    }

    public void setAway_team_id(int away_team_id) {
        this.away_team_id = away_team_id;
    }

    public String getAway_team_name() { return away_team_name; }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getAway_team_short() {
        return away_team_short;
    }

    public void setAway_team_short(String away_team_short) {
        this.away_team_short = away_team_short;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public void setAway_team_logo(String away_team_logo) {
        this.away_team_logo = away_team_logo;
    }

    /**
     * Returns the list itself, so changes made by the caller show in this order.
     */
    public ArrayList<OpenAndPastOrdersOrderTicketBean> getTickets() {
        return tickets;
    }

    /**
     * Replaces the list reference; passing null makes getTickets return null.
     */
    public void setTickets(ArrayList<OpenAndPastOrdersOrderTicketBean> tickets) {
        this.tickets = tickets;
    }

    public String getSort_timestamp() {
        return sort_timestamp;
    }

    public void setSort_timestamp(String sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public ArrayList<OpenAndPastOrdersOrderItemBean> getItems() {
        return items;
    }

    /**
     * Replaces the list reference; passing null makes getItems return null.
     */
    public void setItems(ArrayList<OpenAndPastOrdersOrderItemBean> items) {
        this.items = items;
    }

    /**
     * Compares order_paid_by with six names ignoring case, calling equalsIgnoreCase on the literal
     * so a null payment method raises no error; for example "VISA" gives ic_visa. Any other value,
     * null included, falls back to the stripe drawable, the same one an explicit stripe match
     * returns.
     */
    public int getCardIcon() {
        if ("amex".equalsIgnoreCase(getOrder_paid_by())) {
            return R.drawable.ic_amex;
        } else if ("discover".equalsIgnoreCase(getOrder_paid_by())) {
            return R.drawable.ic_discover;
        } else if ("ideal".equalsIgnoreCase(getOrder_paid_by())) {
            return R.drawable.ideal;
        } else if ("mastercard".equalsIgnoreCase(getOrder_paid_by())) {
            return R.drawable.ic_mastercard;
        } else if ("stripe".equalsIgnoreCase(getOrder_paid_by())) {
            return R.drawable.stripe;
        } else if ("visa".equalsIgnoreCase(getOrder_paid_by())) {
            return R.drawable.ic_visa;
        }
        return R.drawable.stripe;
    }

    public int getOrder_item_count() {
        return order_item_count;
    }

    public void setOrder_item_count(int order_item_count) {
        this.order_item_count = order_item_count;
    }

    public boolean isScannable() {
        return scannable;
    }

    public void setScannable(boolean scannable) {
        this.scannable = scannable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOfficial_note() {
        return official_note;
    }

    public void setOfficial_note(String official_note) {
        this.official_note = official_note;
    }

    public String getOrder_pickup() {
        return order_pickup;
    }

    public void setOrder_pickup(String order_pickup) {
        this.order_pickup = order_pickup;
    }
}
