package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The season ticket sale pages (ORDER_URL a=get_season_webviews, the whole reply): one name and URL
 * per page, under "urls".
 */
public class SeasonTicketingWebViewBean {

	/**
	 * The JSON key is "urls". Without that key the list stays null, not empty.
	 */
	@SerializedName("urls")
	private List<WVUrl> wvUrl = null;

	public List<WVUrl> getWVUrl() {
		return wvUrl;
	}

	public static class WVUrl {
		private String name;
		private String url;

		public String getName() {
			return name;
		}
		public String getUrl() {
			return url;
		}
	}
}
