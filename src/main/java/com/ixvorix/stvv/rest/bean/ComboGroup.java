/*
 * Builds a combo group, with its id, name, quantity and product list, from a JSON object, or
 * creates an empty instance to be filled through setters.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboGroup {
	private int id = 0;
	private String name = null;
	private int quantity = 0;
	private ArrayList<ComboGroupProduct> products = new ArrayList<ComboGroupProduct>();
	
	public ComboGroup(){
		
	}
	
	/**
	 * Reads id (as text, then parsed to int), name, qty and products, in that order. The first
	 * failure is logged and stops the rest, leaving later fields at their defaults; for example,
	 * an id of "a1" leaves id 0, name null, quantity 0 and no products. A JSONException on one
	 * product is logged and that product is skipped. Any other exception ends the loop through the
	 * outer catch.
	 */
	public ComboGroup(JSONObject jObj){
		try{
			this.setId(Integer.parseInt(jObj.getString("id")));
			this.setName(jObj.getString("name"));
			this.setQuantity(jObj.getInt("qty"));
			if(jObj.has("products")){
				JSONArray jPArr = jObj.getJSONArray("products");
				for(int i=0; i<jPArr.length(); i++){
					try{
						this.getProducts().add(new ComboGroupProduct((JSONObject) jPArr.get(i)));
					}catch(JSONException e){
						Log.e("FanClubApp", "ComboGroup: " + e.getMessage());
					}
				}
			}
		}catch(JSONException e){
			Log.e("FanClubApp", "ComboGroup: " + e.getMessage());
		}catch(Exception e){
			Log.e("FanClubApp", "ComboGroup: " + e.getMessage());
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public ArrayList<ComboGroupProduct> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ComboGroupProduct> products) {
		this.products = products;
	}
	
	
}
