package com.ixvorix.stvv.rest.bean;

/**
 * The wallet page (WALLET_URL a=wallet_webview, the whole reply): the URL shown in the web view.
 */
public class CashlessCardWebViewBean {
	/**
	 * Without an annotation, the reply's key must be exactly "url".
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
