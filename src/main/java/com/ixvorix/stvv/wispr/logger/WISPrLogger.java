package com.ixvorix.stvv.wispr.logger;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.wispr.handler.WISPrInfoHandler;
import com.ixvorix.stvv.wispr.handler.WISPrResponseHandler;
import com.ixvorix.stvv.wispr.util.WISPrConstants;
import com.ixvorix.stvv.wispr.util.WISPrUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This class implements the login and logging in process through a WISPr
 * captive portal.
 */
public class WISPrLogger implements WebLogger {
	/**
	 * These keys are sent exactly as written in the login POST, so their case matters.
	 */
	protected String userParam = "username"; // WISPrAuthenticationSettings
												// logonParameter
	protected String passwordParam = "Password"; // WISPrAuthenticationSettings
													// passwordParameter
	public static final String DEFAULT_LOGOFF_URL = "http://wifi.venue.example/xml/logout";

	/**
	 * Implements the login process. First detects if the host is behind
	 * capture/blocking. Then, if needed, connects to the specified URL to
	 * retrieve the manufacturer attched info. Using this info tries to log in
	 * to internet.
	 */
	@Override
	public LoggerResult login(String username, String password, Context context) {
		// This stays the result when the portal XML is not an initial message with no error.
		LoggerResult result = new LoggerResult(
				WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR, null, null);
		// Every exception ends as INTERNAL_ERROR, so login never throws to the caller.
		try {
			// This will generate the redirection to the XML file.
			String response = HttpUtils
					.getUrl("http://portal.wisp.example/online.php");
			// If the host isn't blocked by walled garden the message "SUCCESS"
			// message is retrieved
			if (!WebLogger.CONNECTED.equalsIgnoreCase(response)) {
				// Extract the WISPR message
				String wisprXML = WISPrUtil.getWISPrXML(response);
				// A blocked host without WISPr XML in the page yields WISPR_NOT_PRESENT.
				if (wisprXML != null) {
					if (SWUtil.logSW) {
						Log.d("VenueWifi",
								"WISPrLogger.login: XML Found:" + wisprXML);
					}
					// Parse it
					WISPrInfoHandler wisprHandler = new WISPrInfoHandler();
					// The parsed message type and response code decide whether credentials are
					// posted.
					Xml.parse(wisprXML, wisprHandler);
					// Check the parsed message
					if (wisprHandler.getMessageType().equals(
							WISPrConstants.WISPR_MESSAGE_TYPE_INITIAL)
							&& wisprHandler.getResponseCode().equals(
									WISPrConstants.WISPR_RESPONSE_CODE_NO_ERROR)) {
						// if no error then log in
						result = tryToLogin(username, password, wisprHandler,
								context);
					}
				} else {
					if (SWUtil.logSW) {
						Log.d("VenueWifi",
								"WISPrLogger.login: XML NOT FOUND : "
										+ response);
					}
					result = new LoggerResult(
							WISPrConstants.WISPR_NOT_PRESENT, null, null);
				}
			} else
				result = new LoggerResult(
						WISPrConstants.ALREADY_CONNECTED,
						DEFAULT_LOGOFF_URL, null);
		} catch (Exception e) {
			if (SWUtil.logSW) {
				Log.e("VenueWifi",
						"WISPrLogger.login: Error trying to log:"
								+ e.getMessage());
			}
			result = new LoggerResult(
					WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR, null,
					null);
		}
		if (SWUtil.logSW) {
			Log.d("VenueWifi", "WISPrLogger.login: WISPR Login Result: "
					+ result);
		}
		return result;
	}

	/**
	 * Post username and password to the specified URL, reading from Xml.
	 * 
	 * @param username
	 *            , the username.
	 * @param password
	 *            , the password.
	 * @param wisprHandler
	 *            XML handler.
	 * @return The result, or error msg.
	 * @throws IOException
	 * @throws FactoryConfigurationError
	 * @throws ParserConfigurationException
	 */
	private LoggerResult tryToLogin(String username, String password,
			WISPrInfoHandler wisprHandler, Context context)
			throws IOException, ParserConfigurationException,
			FactoryConfigurationError {
		// A null POST response keeps INTERNAL_ERROR and skips the connection check below.
		String responseCode = WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR;
		String logOffUrl = null;
		String loginUrl = wisprHandler.getLoginURL();
		String xmlResp = null;
		if (SWUtil.logSW) {
			Log.d("VenueWifi", "WISPrLogger.tryToLogin: Trying to Login: "
					+ loginUrl);
		}
		// HashMap gives no order for the posted parameters.
		Map<String, String> params = new HashMap<>();
		params.put(userParam, username);
		params.put(passwordParam, password);
		String response = HttpUtils.getUrlByPost(loginUrl, params);
		if (SWUtil.logSW) {
			Log.d("VenueWifi", "WISPrLogger.tryToLogin: WISPR Reponse:"
					+ response);
		}
		if (response != null) {
			String wisprXML = WISPrUtil.getWISPrXML(response);
			if (wisprXML != null) {
				if (SWUtil.logSW) {
					Log.d("VenueWifi",
							"WISPrLogger.tryToLogin: WISPr response:"
									+ wisprXML);
				}
				WISPrResponseHandler responseHandler = new WISPrResponseHandler();
				try {
					Xml.parse(wisprXML, responseHandler);
					responseCode = responseHandler.getResponseCode();
					logOffUrl = responseHandler.getLogoffURL();
					xmlResp = responseHandler.getReplyMessage();
					if (SWUtil.logSWL) {
						Log.d("VenueWifi",
								"WISPrLogger.tryToLogin: Received logoff URL:"
										+ logOffUrl);
					}
				} catch (SAXException e) {
					// An unparseable reply is treated as no WISPr; the
					// connection check below decides the outcome
					responseCode = WISPrConstants.WISPR_NOT_PRESENT;
					if (SWUtil.logSW) {
						Log.d("VenueWifi",
								"WISPrLogger.tryToLogin: SAXException:"
										+ e.getMessage());
					}
				}
			} else {
				responseCode = WISPrConstants.WISPR_NOT_PRESENT;
			}
		}
		// Only WISPR_NOT_PRESENT triggers the connectivity check; with no connection the code
		// stays WISPR_NOT_PRESENT.
		if (responseCode.equals(WISPrConstants.WISPR_NOT_PRESENT)) {
			// Without a WISPr reply, a working connection counts as logged in
			if (SWUtil.haveConnection(context)) {
				responseCode = WISPrConstants.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED;
			}
		}
		// The log-off URL and reply message are null unless the response XML parsed.
		LoggerResult result = new LoggerResult(responseCode, logOffUrl, xmlResp);
		return result;
	}

}
