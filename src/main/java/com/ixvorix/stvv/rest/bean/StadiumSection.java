/*
 * Holds a stadium section, made of an id, a code and an optional list of StadiumBlock objects. It
 * is built either empty or from a JSON object. It prints as its code, so it can be shown directly
 * in list UIs that call toString.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StadiumSection {
	private int id;
	private String code;
	private ArrayList<StadiumBlock> blocks;
	
	public StadiumSection(){
		this.id=0;
		this.code=null;
		this.blocks = null;
	}
	
	/**
	 * "id" is read as a string and parsed with Integer.parseInt. A non-numeric id throws
	 * NumberFormatException, which the final Exception catch logs. blocks stays null unless the
	 * "blocks" key exists. An element that is not an object throws ClassCastException, which the
	 * inner catch does not take, so the loop stops and the blocks already built stay.
	 */
	public StadiumSection(JSONObject sectionJson){
		this.id=0;
		this.code=null;
		this.blocks = null;
		
		JSONArray blocksArray;

		try {
			this.setId(Integer.parseInt(sectionJson.getString("id")));
			this.setCode(sectionJson.getString("code"));
			if(sectionJson.has("blocks")){
				blocksArray = sectionJson.getJSONArray("blocks");
				this.blocks = new ArrayList<StadiumBlock>();
				for(int i=0; i<blocksArray.length(); i++){
					try{
						this.blocks.add(new StadiumBlock((JSONObject)blocksArray.get(i)));
					}catch(JSONException e){
						Log.e("ClubApp", "StadiumSection: "+e.getMessage());
					}
				}
			}
		} catch (JSONException e) {
			Log.e("ClubApp", "StadiumSection: "+e.getMessage());
		} catch (Exception e) {
			Log.e("ClubApp", "StadiumSection: "+e.getMessage());
		}
	}
	
	/**
	 * Returns null when the code was never parsed or set.
	 */
	@Override
    public String toString() {
		return this.code;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public ArrayList<StadiumBlock> getBlocks() {
		return blocks;
	}
	public void setBlocks(ArrayList<StadiumBlock> blocks) {
		this.blocks = blocks;
	}
	
	
}
