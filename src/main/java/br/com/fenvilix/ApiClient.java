/*
 * Sends the SDK's requests to the push API over HttpURLConnection and answers the response body as
 * text. Both request forms encode the parameters the same way and go through send: the read adds
 * them to the path as a query, and the post writes them as a form body. A failed post can be kept
 * in PendingSync, whose flush posts it again with keeping on.
 */
package br.com.fenvilix;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the push API, whose base URL is the preference br.com.fenvilix.APIURL. Answers the response
 * body, or null when the request could not be delivered or was refused.
 */
class ApiClient {

	// A read: the parameters travel in the query string.
	public static String request(String path, HashMap<String, String> params, Context context) {
		// The query is always appended, so an empty map gives a URL ending in a bare "?".
		return send(context, path + "?" + encode(params), null);
	}

	// A form post; the "_method" parameter names another verb. With keepIfUndelivered, an undelivered
	// request waits in PendingSync for the next flush.
	public static String request(String path, HashMap<String, String> params, Context context, boolean keepIfUndelivered) {
		String response = send(context, path, encode(params));
		if (response == null && keepIfUndelivered) {
			PendingSync.add(context, path, params);
		}
		return response;
	}

	private static String send(Context context, String path, String form) {
		try {
			// Base URL and path are joined as plain text. With no stored base URL the text begins
			// with "null", which URL rejects with a MalformedURLException, an IOException, so the
			// call answers null.
			HttpURLConnection connection = (HttpURLConnection) new URL(Utils.PreferenceReader.read(context, "br.com.fenvilix.APIURL") + path).openConnection();
			if (form != null) {
				// Turning output on makes HttpURLConnection send a POST; without a form the
				// request stays a GET.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			// For an HTTP error status getInputStream throws an IOException, so a refused request
			// also ends in the catch and answers null.
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			}
		} catch (IOException e) {
			Logger.log("LOG", e.getMessage(), e);
			return null;
		}
	}

	// Parameters without a value are left out.
	private static String encode(HashMap<String, String> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					// Example: {a=1, b=null, c=x y} gives a=1&c=x+y, with the pairs in HashMap's
					// unspecified order and the space written by URLEncoder as "+".
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}
}
