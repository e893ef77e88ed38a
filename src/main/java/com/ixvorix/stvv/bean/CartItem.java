/*
 * Holds one order line: product id and name, quantity, price, currency, and flags that tie it to a
 * combo parent or a related item. The JSON constructor reads the keys in a fixed sequence and logs
 * errors instead of throwing them, so a missing key leaves that field and every later one at its
 * default.
 */
package com.ixvorix.stvv.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem {
    private int orderId = 0;
    private int productId = 0;
    private String productName = null;
    private int qty = 0;
    private double price = 0.0;
    /**
     * Defaults to a pound sign; the JSON constructor never sets it, and only setCurrency changes
     * it.
     */
    private String currency = "£";
    private boolean comboItem = false;
    private int parentItemId = 0;
    private boolean relatedItem = false;

    public CartItem(){}

    public CartItem(JSONObject item, int orderId){
        try {
            // Set before any JSON read, so it survives when parsing fails; with a null item the
            // Exception catch logs the error and every other field keeps its default.
            setOrderId(orderId);
            setProductId(item.getInt("id"));
            setProductName(item.getString("name"));
            setQty(item.getInt("qty"));
            setPrice(item.getDouble("price"));
            // Only exactly 1 counts as true; 0 or any other integer gives false.
            setComboItem(item.getInt("combo")==1);
            // For {"id":5,"name":"Tea","qty":2,"price":1.5,"combo":0} with no parent_id, the read
            // here throws, which leaves parentItemId at 0 and relatedItem false.
            setParentItemId(item.getInt("parent_id"));
            setRelatedItem(item.getInt("related_item")==1);

        } catch (JSONException e) {
            Log.e("SCWesterlo", "CartItem: " + e.getMessage() );
        } catch (Exception e) {
            Log.e("SCWesterlo", "CartItem: " + e.getMessage() );
        }
    }


    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isComboItem() {
        return comboItem;
    }

    public void setComboItem(boolean comboItem) {
        this.comboItem = comboItem;
    }

    public int getParentItemId() {
        return parentItemId;
    }

    public void setParentItemId(int parentItemId) {
        this.parentItemId = parentItemId;
    }

    public boolean isRelatedItem() {
        return relatedItem;
    }

    public void setRelatedItem(boolean relatedItem) {
        this.relatedItem = relatedItem;
    }
}
