/*
 * Gson-mapped pair of an integer and a text value under the JSON keys lCIDField and textField.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubCardMembershipNameField {
	 /**
	  * A boxed Integer, so it stays null when the key is absent instead of defaulting to 0.
	  */
	 @SerializedName("lCIDField")
     @Expose
     private Integer lCIDField;
     @SerializedName("textField")
     @Expose
     private String textField;
	
     
 	public Integer getlCIDField() {
		return lCIDField;
	}

	public void setlCIDField(Integer lCIDField) {
		this.lCIDField = lCIDField;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

 
   
	

}
