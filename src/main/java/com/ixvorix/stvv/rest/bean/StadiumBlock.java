/*
 * Describes one stadium seating block parsed from a JSON object: its id, code, seating type and
 * three flags. The JSON constructor first applies the no-argument defaults, so a parse failure
 * leaves a block with id 0, a null code and normal set to true.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StadiumBlock {

	private int id;
	private String code;
	private String seatingType;
	private boolean normal;
	private boolean disabled;
	private boolean box;
	
	public StadiumBlock() {
		
		this.id = 0;
		this.code = null;
		this.seatingType = null;
		this.normal = true;
		this.disabled = false;
		this.box = false;
	}
	
	public StadiumBlock(JSONObject jObj) {
		
		this();
		try {
			
			// The id arrives as a string, so "12" becomes 12, while "A1" throws
			// NumberFormatException and skips the remaining fields.
			setId(Integer.parseInt(jObj.getString("id")));
			setCode(jObj.getString("code"));
			setSeatingType(jObj.getString("seat"));
			// Only the exact string "1" counts as true, so "0", "true" or "" all give false.
			setNormal("1".equals(jObj.getString("normal")));
			setDisabled("1".equals(jObj.getString("disabled")));
			setBox("1".equals(jObj.getString("box")));

		} catch (NumberFormatException e1) {

			Log.e("TicketApp", "StadiumBlock: " + e1.getMessage());
		} catch (JSONException e2) {

			Log.e("TicketApp", "StadiumBlock: " + e2.getMessage());
		}
	}
	
	@Override
	public String toString() {
		
		// String conversion yields the code, which is null when parsing failed before code was
		// read.
		return code;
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

	public String getSeatingType() {
		return seatingType;
	}

	public void setSeatingType(String seatingType) {
		this.seatingType = seatingType;
	}

	public boolean isNormal() {
		return normal;
	}

	public void setNormal(boolean normal) {
		this.normal = normal;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isBox() {
		return box;
	}

	public void setBox(boolean box) {
		this.box = box;
	}
}
