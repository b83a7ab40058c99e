package com.cyvavik.umovandroid.util;

import android.text.TextUtils;

/**
 * Builds a server's URL from its host, port and path complement.
 */
public class HTTPProtocol {

	private String host;
	private boolean secure;

	public HTTPProtocol(String host, boolean secure) {
		this.host = host;
		this.secure = secure;
	}

	/**
	 * "http[s]://host[:port][/complement]"; a port of 0 or less and an empty complement are left out.
	 */
	public String getCompleteURLWithProtocol(int port, String complement) {
		StringBuilder url = new StringBuilder(secure ? "https://" : "http://").append(host);
		if (port > 0) {
			url.append(':').append(port);
		}
		if (!TextUtils.isEmpty(complement)) {
			url.append('/').append(complement);
		}
		return url.toString();
	}
}
