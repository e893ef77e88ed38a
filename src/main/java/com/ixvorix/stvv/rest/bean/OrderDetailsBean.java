/*
 * Holds the details of one order together with a result flag, a payment flag and a list of stored
 * payment options, as plain mutable state with no parsing or validation of its own. The outer bean
 * owns one ODData, which in turn owns a list of OrderData lines, while PaymentOption entries sit
 * beside it in a separate list. ODData, OrderData and PaymentOption are non-static inner classes,
 * so a new instance needs an enclosing bean, as in bean.new OrderData(). Every getter returns the
 * stored reference, so lists and nested objects taken from it are live and edits to them change
 * the bean.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

public class OrderDetailsBean {
    /**
     * Both flags start true, so a freshly built bean reports success and asks for payment until a
     * caller clears them.
     */
    private boolean success = true;
    private boolean process_payment = true;
    /**
     * Created eagerly so getData() is non-null on a new bean; setData(null) is accepted, and later
     * calls to getData() then return null.
     */
    private ODData data = new ODData();
    /**
     * Starts empty rather than null; setPayment_options stores the given list itself, not a copy.
     */
    private ArrayList<PaymentOption> payment_options = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isProcess_payment() {
        return process_payment;
    }

    public void setProcess_payment(boolean process_payment) {
        this.process_payment = process_payment;
    }

    public ODData getData() {
        return data;
    }

    public void setData(ODData data) {
        this.data = data;
    }

    public ArrayList<PaymentOption> getPayment_options() {
        return payment_options;
    }

    public void setPayment_options(ArrayList<PaymentOption> payment_options) {
        this.payment_options = payment_options;
    }

    /**
     * Order header: every String starts as empty text except order_id, which starts as "0", and
     * the numbers and the flag start at zero or false.
     */
    public class ODData {
        private String order_id = "0";
        private String order_guid = "";
        private String frmid = "";
        private double order_price = 0;
        private int order_status = 0;
        private boolean order_pickup = false;
        /**
         * Kept apart from order_data; nothing here keeps item_count equal to order_data.size(), so
         * the two can differ.
         */
        private int item_count = 0;
        private ArrayList<OrderData> order_data = new ArrayList<>();
        private String customer_id = "";
        private String remote_customer_id = "";

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_guid() {
            return order_guid;
        }

        public void setOrder_guid(String order_guid) {
            this.order_guid = order_guid;
        }

        public double getOrder_price() {
            return order_price;
        }

        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getItem_count() {
            return item_count;
        }

        public void setItem_count(int item_count) {
            this.item_count = item_count;
        }

        public ArrayList<OrderData> getOrder_data() {
            return order_data;
        }

        public void setOrder_data(ArrayList<OrderData> order_data) {
            this.order_data = order_data;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getRemote_customer_id() {
            return remote_customer_id;
        }

        public void setRemote_customer_id(String remote_customer_id) {
            this.remote_customer_id = remote_customer_id;
        }

        public String getFrmid() {
            return frmid;
        }

        public void setFrmid(String frmid) {
            this.frmid = frmid;
        }

        public boolean isOrder_pickup() {
            return order_pickup;
        }

        public void setOrder_pickup(boolean order_pickup) {
            this.order_pickup = order_pickup;
        }
    }

    /**
     * One order line; item_price and item_qty are stored separately and no line total is computed,
     * so a caller that needs one multiplies them, e.g. 2.5 times 3 gives 7.5.
     */
    public class OrderData {
        private String item_detail = "";
        private double item_price = 0;
        private int item_qty = 0;

        public String getItem_detail() {
            return item_detail;
        }

        public void setItem_detail(String item_detail) {
            this.item_detail = item_detail;
        }

        public double getItem_price() {
            return item_price;
        }

        public void setItem_price(double item_price) {
            this.item_price = item_price;
        }

        public int getItem_qty() {
            return item_qty;
        }

        public void setItem_qty(int item_qty) {
            this.item_qty = item_qty;
        }
    }

    /**
     * One saved payment method; all six fields are Strings defaulting to empty text, including
     * card_last4, so leading zeros such as "0042" are kept.
     */
    public class PaymentOption {
        private String type = "";
        private String stripeCustomer = "";
        private String card_brand = "";
        private String card_last4 = "";
        private String card_number_masked = "";
        private String bank = "";

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStripeCustomer() {
            return stripeCustomer;
        }

        public void setStripeCustomer(String stripeCustomer) {
            this.stripeCustomer = stripeCustomer;
        }

        public String getCard_brand() {
            return card_brand;
        }

        public void setCard_brand(String card_brand) {
            this.card_brand = card_brand;
        }

        public String getCard_last4() {
            return card_last4;
        }

        public void setCard_last4(String card_last4) {
            this.card_last4 = card_last4;
        }

        public String getCard_number_masked() {
            return card_number_masked;
        }

        public void setCard_number_masked(String card_number_masked) {
            this.card_number_masked = card_number_masked;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }
    }

}
