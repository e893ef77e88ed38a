package com.ixvorix.stvv.wispr.util;

/**
 * Helpers for the WISPr messages a captive portal embeds in its pages.
 */
public class WISPrUtil {
	private static final String WISPR_START = "<WISPAccessGatewayParam";
	private static final String WISPR_END = "</WISPAccessGatewayParam>";

	/**
	 * Cuts the WISPAccessGatewayParam block out of a page body. Gateways put it
	 * in an HTML comment, so it is found by its tags, not by parsing the page.
	 * 
	 * @param httpBody
	 *            the page body, may be null
	 * @return the block as an XML document, or null when there is none
	 */
	public static String getWISPrXML(String httpBody) {
		if (httpBody == null) {
			return null;
		}
		// Only the first block is taken. The start tag is matched without its ">", so attributes
		// may follow the name.
		int start = httpBody.indexOf(WISPR_START);
		if (start < 0) {
			return null;
		}
		// The end tag is searched from the start tag on, so an earlier end tag is not used.
		// Example: start 10, end tag at 90, result spans 10 to 90 + 25 = 115.
		int end = httpBody.indexOf(WISPR_END, start);
		// A start tag without its end tag gives null, not a partial block.
		if (end < 0) {
			return null;
		}
		return httpBody.substring(start, end + WISPR_END.length());
	}
}
