package com.ixvorix.stvv.rest.bean;

import org.json.JSONObject;

/**
 * A product offered in a combo group; read like any product.
 */
public class ComboGroupProduct extends Product {

	/**
	 * All parsing is done by Product from this product's JSON object.
	 */
	public ComboGroupProduct(JSONObject jProduct) {
		super(jProduct);
	}
}
