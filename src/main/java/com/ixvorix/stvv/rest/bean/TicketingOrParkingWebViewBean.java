package com.ixvorix.stvv.rest.bean;

import com.google.gson.Gson;

/**
 * The sale pages of one match (ORDER_URL a=get_webviews): the ticketing and parking URLs and the match shown above
 * them. It travels to the payment screen as a JSON string (getParcelableData / parseParcelableData).
 */
public class TicketingOrParkingWebViewBean {

	private TicketingWebViewUrlsBean urls = new TicketingWebViewUrlsBean();
	private Match match = new Match();

	public TicketingWebViewUrlsBean getUrls() {
		return urls;
	}
	public Match getMatch() {
		return match;
	}

	/**
	 * Gson writes both nested beans, so the whole bean survives the round trip as one string.
	 */
	public String getParcelableData() {
		return new Gson().toJson(this);
	}

	/**
	 * Fills this instance instead of returning a new one. Null or empty data parses to null and
	 * changes nothing. A part missing from the data keeps its current value, which starts as an
	 * empty bean.
	 */
	public void parseParcelableData(String data) {
		TicketingOrParkingWebViewBean parsed = new Gson().fromJson(data, TicketingOrParkingWebViewBean.class);
		if (parsed != null) {
			if (parsed.urls != null) urls = parsed.urls;
			if (parsed.match != null) match = parsed.match;
		}
	}

	public static class Match {
		/**
		 * No initializer, so an unset time stays 0, while the strings default to "".
		 */
		private long unixtime;
		private String venue = "";
		private String home_team_logo = "";
		private String away_team_logo = "";
		public long getUnixtime() {
			return unixtime;
		}
		public void setUnixtime(long unixtime) {
			this.unixtime = unixtime;
		}
		public String getVenue() {
			return venue;
		}
		public void setVenue(String venue) {
			this.venue = venue;
		}
		public String getHome_team_logo() {
			return home_team_logo;
		}
		public void setHome_team_logo(String home_team_logo) {
			this.home_team_logo = home_team_logo;
		}
		public String getAway_team_logo() {
			return away_team_logo;
		}
		public void setAway_team_logo(String away_team_logo) {
			this.away_team_logo = away_team_logo;
		}
	}
}
