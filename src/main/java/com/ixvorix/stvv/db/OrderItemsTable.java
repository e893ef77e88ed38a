/*
 * Stores the cart items that belong to saved orders, one row per item, linked to their order by
 * the order_id column. OrderTable.addOrder calls addOrderItem for each product inside its own
 * transaction, and OrderTable's readers call getOrderItemsById to attach the items to each order
 * they build. Boolean flags on the item are stored as the integers 1 and 0. Like the other table
 * helpers, it keeps no state and swallows and logs its exceptions.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.bean.CartItem;

import java.util.ArrayList;

public class OrderItemsTable {

	// Table Name
	public static final String TABLE_ORDER_ITEMS = "order_items";

	// Table columns
	public static final String COLUMN_ORDER_ID = "order_id";
	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static final String COLUMN_PRODUCT_NAME = "product_name";
	public static final String COLUMN_QTY = "qty";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_COMBO = "combo";
	public static final String COLUMN_PARENT_ID = "parent_id";
	public static final String COLUMN_RELATED_ITEM = "related_item";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_ORDER_ITEMS + "("

			+ COLUMN_ORDER_ID + " INTEGER default 0, "
			+ COLUMN_PRODUCT_ID + " INTEGER default 0, "
			+ COLUMN_PRODUCT_NAME + " text null, "
			+ COLUMN_QTY + " INTEGER default 0, "
			+ COLUMN_PRICE + " real default 0, "
			+ COLUMN_COMBO + " INTEGER default 0, "
			+ COLUMN_PARENT_ID + " INTEGER default 0, "
			+ COLUMN_RELATED_ITEM + " INTEGER default 0 "
			+ ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
								 int newVersion) {
		// Runs for every version change and drops all stored items before recreating the table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_ITEMS);
		onCreate(db);
	}

	public int addOrderItem(SQLiteDatabase db, CartItem orderItem) {
		int result = 0;
		try {
			ContentValues values = new ContentValues();
			// The order link comes from the item itself, so the caller must set each item's order
			// id before saving, or it won't be found by that order later.
			values.put(COLUMN_ORDER_ID, orderItem.getOrderId());
			values.put(COLUMN_PRODUCT_ID, orderItem.getProductId());
			values.put(COLUMN_PRODUCT_NAME, orderItem.getProductName());
			values.put(COLUMN_QTY, orderItem.getQty());
			values.put(COLUMN_PRICE, orderItem.getPrice());
			// True is stored as 1 and false as 0.
			values.put(COLUMN_COMBO, orderItem.isComboItem() ? 1 : 0);
			values.put(COLUMN_PARENT_ID, orderItem.getParentItemId());
			values.put(COLUMN_RELATED_ITEM, orderItem.isRelatedItem() ? 1 : 0);

			// Inserting Row
			result = (int) db.insert(TABLE_ORDER_ITEMS, null, values);
		} catch (Exception ex) {
			Log.d("MatchdayApp", "OrderItemsTable.addOrderItem:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Function to empty Order Items table.
	 */
	public boolean emptyOrderItemsTable(SQLiteDatabase db) {
		boolean result = false;
		try {
			db.delete(TABLE_ORDER_ITEMS, null, null);
			result = true;
		} catch (Exception ex) {
			Log.d("MatchdayApp", "OrderItemsTable.emptyOrderItemsTable:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Function to fetch Order items by orderID.
	 */
	public ArrayList<CartItem> getOrderItemsById(SQLiteDatabase db, int id) {
		ArrayList<CartItem> items = new ArrayList<CartItem>();
		try {
			// The id is an int, so it is concatenated straight into the SQL text; with no matching
			// rows, the list comes back empty.
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER_ITEMS
					+ " WHERE " + COLUMN_ORDER_ID + " = " + id, null);
			if (cursor != null) {
				int productid = cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_ID);
				int productname = cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_NAME);
				int qty = cursor.getColumnIndexOrThrow(COLUMN_QTY);
				int price = cursor.getColumnIndexOrThrow(COLUMN_PRICE);
				int combo = cursor.getColumnIndexOrThrow(COLUMN_COMBO);
				int parentid = cursor.getColumnIndexOrThrow(COLUMN_PARENT_ID);
				int relatedid = cursor.getColumnIndexOrThrow(COLUMN_RELATED_ITEM);

				while (cursor.moveToNext()) {
					CartItem cartItem = new CartItem();
					// The order id is taken from the argument rather than read from the row,
					// because every row in this result matched it.
					cartItem.setOrderId(id);
					cartItem.setProductId(cursor.getInt(productid));
					cartItem.setProductName(cursor.getString(productname));
					cartItem.setQty(cursor.getInt(qty));
					cartItem.setPrice(cursor.getDouble(price));
					// Only a stored 1 counts as true; for example, 0 or 2 both decode to false.
					cartItem.setComboItem((cursor.getInt(combo) == 1) ? true : false);
					cartItem.setParentItemId(cursor.getInt(parentid));
					cartItem.setRelatedItem((cursor.getInt(relatedid) == 1) ? true : false);

					items.add(cartItem);
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "ProfileTable.getProfile:" + "Error: "
					+ ex.getMessage());
		}
		return items;
	}
}
