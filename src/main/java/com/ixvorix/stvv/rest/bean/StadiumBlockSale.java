/*
 * Holds one stadium block's sale settings: its block and venue ids, whether delivery is offered,
 * and a list of product ids. It can be built empty with zero ids, or filled from a JSON object by
 * the second constructor. When parsing fails, the error is logged and the object is still
 * returned, keeping the defaults for every field not yet read.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StadiumBlockSale {
	private int blockId;
	private int venueId;
	private boolean delivery;
	private ArrayList<Integer> products;
	
	public StadiumBlockSale(){
		blockId = 0;
		venueId = 0;
		this.delivery = false;
		this.products = new ArrayList<Integer>();
	}
	
	/**
	 * Defaults are set before parsing, so a failure leaves the fields not yet read at 0, false or
	 * an empty list. A missing "block_id" throws straight to the outer catch, which skips every
	 * later key.
	 */
	public StadiumBlockSale(JSONObject blockJson){
		blockId = 0;
		venueId = 0;
		this.delivery = false;
		this.products = new ArrayList<Integer>();
		
		JSONArray productArray;
		
		try {
			this.setBlockId(blockJson.getInt("block_id"));
			this.setVenueId(blockJson.getInt("venue_id"));
			// Delivery is true only when the value's string form is exactly "1". Any other value,
			// such as "0", leaves it false.
			if(blockJson.has("delivery"))
				this.setDelivery("1".equals(blockJson.getString("delivery")));
			
			if(blockJson.has("products")){
				productArray = blockJson.getJSONArray("products");
				for(int i=0; i<productArray.length(); i++){
					// Each element has its own catch, so a bad entry is logged and skipped and the
					// rest still load. For example, [3,"x",5] yields [3,5].
					try{
						this.products.add(productArray.getInt(i));
					}catch(JSONException e){
						Log.e("ClubApp", "StadiumBlockSale: "+e.getMessage());
					}
				}
			}
		} catch (NumberFormatException e) {
			Log.e("ClubApp", "StadiumBlockSale: "+e.getMessage());
		} catch (JSONException e) {
			Log.e("ClubApp", "StadiumBlockSale: "+e.getMessage());
		}
	}
	
	public int getBlockId() {
		return blockId;
	}
	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}
	public int getVenueId() {
		return venueId;
	}
	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}
	public boolean isDelivery() {
		return delivery;
	}
	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}
	/**
	 * Returns the live list, so changes made by the caller alter this object.
	 */
	public ArrayList<Integer> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<Integer> products) {
		this.products = products;
	}
	
	
}
