/*
 * Stores one row per notification type, made of a customer id, the type and an on/off status, and
 * converts between those rows and NotificationBean objects. The class holds no state, and every
 * method works on the SQLiteDatabase the caller passes in. Status is stored as the text 'Y' or
 * 'N'. Reads treat only 'Y', in any case, as on. Each method catches its own exceptions and logs
 * them, so callers get a default value (0, false, null or an empty collection) instead of an
 * exception.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.db.bean.NotificationBean;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationTable {

	// Table Name
	public static final String TABLE_NOTIFICATION = "c_notification";

	// Table columns
	public static final String COLUMN_CUSTOMER_ID = "customer_id";
	public static final String COLUMN_NOTIF_TYPE = "notif_type";
	/**
	 * Defaults to 'N', so a row inserted without a status reads back as off.
	 */
	public static final String COLUMN_STATUS = "n_status";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NOTIFICATION + "(" + COLUMN_CUSTOMER_ID
			+ " text not null default '', " + COLUMN_NOTIF_TYPE
			+ " text not null default '', " + COLUMN_STATUS
			+ " text not null default 'N' " + ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
								 int newVersion) {
		// Only an upgrade from version 3 is handled; for any other old version the table is left
		// as it is. The rows are copied into memory before the drop, so the recreated table gets
		// the new schema without losing the stored settings.
		if (oldVersion == 3) {
			try {
				NotificationTable table = new NotificationTable();
				ArrayList<NotificationBean> mList = table.getAllNotification(db);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
				onCreate(db);

				// Each saved bean is inserted again in its original read order; an empty list
				// leaves the new table empty.
				if(mList.size() > 0){
					for (int i = 0; i < mList.size(); i++) {
						table.addNotification(db, mList.get(i));
					}
				}
			} catch (Exception e) {
				Log.e("MatchdayApp", "MODIFY COLUMN " + COLUMN_CUSTOMER_ID + " failed;");
				// If the copy or reinsert throws, the table is recreated empty, and any stored
				// settings are discarded.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
				onCreate(db);
			}
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, cast to int, which is -1 when the insert
	 * fails. It returns 0 when an exception is thrown before the insert runs.
	 */
	public int addNotification(SQLiteDatabase db, NotificationBean notif) {
		int result = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CUSTOMER_ID, notif.getCustomerId());
			values.put(COLUMN_NOTIF_TYPE, notif.getNotifType());

			String status = "N";
			if (notif.isStatus())
				status = "Y";

			values.put(COLUMN_STATUS, status);

			// Inserting Row
			result = (int) db.insert(TABLE_NOTIFICATION, null, values);
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.addNotification:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Function to delete Notification by type.
	 */
	public boolean deleteNotification(SQLiteDatabase db, String notifType) {
		boolean result = false;
		try {
			// Removes every row of the given type, not just one. String.valueOf turns a null type
			// into the text "null", so null matches only rows literally typed "null".
			db.delete(TABLE_NOTIFICATION, COLUMN_NOTIF_TYPE + " = ?",
					new String[] { String.valueOf(notifType) });
			// True means no exception was thrown, even when no row matched and nothing was
			// deleted.
			result = true;
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.deleteProfile:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Function to delete all Notifications.
	 */
	public boolean deleteAllNotification(SQLiteDatabase db) {
		boolean result = false;
		try {
			db.delete(TABLE_NOTIFICATION, null, null);
			result = true;
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.deleteProfile:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Replaces the Notification of the same type by deleting it and adding the given one.
	 */
	public boolean replaceNotification(SQLiteDatabase db, NotificationBean notif) {
		boolean result = false;
		try {
			// Deleting first keeps at most one row per type when this method is used for all
			// writes. Both callees catch their own exceptions, so this returns true even if the
			// insert returned -1.
			deleteNotification(db, notif.getNotifType());
			addNotification(db, notif);
			result = true;
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.deleteProfile:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Function to fetch Notification by notifType.
	 */
	public NotificationBean getNotification(SQLiteDatabase db, String notifType) {
		NotificationBean notif = null;
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION
					+ " WHERE " + COLUMN_NOTIF_TYPE + " = ? ",
					new String[] { String.valueOf(notifType) });
			if (cursor != null) {
				int customerid = cursor.getColumnIndexOrThrow(COLUMN_CUSTOMER_ID);
				int status = cursor.getColumnIndexOrThrow(COLUMN_STATUS);

				// Only the first matching row is read; any later duplicates of the same type are
				// ignored. Null is returned when there is no match.
				if (cursor.moveToNext()) {
					notif = new NotificationBean();
					notif.setCustomerId(cursor.getString(customerid));
					notif.setNotifType(notifType);
					// A stored "y" or "Y" gives true; "N", any other text or null gives false.
					notif.setStatus(("Y".equalsIgnoreCase(cursor.getString(status))) ? true : false);
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.getProfile:"
					+ "Error: " + ex.getMessage());
		}
		return notif;
	}

	/**
	 * Function to fetch all Notifications.
	 */
	public ArrayList<NotificationBean> getAllNotification(SQLiteDatabase db) {
		ArrayList<NotificationBean> notifications = new ArrayList<NotificationBean>();
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION, null);
			if (cursor != null) {
				int customerid = cursor.getColumnIndexOrThrow(COLUMN_CUSTOMER_ID);
				int notiftype = cursor.getColumnIndexOrThrow(COLUMN_NOTIF_TYPE);
				int status = cursor.getColumnIndexOrThrow(COLUMN_STATUS);

				while (cursor.moveToNext()) {
					NotificationBean notif = new NotificationBean();
					notif.setCustomerId(cursor.getString(customerid));
					notif.setNotifType(cursor.getString(notiftype));
					notif.setStatus(("Y".equalsIgnoreCase(cursor.getString(status))) ? true : false);
					notifications.add(notif);
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.getProfile:"
					+ "Error: " + ex.getMessage());
		}
		return notifications;
	}

	/**
	 * Function to fetch all Notifications types and their boolean values.
	 */
	public HashMap<String, Boolean> getAllNotificationValues(SQLiteDatabase db) {
        HashMap<String, Boolean> notifications = new HashMap<String, Boolean>();
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION, null);
			if (cursor != null) {
				int notiftype = cursor.getColumnIndexOrThrow(COLUMN_NOTIF_TYPE);
				int status = cursor.getColumnIndexOrThrow(COLUMN_STATUS);

				while (cursor.moveToNext()) {
					// The map is keyed by type, so when two rows share a type, the row read later
					// overwrites the earlier one.
					notifications.put(cursor.getString(notiftype), (("Y".equalsIgnoreCase(cursor.getString(status))) ? true : false));
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "NotificationTable.getProfile:"
					+ "Error: " + ex.getMessage());
		}
		return notifications;
	}
}
