/*
 * Mutable holder for one notification setting: a customer id, a notification type string and a
 * boolean status. The database helper's notification methods take and return it.
 */
package com.ixvorix.stvv.db.bean;

public class NotificationBean {

    private String customerId;
    private String notifType;
    private boolean status;


    /**
     * The no-argument form leaves customerId null, notifType empty and status true until the
     * setters change them.
     */
    public NotificationBean() {
        this.customerId = null;
        this.notifType = "";
        this.status = true;
    }

    public NotificationBean(String customer, String notifType, boolean status) {
        this.customerId = customer;
        this.notifType = notifType;
        this.status = status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


    public String getNotifType() {
        return notifType;
    }

    public void setNotifType(String notifType) {
        this.notifType = notifType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
