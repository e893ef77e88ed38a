package com.ixvorix.stvv.rest.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop item of an order: quantity and description. Serializable alongside the order that holds it.
 */
public class OpenAndPastOrdersOrderItemBean implements Serializable {
    /**
     * Only int and String fields, so the item serializes along with its order.
     */
    private int item_qty = 0;
    private String item_desc = "";

    /**
     * Both keys are required; a missing one throws and the order skips the item.
     */
    public OpenAndPastOrdersOrderItemBean(JSONObject obj) throws JSONException {
        // getInt also accepts a numeric string such as "3"; anything else throws.
        item_qty = obj.getInt("item_qty");
        item_desc = obj.getString("item_desc");
    }

    public int getItem_qty() {
        return item_qty;
    }

    public String getItem_desc() {
        return item_desc;
    }
}
