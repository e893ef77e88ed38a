/*
 * Plain holder for a purchase-permission answer, filled through setters. Its flags default to
 * false and its texts to null. An answer missing fields therefore reads as: no login required, no
 * iDIN, not verified, no message.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * The server's answer whether the customer may buy (ORDER_URL a=mobile_allow_purchase), with the match
 * and sale type ("season" or "match") it was asked for; posted on the bus.
 */
public class AllowPurchaseBean {
	private boolean loginRequired = false;
	private boolean idinEnabled = false;
	private boolean verified = false;
	private String message = null;
	private String buttonText = null;
	private String buttonUrl = null;
	private String iDinUrl = null;
	/**
	 * matchId and type repeat the request, so a bus subscriber can tell which request an answer
	 * belongs to.
	 */
	private String matchId = null;
	private String type = null;

	public AllowPurchaseBean() {
	}

	public boolean isLoginRequired() {
		return loginRequired;
	}
	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}
	public boolean isIdinEnabled() {
		return idinEnabled;
	}
	public void setIdinEnabled(boolean idinEnabled) {
		this.idinEnabled = idinEnabled;
	}
	public boolean isVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}
	public void setIDinUrl(String iDinUrl) {
		this.iDinUrl = iDinUrl;
	}
	public String getMatchId() {
		return matchId;
	}
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
