package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fanshop order (MERCHANDISE_URL a=order_details, the whole reply) and its item lines.
 */
public class FanshopOrderDetailsBean {

	/**
	 * One order line: description, quantity and unit price.
	 */
	public static class Item {
		@SerializedName("item_desc")
		@Expose
		private String itemDesc;
		/**
		 * A missing quantity or price parses as 0.
		 */
		@SerializedName("item_qty")
		@Expose
		private int itemQty;
		/**
		 * Unit price: a line total is quantity × price, e.g. 2 × 12.50 = 25.00.
		 */
		@SerializedName("item_price")
		@Expose
		private double itemPrice;

		public String getItemDesc() {
			return itemDesc;
		}
		public int getItemQty() {
			return itemQty;
		}
		public double getItemPrice() {
			return itemPrice;
		}
	}
}
