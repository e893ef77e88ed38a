/*
 * A Product built from JSON, with only id, name, price and image set.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossSaleProduct extends Product {

	public CrossSaleProduct(){
		
	}
	
	/**
	 * Sets the fields in order. The first failure, whether a JSON error or number parsing of id,
	 * is logged and leaves the remaining fields unset, but the object is still created.
	 */
	public CrossSaleProduct(JSONObject jProduct){
		try{
			this.setId(Integer.parseInt(jProduct.getString("id")));
			this.setName(jProduct.getString("name"));
			this.setPrice(jProduct.getDouble("price"));
			this.setImage(jProduct.getString("image"));
		}catch(JSONException e){
			Log.e("FanClubApp", "CrossSaleProduct: " + e.getMessage());
		}catch(Exception e){
			Log.e("FanClubApp", "CrossSaleProduct: " + e.getMessage());
		}
	}
}
