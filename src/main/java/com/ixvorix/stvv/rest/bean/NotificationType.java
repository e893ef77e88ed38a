package com.ixvorix.stvv.rest.bean;

/**
 * A kind of push notification the customer can switch on or off: its shown name and its code.
 */
public class NotificationType {
	private String type_name;
	private String type_code;

	/**
	 * Name first, then code. Both are Strings, so swapped arguments still compile.
	 */
	public NotificationType(String type_name, String type_code) {
		this.type_name = type_name;
		this.type_code = type_code;
	}

	public String getType_name() {
		return type_name;
	}
	public String getType_code() {
		return type_code;
	}
}
