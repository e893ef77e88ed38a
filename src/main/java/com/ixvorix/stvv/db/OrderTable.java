/*
 * Stores saved orders, one row each, keyed by a unique order id, and builds OrderBean objects from
 * them. The order's cart items are kept in the order_items table through OrderItemsTable. addOrder
 * writes the order row and its items in one transaction. getAllOrders and getOrderById run a
 * second query for each order to fill in its product list. The class holds no state, and every
 * method catches and logs its own exceptions, returning a default value on failure.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.bean.CartItem;
import com.ixvorix.stvv.bean.OrderBean;

import java.util.ArrayList;

public class OrderTable {

	// Table Name
	public static final String TABLE_ORDER = "c_order";

	// Table columns
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NUMBER = "order_number";
	public static final String COLUMN_TOTAL = "order_total";
	public static final String COLUMN_SERVICE_FEE = "service_fee";
	public static final String COLUMN_DELIVERY = "delivery";
	public static final String COLUMN_DELIVERY_TYPE = "delivery_type";
	public static final String COLUMN_CREATED = "created";
	public static final String COLUMN_STATUS = "order_status";
	public static final String COLUMN_BLOCK_ID = "block_id";
	public static final String COLUMN_VENUE_ID = "venue_id";
	public static final String COLUMN_MATCH_ID = "match_id";
	public static final String COLUMN_VENUE_NAME = "venue_name";
	public static final String COLUMN_SECTION_NAME = "section_name";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_ORDER + "(" + COLUMN_ID
			+ " INTEGER default 0 unique, "
			+ COLUMN_NUMBER + " text null, "
			+ COLUMN_TOTAL + " real default 0, "
			+ COLUMN_SERVICE_FEE + " real default 0, "
			+ COLUMN_DELIVERY + " text not null default 'N', "
			+ COLUMN_DELIVERY_TYPE + " text null, "
			+ COLUMN_CREATED + " text null, "
			+ COLUMN_STATUS + " text null, "
			+ COLUMN_BLOCK_ID + " INTEGER default 0, "
			+ COLUMN_VENUE_ID + " INTEGER default 0, "
			+ COLUMN_MATCH_ID + " text null, "
			+ COLUMN_VENUE_NAME + " text null, "
			+ COLUMN_SECTION_NAME + " text null "
			+ ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
								 int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);
		onCreate(db);
	}

	public int addOrder(SQLiteDatabase db, OrderBean order) {
		int result = 0;
		try {
			// Wrapping the order and its items in one transaction means a thrown exception rolls
			// back the whole group instead of leaving an order without some of its items.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(COLUMN_ID, order.getOrderId());
			values.put(COLUMN_NUMBER, order.getOrderNumber());
			values.put(COLUMN_TOTAL, order.getOrderTotal());
			values.put(COLUMN_SERVICE_FEE, order.getServiceFee());
			values.put(COLUMN_DELIVERY, order.isDelivery() ? "Y" : "N");
			values.put(COLUMN_DELIVERY_TYPE, order.getDeliveryType());
			values.put(COLUMN_CREATED, order.getCreated());
			values.put(COLUMN_STATUS, order.getOrderStatus());
			values.put(COLUMN_BLOCK_ID, order.getBlockId());
			values.put(COLUMN_VENUE_ID, order.getVenueId());
			values.put(COLUMN_MATCH_ID, order.getMatchId());
			values.put(COLUMN_VENUE_NAME, order.getVenueName());
			values.put(COLUMN_SECTION_NAME, order.getSectionName());

			// Inserting Row
			result = (int) db.insert(TABLE_ORDER, null, values);
			// Items are written only when the order row went in; with a duplicate id, result is
			// -1, so the items are skipped too. Each item goes in with its own order id, not this
			// order's id.
			if (result > 0) {
				OrderItemsTable orderItemsTable = new OrderItemsTable();
				for (CartItem orderItem : order.getProducts()) {
					orderItemsTable.addOrderItem(db, orderItem);
				}
			}
			// Reached even when single item inserts fail, because addOrderItem catches its own
			// errors, so the order and whatever items were inserted are committed.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "OrderTable.addOrder:" + "Error: "
					+ ex.getMessage());
		} finally {
			// Commits if setTransactionSuccessful was reached and otherwise rolls back; running it
			// in finally ends the transaction on both paths.
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Function to clear Order table.
	 */
	public boolean emptyOrderTable(SQLiteDatabase db) {
		boolean result = false;
		try {
			// Only the order rows are removed; their items stay in order_items until
			// emptyOrderItemsTable is called.
			db.delete(TABLE_ORDER, null, null);
			result = true;
		} catch (Exception ex) {
			Log.d("MatchdayApp", "OrderTable.emptyOrderTable:"
					+ "Error: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Function to fetch all stored orders, newest first.
	 */
	public ArrayList<OrderBean> getAllOrders(SQLiteDatabase db) {
		ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
		try {
			// Newest first by order id, so stored ids 7, 12 and 9 come back as 12, 9, 7.
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER + " ORDER BY id DESC", null);
			if (cursor != null) {
				int id = cursor.getColumnIndexOrThrow(COLUMN_ID);
				int number = cursor.getColumnIndexOrThrow(COLUMN_NUMBER);
				int total = cursor.getColumnIndexOrThrow(COLUMN_TOTAL);
				int fee = cursor.getColumnIndexOrThrow(COLUMN_SERVICE_FEE);
				int delivery = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY);
				int deliveryType = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY_TYPE);
				int created = cursor.getColumnIndexOrThrow(COLUMN_CREATED);
				int status = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
				int blockId = cursor.getColumnIndexOrThrow(COLUMN_BLOCK_ID);
				int venueId = cursor.getColumnIndexOrThrow(COLUMN_VENUE_ID);
				int matchId = cursor.getColumnIndexOrThrow(COLUMN_MATCH_ID);
				int venueName = cursor.getColumnIndexOrThrow(COLUMN_VENUE_NAME);
				int sectionName = cursor.getColumnIndexOrThrow(COLUMN_SECTION_NAME);

				while (cursor.moveToNext()) {
					OrderBean item = new OrderBean();
					item.setOrderId(cursor.getInt(id));
					item.setOrderNumber(cursor.getString(number));
					item.setOrderTotal(cursor.getDouble(total));
					item.setServiceFee(cursor.getDouble(fee));
					item.setDelivery((("Y".equalsIgnoreCase(cursor.getString(delivery))) ? true : false));
					item.setDeliveryType(cursor.getString(deliveryType));
					item.setCreated(cursor.getString(created));
					item.setOrderStatus(cursor.getString(status));
					item.setBlockId(cursor.getInt(blockId));
					item.setVenueId(cursor.getInt(venueId));
					item.setMatchId(cursor.getString(matchId));
					item.setVenueName(cursor.getString(venueName));
					item.setSectionName(cursor.getString(sectionName));
					// A separate items query runs for each order while this cursor is still open,
					// so loading n orders costs n + 1 queries.
					item.setProducts(new OrderItemsTable().getOrderItemsById(
							db, cursor.getInt(id)));

					orders.add(item);
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "ProfileTable.getProfile:" + "Error: "
					+ ex.getMessage());
		}
		return orders;
	}

	/**
	 * Function to fetch past order by ID.
	 */
	public OrderBean getOrderById(SQLiteDatabase db, int orderId) {
		OrderBean item = null;
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER
					+ " WHERE " + COLUMN_ID + " = " + orderId, null);
			if (cursor != null) {
				int id = cursor.getColumnIndexOrThrow(COLUMN_ID);
				int number = cursor.getColumnIndexOrThrow(COLUMN_NUMBER);
				int total = cursor.getColumnIndexOrThrow(COLUMN_TOTAL);
				int fee = cursor.getColumnIndexOrThrow(COLUMN_SERVICE_FEE);
				int delivery = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY);
				int deliveryType = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY_TYPE);
				int created = cursor.getColumnIndexOrThrow(COLUMN_CREATED);
				int status = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
				int blockId = cursor.getColumnIndexOrThrow(COLUMN_BLOCK_ID);
				int venueId = cursor.getColumnIndexOrThrow(COLUMN_VENUE_ID);
				int matchId = cursor.getColumnIndexOrThrow(COLUMN_MATCH_ID);
				int venueName = cursor.getColumnIndexOrThrow(COLUMN_VENUE_NAME);
				int sectionName = cursor.getColumnIndexOrThrow(COLUMN_SECTION_NAME);

				// The id column is unique, so at most one row can match; null is returned when
				// none does.
				if (cursor.moveToNext()) {
					item = new OrderBean();
					item.setOrderId(cursor.getInt(id));
					item.setOrderNumber(cursor.getString(number));
					item.setOrderTotal(cursor.getDouble(total));
					item.setServiceFee(cursor.getDouble(fee));
					item.setDelivery((("Y".equalsIgnoreCase(cursor.getString(delivery))) ? true : false));
					item.setDeliveryType(cursor.getString(deliveryType));
					item.setCreated(cursor.getString(created));
					item.setOrderStatus(cursor.getString(status));
					item.setBlockId(cursor.getInt(blockId));
					item.setVenueId(cursor.getInt(venueId));
					item.setMatchId(cursor.getString(matchId));
					item.setVenueName(cursor.getString(venueName));
					item.setSectionName(cursor.getString(sectionName));
					// Items are looked up by the requested id, which equals the id of the row just
					// read.
					item.setProducts(new OrderItemsTable().getOrderItemsById(db, orderId));
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "ProfileTable.getProfile:" + "Error: "
					+ ex.getMessage());
		}
		return item;
	}

	/**
	 * Function to check whether an order with the given ID and an order number is stored.
	 */
	public boolean orderExists(SQLiteDatabase db, int orderId) {
		boolean exists = false;
		try {
			Cursor cursor = db.rawQuery("SELECT " + COLUMN_NUMBER + " FROM "
					+ TABLE_ORDER + " WHERE " + COLUMN_ID + " = " + orderId,
					null);
			if (cursor != null) {
				int number = cursor.getColumnIndexOrThrow(COLUMN_NUMBER);
				if (cursor.moveToNext()) {
					// A row whose order number is null counts as not stored, so this is true only
					// when the row exists and its order number is non-null; on any error the
					// result is false.
					if (cursor.getString(number) != null)
						exists = true;
				}
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception ex) {
			Log.d("MatchdayApp", "ProfileTable.getProfile:" + "Error: "
					+ ex.getMessage());
		}
		return exists;
	}
}
