/*
 * Describes one delivery option parsed from JSON: an id, a description, delivery and collection
 * flags, a map from product id to discount price, and a list of timeslot integers. An error
 * outside the per-item loops stops parsing and leaves later fields at their defaults.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOption {
	private int id = 0;
	private String desc = "";
	private boolean delivery = false;
	private boolean collection = true;
	/**
	 * Maps product id to discount price, where 0.0 stands for no discount price given.
	 */
	private SparseArray<Double> products = new SparseArray<Double>();
	private ArrayList<Integer> timeslots = new ArrayList<Integer>();
	
	public DeliveryOption(){
		
	}
	
	public DeliveryOption(JSONObject jOption){
		try{
			this.setId(jOption.getInt("id"));
			this.setDesc(jOption.getString("desc"));
			// Only the integer 1 sets a flag to true; any other number sets it false. A missing
			// key throws and ends parsing, so collection keeps its default true.
			this.setDelivery((jOption.getInt("delivery")==1));
			this.setCollection((jOption.getInt("collection")==1));
			if(jOption.has("products")){
				JSONArray jPArr = jOption.getJSONArray("products");
				for(int i=0; i<jPArr.length(); i++){
					JSONObject jPObj = (JSONObject) jPArr.get(i);
					try{
						// Treats a missing key or JSON null, which getString returns as the text
						// "null", as no discount. Example: {"id":5,"discount_price":2.5} stores 5
						// to 2.5, and {"id":6,"discount_price":null} stores 6 to 0.0. A repeated
						// id overwrites the earlier entry.
						if(jPObj.has("discount_price") && jPObj.getString("discount_price") != null && !"null".equalsIgnoreCase(jPObj.getString("discount_price"))){
							this.getProducts().put(jPObj.getInt("id"), jPObj.getDouble("discount_price"));
						}else{
							this.getProducts().put(jPObj.getInt("id"), 0.0);
						}
					}catch(JSONException e){
						Log.e("FanClubApp", "DeliveryOption: " + e.getMessage());
					}
				}
			}
			if(jOption.has("timeslots")){
				JSONArray jTArr = jOption.getJSONArray("timeslots");
				for(int i=0; i<jTArr.length(); i++){
					try{
						// getInt also accepts numeric strings. An entry that can't be read as an
						// int is logged and skipped.
						this.getTimeslots().add(jTArr.getInt(i));
					}catch(JSONException e){
						Log.e("FanClubApp", "DeliveryOption: " + e.getMessage());
					}
				}
			}
		}catch(JSONException e){
			Log.e("FanClubApp", "DeliveryOption: " + e.getMessage());
		}catch(Exception e){
			Log.e("FanClubApp", "DeliveryOption: " + e.getMessage());
		}
	}
	
	@Override
	public String toString() {
		return desc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public SparseArray<Double> getProducts() {
		return products;
	}

	public void setProducts(SparseArray<Double> products) {
		this.products = products;
	}

	public ArrayList<Integer> getTimeslots() {
		return timeslots;
	}

	public void setTimeslots(ArrayList<Integer> timeslots) {
		this.timeslots = timeslots;
	}
}
