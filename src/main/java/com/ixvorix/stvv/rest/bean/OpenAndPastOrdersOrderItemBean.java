package com.ixvorix.stvv.rest.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop item of an order: quantity, description and price. Serializable alongside the order that holds it.
 */
public class OpenAndPastOrdersOrderItemBean implements Serializable {
    private int item_qty = 0;
    private String item_desc = "";
    private double item_price = 0;

    /**
     * Quantity and description are required; a missing one throws and the order skips the item.
     * A missing price reads as 0, as in the order details.
     */
    public OpenAndPastOrdersOrderItemBean(JSONObject obj) throws JSONException {
        item_qty = obj.getInt("item_qty");
        item_desc = obj.getString("item_desc");
        item_price = obj.optDouble("item_price", 0);
    }

    public int getItem_qty() {
        return item_qty;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public double getItem_price() {
        return item_price;
    }
}
