package com.ixvorix.stvv.utils;

import android.content.Context;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;

/**
 * The signed-in customer's id, sent as customer_id with the server calls. ProfileTable keeps customerId in step
 * with the stored profile ("-1" after a delete); before the first read it comes from the database.
 */
public class ProfileUtils {

    /**
     * Null means not read yet; the first getCustomerId call fills it from the database, and later
     * calls return it without a read.
     */
    public static String customerId = null;

    /** The stored profile's id, or "-1" when there is no profile. */
    public static String getCustomerId(Context context) {
        if (customerId == null) {
            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(context);
            String id = db.getCustomerId(db.getReadableDatabase());
            db.close();
            // A missing profile is cached as "-1" too, so later calls also skip the database.
            customerId = id != null ? id : "-1";
        }
        return customerId;
    }

    /** Marks the profile's phone as 5 GHz capable (a 5 GHz network of the stadium was seen). */
    public static void updateProfileWiFiType(Context context) {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(context);
        db.updateProfileWiFiType(db.getWritableDatabase(), true);
        db.close();
    }
}
