package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop product: id, name, price and image.
 */
public class Product {
	private int id = 0;
	private String name = null;
	private double price = 0.0;
	private String image = null;

	public Product() {

	}

	/**
	 * Reads id, name, price and image; a failure is logged and leaves the remaining fields unset.
	 */
	public Product(JSONObject jProduct) {
		try {
			// The id arrives as a string. A non-numeric one throws before any setter runs, so all
			// four fields keep 0, null, 0.0 and null.
			this.setId(Integer.parseInt(jProduct.getString("id")));
			this.setName(jProduct.getString("name"));
			this.setPrice(jProduct.getDouble("price"));
			this.setImage(jProduct.getString("image"));
		} catch (JSONException e) {
			Log.e("ClubAppLog", "Product: " + e.getMessage());
		} catch (Exception e) {
			Log.e("ClubAppLog", "Product: " + e.getMessage());
		}
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
