package com.ixvorix.stvv.wispr.handler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the gateway's first WISPr message, the Redirect (message
 * type 100): its MessageType, ResponseCode and the LoginURL to post the
 * credentials to. A Proxy message (110) gives its type and code only. Values
 * not in the message are "".
 */
public class WISPrInfoHandler extends DefaultHandler {
	private String messageType = "";
	private String responseCode = "";
	private String loginURL = "";
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Text is collected per element. Clearing it at each start tag drops the whitespace and
		// text that came before a child element.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so the chunks are appended.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Without namespace processing the parser gives an empty localName, so qName is used. A
		// prefixed name such as wispr:LoginURL would then not match.
		String name = (localName != null && localName.length() > 0) ? localName
				: qName;
		String value = text.toString().trim();
		if ("MessageType".equals(name)) {
			messageType = value;
		} else if ("ResponseCode".equals(name)) {
			responseCode = value;
		} else if ("LoginURL".equals(name)) {
			loginURL = value;
		}
		// Cleared at the end tag as well, so a parent's value holds only the text after its last
		// child.
		text.setLength(0);
	}

	public String getMessageType() {
		return messageType;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getLoginURL() {
		return loginURL;
	}
}
