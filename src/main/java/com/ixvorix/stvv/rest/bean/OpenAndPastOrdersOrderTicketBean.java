/*
 * Holds one ticket of an order and fills itself from a JSONObject, the form
 * OpenAndPastOrdersOrderBean uses when it reads its tickets array. Required keys are read directly
 * and optional ones only when present. Any exception is logged rather than thrown, so a ticket
 * whose parse failed keeps defaults for every field not yet reached.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAndPastOrdersOrderTicketBean implements Serializable {
    private String order_id = "";
    private String ticket_desc = "";
    private String ticket_entrance = "";
    private String ticket_section = "";
    private String ticket_row = "";
    private String ticket_seat = "";
    private double ticket_price = 0;
    private double ticket_shipping_price = 0;
    /**
     * Defaults to "N" for tickets built without JSON; the JSON constructor overwrites it from the
     * required ticket_cancelled key when it gets that far.
     */
    private String ticket_cancelled = "N";
    private String barcode = "";

    public OpenAndPastOrdersOrderTicketBean() {

    }

    /**
     * Order matters: a missing ticket_price, say, stops parsing there, leaving shipping price at
     * 0, ticket_cancelled at "N" and barcode empty, while order_id and ticket_desc are already
     * set.
     */
    public OpenAndPastOrdersOrderTicketBean(JSONObject obj) {
        try {
            setOrder_id(obj.getString("order_id"));
            setTicket_desc(obj.getString("ticket_desc"));
            if (obj.has("ticket_entrance")) {
                setTicket_entrance(obj.getString("ticket_entrance"));
            }
            if (obj.has("ticket_section")) {
                setTicket_section(obj.getString("ticket_section"));
            }
            if (obj.has("ticket_row")) {
                setTicket_row(obj.getString("ticket_row"));
            }
            if (obj.has("ticket_seat")) {
                setTicket_seat(obj.getString("ticket_seat"));
            }
            setTicket_price(obj.getDouble("ticket_price"));
            // Shipping price is read only when the key exists and its text is not "null";
            // otherwise it stays 0, so getDouble never meets that text.
            if (obj.has("ticket_shipping_price") &&obj.get("ticket_shipping_price") != null && obj.getString("ticket_shipping_price") != null && !"null".equals(obj.getString("ticket_shipping_price"))) {
                setTicket_shipping_price(obj.getDouble("ticket_shipping_price"));
            }
            setTicket_cancelled(obj.getString("ticket_cancelled"));
            if (obj.has("barcode")) {
                setBarcode(obj.getString("barcode"));
            }
        } catch (JSONException e) {
            Log.e("ClubApp", "OpenAndPastOrdersOrderTicketBean: " + e.getMessage());
        } catch (Exception e) {
            // The broad catch means this constructor never throws, so the order bean's per-ticket
            // catch does not see failures from here.
            Log.e("ClubApp", "OpenAndPastOrdersOrderTicketBean: " + e.getMessage());
        }
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTicket_desc() {
        return ticket_desc;
    }

    public void setTicket_desc(String ticket_desc) {
        this.ticket_desc = ticket_desc;
    }

    public String getTicket_entrance() {
        return ticket_entrance;
    }

    public void setTicket_entrance(String ticket_entrance) {
        this.ticket_entrance = ticket_entrance;
    }

    public String getTicket_section() {
        return ticket_section;
    }

    public void setTicket_section(String ticket_section) {
        this.ticket_section = ticket_section;
    }

    public String getTicket_row() {
        return ticket_row;
    }

    public void setTicket_row(String ticket_row) {
        this.ticket_row = ticket_row;
    }

    public String getTicket_seat() {
        return ticket_seat;
    }

    public void setTicket_seat(String ticket_seat) {
        this.ticket_seat = ticket_seat;
    }

    public double getTicket_price() {
        return ticket_price;
    }

    public void setTicket_price(double ticket_price) {
        this.ticket_price = ticket_price;
    }

    public double getTicket_shipping_price() {
        return ticket_shipping_price;
    }

    public void setTicket_shipping_price(double ticket_shipping_price) {
        this.ticket_shipping_price = ticket_shipping_price;
    }

    public String getTicket_cancelled() {
        return ticket_cancelled;
    }

    public void setTicket_cancelled(String ticket_cancelled) {
        this.ticket_cancelled = ticket_cancelled;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
