package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cashless card of a wallet account.
 */
public class CashlessCard {

	/**
	 * Filled only from the "serial" key, and null when the reply has none.
	 */
	@SerializedName("serial")
	@Expose
	private String serial;

	public String getSerial() {
		return serial;
	}
}
