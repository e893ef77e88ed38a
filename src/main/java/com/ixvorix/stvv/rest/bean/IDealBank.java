package com.ixvorix.stvv.rest.bean;

/**
 * One iDEAL bank (element of the banks list): key is the bank code sent to the payment provider, value
 * the name shown.
 */
public class IDealBank {
	/**
	 * key must be sent to the payment provider unchanged. value is only for display.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
