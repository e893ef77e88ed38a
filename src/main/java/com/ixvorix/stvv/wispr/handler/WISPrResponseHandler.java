package com.ixvorix.stvv.wispr.handler;

import com.ixvorix.stvv.wispr.util.WISPrConstants;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the gateway's answer to the login post, an
 * AuthenticationReply (message type 120) or AuthenticationPollReply (140):
 * its ResponseCode, ReplyMessage and LogoffURL. Without a ResponseCode the
 * answer counts as a gateway error.
 */
public class WISPrResponseHandler extends DefaultHandler {
	/**
	 * Stays "255" until a ResponseCode element is read. An empty ResponseCode element sets it to
	 * "".
	 */
	private String responseCode = WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR;
	/**
	 * LogoffURL and ReplyMessage stay null, not "", when they are absent (unlike
	 * WISPrInfoHandler).
	 */
	private String logoffURL = null;
	private String replyMessage = null;
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Chunks of one element's text are joined. The buffer is emptied at every start and end
		// tag.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The same name rule as WISPrInfoHandler: localName, or qName when the parser gives no
		// localName.
		String name = (localName != null && localName.length() > 0) ? localName
				: qName;
		String value = text.toString().trim();
		if ("ResponseCode".equals(name)) {
			responseCode = value;
		} else if ("LogoffURL".equals(name)) {
			logoffURL = value;
		} else if ("ReplyMessage".equals(name)) {
			replyMessage = value;
		}
		text.setLength(0);
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getLogoffURL() {
		return logoffURL;
	}

	public String getReplyMessage() {
		return replyMessage;
	}
}
