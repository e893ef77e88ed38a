package com.ixvorix.stvv.wispr.logger;

/**
 * Outcome of a login attempt: the result code (one of WISPrConstants), the
 * logoff URL the gateway gave and the gateway's reply message, if any.
 */
public class LoggerResult {
	private String result;
	private String logOffUrl;
	private String replyMessage;

	/**
	 * The values are not checked. logOffUrl and replyMessage may be null, as WISPrResponseHandler
	 * leaves them when absent.
	 */
	public LoggerResult(String resultCode, String logOffUrl, String replyMessage) {
		this.result = resultCode;
		this.logOffUrl = logOffUrl;
		this.replyMessage = replyMessage;
	}

	public String getResult() {
		return result;
	}

	public String getLogOffUrl() {
		return logOffUrl;
	}

	public String getReplyMessage() {
		return replyMessage;
	}

	@Override
	public String toString() {
		// For logs; null fields print as "null".
		return "LoggerResult[result=" + result + ", logOffUrl=" + logOffUrl
				+ ", replyMessage=" + replyMessage + "]";
	}
}
