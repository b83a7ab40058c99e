/*
 * Makes one HTTP request per connect call. The public overloads turn String bodies into UTF-8
 * bytes. The two short forms take the connect timeout from the system parameters and a read
 * timeout of 0. All of them end in the private connect, which adds the stored headers, POSTs the
 * body (gzipped if asked) or sends a GET, and reads the answer. It keeps the outcome in a volatile
 * field. Failures never throw: they come back as a result with success false.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Makes one HTTP request: a POST of the body when there is one, else a GET. The result of the last
 * request stays readable through getResult().
 */
public class HttpConnector {
	private Context context;
	/**
	 * Insertion-ordered, so headers go out in the order added; putting a key again keeps its first
	 * place but uses the newest value.
	 */
	private Map<String, String> requestProperties = new LinkedHashMap<String, String>();
	/**
	 * volatile so that another thread calling getResult() sees the result of the latest finished
	 * request.
	 */
	private volatile HttpConnectorResult result;

	public HttpConnector(Context context) {
		this.context = context;
	}

	public void addRequestProperty(String key, String value) {
		requestProperties.put(key, value);
	}

	public HttpConnectorResult getResult() {
		return result;
	}

	public HttpConnectorResult connect(String url, String body) {
		// A read timeout of 0 makes HttpURLConnection wait for the answer without limit.
		return connect(url, body == null ? null : body.getBytes(StandardCharsets.UTF_8), getTimeout(), 0, false);
	}

	public HttpConnectorResult connect(String url, byte[] body) {
		return connect(url, body, getTimeout(), 0, false);
	}

	/**
	 * With compress set, the body is sent gzipped (Content-Encoding: gzip).
	 */
	public HttpConnectorResult connect(String url, String data, int connectTimeout, int readTimeout, boolean compress) {
		return connect(url, data == null ? null : data.getBytes(StandardCharsets.UTF_8), connectTimeout, readTimeout, compress);
	}

	private HttpConnectorResult connect(String url, byte[] body, int connectTimeout, int readTimeout, boolean compress) {
		HttpConnectorResult connectorResult = new HttpConnectorResult();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// Headers must be added before getOutputStream or getResponseCode opens the
			// connection; after that HttpURLConnection no longer accepts them.
			for (Map.Entry<String, String> property : requestProperties.entrySet()) {
				connection.addRequestProperty(property.getKey(), property.getValue());
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				if (compress) {
					// Set before getOutputStream for the same reason: the connection opens there
					// and the header would be refused.
					connection.addRequestProperty("Content-Encoding", "gzip");
				}
				OutputStream out = connection.getOutputStream();
				if (compress) {
					out = new GZIPOutputStream(out);
				}
				out.write(body);
				// Closing the GZIPOutputStream writes the gzip trailer; without it the server
				// would get a truncated stream.
				out.close();
			}
			connectorResult.setResponseCode(connection.getResponseCode());
			// Only exactly 200 counts as success; a 201 or 204 is reported as a failure with its
			// code.
			connectorResult.setSuccess(connectorResult.getResponseCode() == 200);
			InputStream in = connectorResult.isSuccess() ? connection.getInputStream() : connection.getErrorStream();
			// The error stream can be null, for instance when the server sent no body, and that
			// reads as "".
			connectorResult.setReceivedData(in == null ? "" : read(in));
		} catch (Exception e) {
			// Any exception, whether a bad URL, a timeout or an I/O error, ends here: responseCode
			// stays 0 if no answer arrived and receivedData stays null.
			connectorResult.setSuccess(false);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Stored on failure too, so getResult() always reflects the last attempt.
		result = connectorResult;
		return connectorResult;
	}

	private String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream, which stops the loop.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private int getTimeout() {
		// Read again on each call, so a changed parameter applies to the next request.
		return new SystemParametersService(context).getSystemParameters().getTimeTimeOutConnection();
	}
}
