/*
 * Builds an order from a JSON object: header fields, optional payment fields, and a list of
 * CartItem lines from the items array, each tagged with the order's id. Required keys are read in
 * sequence inside one try. The first missing or mistyped key logs an error and leaves that field
 * and every later one at its default, while fields already read keep their values. A no-arg
 * constructor, setters and addProduct let callers assemble an order by hand instead.
 */
package com.ixvorix.stvv.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBean {
    private int orderId = 0;
    private String orderNumber = "";
    private double orderTotal = 0.0;
    private double serviceFee = 0.0;
    private boolean delivery = false;
    private String deliveryType = "";
    /**
     * Stays null unless the JSON constructor reaches the datetime key.
     */
    private String created = null;
    /**
     * Starts as "new"; the JSON constructor overwrites it from the status key.
     */
    private String orderStatus = "new";
    private int blockId = 0;
    private int venueId = 0;
    private String matchId = "";
    private String venueName = "";
    private String sectionName = "";
    private ArrayList<CartItem> products = new ArrayList<>();
    /**
     * Defaults to true, so an order whose JSON lacks the paid key, or one built with the no-arg
     * constructor, counts as paid.
     */
    private boolean paid = true;
    /**
     * Keeps this default unless the JSON has a paid_by key.
     */
    private String paidBy = "stripe";

    public OrderBean(){}

    public OrderBean(JSONObject order){
        try {
            setOrderId(order.getInt("id"));
            setOrderNumber(order.getString("number"));
            setOrderTotal(order.getDouble("amount"));
            setServiceFee(order.getDouble("service_fee"));
            // Only "Y" in either case gives true; "N", "yes" or an empty string give false. A
            // missing key throws here and ends parsing.
            setDelivery("Y".equalsIgnoreCase(order.getString("delivery")));
            setDeliveryType(order.getString("delivery_type"));
            setOrderStatus(order.getString("status"));
            setCreated(order.getString("datetime"));
            setBlockId(order.getInt("block_id"));
            setMatchId(order.getString("match_id"));
            setVenueId(order.getInt("venue_id"));
            setVenueName(order.getString("venue_name"));
            // Optional keys are checked with has(), so when one is absent the default stays and
            // the remaining fields are still read.
            if(order.has("section_name")) {
                setSectionName(order.getString("section_name"));
            }
            if(order.has("paid")) {
                setPaid("Y".equalsIgnoreCase(order.getString("paid")));
            }
            if(order.has("paid_by")) {
                setPaidBy(order.getString("paid_by"));
            }

            // Items are parsed last, so a failure in any required key above skips them and the
            // order ends with an empty product list.
            if(order.has("items")) {

                JSONArray items = order.getJSONArray("items");

                for (int j = 0; j < items.length(); j++) {

                    try {
                        // CartItem catches its own parse errors, so an item with missing keys is
                        // still added with defaults; the catch below only sees errors from
                        // fetching the element or the id.
                        CartItem cartItem = new CartItem((JSONObject)items.get(j), order.getInt("id"));
                        products.add(cartItem);

                    } catch (JSONException e) {
                        Log.e("SCWesterlo", "OrderBean: " + e.getMessage() );
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.e("SCWesterlo", "OrderBean: " + e.getMessage() );
        } catch (JSONException e) {
            Log.e("SCWesterlo", "OrderBean: " + e.getMessage() );
        }
    }

    /**
     * Appends without checking for duplicates or for a matching order id.
     */
    public void addProduct(CartItem product) {
        products.add(product);
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the live list, so changes made by the caller alter this order.
     */
    public ArrayList<CartItem> getProducts() {
        return products;
    }

    /**
     * Keeps the caller's list reference, so later addProduct calls write into that list.
     */
    public void setProducts(ArrayList<CartItem> products) {
        this.products = products;
    }

    public int getVenueId() {
        return venueId;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getBlockId() {
        return blockId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }
}
