/*
 * Opens the app's SQLite database under the name from StadiaSettings.DB_NAME at schema version 9.
 * It hands schema creation and upgrades to four table classes: profile, order, order items and
 * notification. Every other public method is a thin pass-through: it builds a new table object and
 * forwards the caller's SQLiteDatabase. The helper therefore keeps no table state between calls.
 * The caller owns opening that database, for example through getWritableDatabase, and decides how
 * long it stays open.
 */
package com.ixvorix.stvv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvorix.stvv.bean.CartItem;
import com.ixvorix.stvv.bean.OrderBean;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class IxvoRixDatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 9;
    // Database Name
    private static final String DATABASE_NAME = StadiaSettings.DB_NAME;


    /**
     * Passing null as the CursorFactory gives SQLite's default cursors. No file is opened here;
     * the first getReadableDatabase or getWritableDatabase call opens it and runs onCreate or
     * onUpgrade as needed.
     */
    public IxvoRixDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. SQLiteOpenHelper wraps this call in a
     * transaction, so if any of the four creations throws, none of the tables is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create profile table
        ProfileTable.onCreate(db);
        // create order table
        OrderTable.onCreate(db);
        // create order items table
        OrderItemsTable.onCreate(db);
        // create notification table
        NotificationTable.onCreate(db);
    }

    /**
     * Runs when the stored version is below DATABASE_VERSION, for example oldVersion 8 and
     * newVersion 9. Each table gets both numbers and decides for itself what to alter. Raising
     * DATABASE_VERSION is what triggers these calls on existing installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // let each table handle its own upgrade
        ProfileTable.onUpgrade(db, oldVersion, newVersion);
        OrderTable.onUpgrade(db, oldVersion, newVersion);
        OrderItemsTable.onUpgrade(db, oldVersion, newVersion);
        NotificationTable.onUpgrade(db, oldVersion, newVersion);
    }

    /** Profile Table  **/

    // insert profile bean
    public int addProfile(SQLiteDatabase database, ProfileBean profile) {
        // The int comes straight from ProfileTable. No validation or duplicate check happens at
        // this level, so any such rule is kept in ProfileTable.
        return new ProfileTable().addProfile(database, profile);
    }

    // update profile bean
    public int updateProfile(SQLiteDatabase database, ProfileBean profile){
        return new ProfileTable().updateProfile(database, profile);
    }

    // delete profile bean
    public boolean deleteProfile(SQLiteDatabase database) {
        return new ProfileTable().deleteProfile(database);
    }

    // select profile object
    public ProfileBean getProfile(SQLiteDatabase database) {
        return new ProfileTable().getProfile(database);
    }

    public ProfileBean getProfileLoginData(SQLiteDatabase database) {
        return new ProfileTable().getProfileLoginData(database);
    }

    public boolean updateProfileWiFiType(SQLiteDatabase database, boolean has5GHz) {
        return new ProfileTable().updateProfileWiFiType(database,has5GHz);
    }

    public boolean updateProfileActivated(SQLiteDatabase database, boolean activated) {
        return new ProfileTable().updateProfileActivated(database,activated);
    }

    /**
     * The payment customer id and the card's last four digits are passed to ProfileTable in a
     * single call rather than through two separate updates.
     */
    public boolean updateStripeId(SQLiteDatabase database, String stripeId, String cardLastFour) {
        return new ProfileTable().updateStripeId(database, stripeId, cardLastFour);
    }

    public boolean updateRadiusUsername(SQLiteDatabase database, String radiusUsername) {
        return new ProfileTable().updateRadiusUsername(database,radiusUsername);
    }

    /**
     * Each single-line getter below reads one profile value through a new ProfileTable. What it
     * returns when no profile row exists is decided there.
     */
    public boolean hasProfile(SQLiteDatabase database){ return new ProfileTable().hasProfile(database);}

    public String getStripeCustomerId(SQLiteDatabase database){ return new ProfileTable().getStripeCustomerId(database);}

    public String getCardLastFour(SQLiteDatabase database){ return new ProfileTable().getCardLastFour(database);}

    public String getCustomerId(SQLiteDatabase database){ return new ProfileTable().getCustomerId(database);}

    public String getRadiusUsername(SQLiteDatabase database){ return new ProfileTable().getRadiusUsername(database);}

    public ProfileBean getCustomerEmailAndName(SQLiteDatabase database){
        return new ProfileTable().getCustomerEmailAndName(database);
    }

    public boolean updateProfileApiLog(SQLiteDatabase database, boolean apiLog) {
        return new ProfileTable().updateProfileApiLog(database,apiLog);
    }

    public boolean getCustomerApiLog(SQLiteDatabase database){ return new ProfileTable().getCustomerApiLog(database);}

    public String getCRMCardNumber(SQLiteDatabase database){ return new ProfileTable().getCRMCardNumber(database);}

    /** Order Table  **/

    // insert order bean
    public int addOrder(SQLiteDatabase db, OrderBean order) {
        return new OrderTable().addOrder(db, order);
    }

    // delete all orders
    public boolean emptyOrderTable(SQLiteDatabase db) {
        return new OrderTable().emptyOrderTable(db);
    }

    // select order bean by orderid
    public OrderBean getOrderById (SQLiteDatabase db, int orderId){
        return new OrderTable().getOrderById(db, orderId);
    }

    // Check if Order Exist
    public boolean orderExists(SQLiteDatabase db, int orderId) {
        return new OrderTable().orderExists(db, orderId);
    }

    // Get All Orders
    public ArrayList<OrderBean> getAllOrders(SQLiteDatabase db) {
        return new OrderTable().getAllOrders(db);
    }

    /** Order Items Table  **/

    // insert order item bean
    public int addOrderItem(SQLiteDatabase db, CartItem item) {
        return new OrderItemsTable().addOrderItem(db, item);
    }

    // delete all order items
    public boolean emptyOrderItemsTable(SQLiteDatabase db) {
        // Clearing order items is separate from emptyOrderTable. Nothing in this helper links the
        // two deletes, so clearing both tables takes both calls.
        return new OrderItemsTable().emptyOrderItemsTable(db);
    }

    // select order items beans according to order id
    public ArrayList<CartItem> getOrderItemsById(SQLiteDatabase db, int orderId) {
        // Items are selected by the same order id used by getOrderById. The two calls together
        // give one order and its cart items.
        return new OrderItemsTable().getOrderItemsById(db, orderId);
    }

    /** Notification Table  **/

    // insert notification bean
    public int addNotification(SQLiteDatabase db, NotificationBean object) {
        return new NotificationTable().addNotification(db, object);
    }

    // delete notification by type
    public boolean deleteNotification(SQLiteDatabase db, String notifType) {
        return new NotificationTable().deleteNotification(db, notifType);
    }

    // delete all Notification
    public boolean deleteAllNotification(SQLiteDatabase db) {
        return new NotificationTable().deleteAllNotification(db);
    }

    // replace notification bean
    public boolean replaceNotification(SQLiteDatabase db, NotificationBean object) {
        return new NotificationTable().replaceNotification(db, object);
    }

    // select notification object
    public NotificationBean getNotification(SQLiteDatabase db, String notifType) {
        return new NotificationTable().getNotification(db, notifType);
    }

    //get all notification
    public ArrayList<NotificationBean> getAllNotification(SQLiteDatabase db) {
        return new NotificationTable().getAllNotification(db);
    }

    /**
     * NotificationTable builds the map's String keys and Boolean values. Each NotificationBean row
     * carries a notifType string and a boolean status.
     */
    public HashMap<String, Boolean> getAllNotificationValues(SQLiteDatabase db) {
        return new NotificationTable().getAllNotificationValues(db);
    }

}
