/*
 * Synchronous GET helper. A subclass supplies the two response handlers, and the constructor
 * stores the URL, the query parameters and the proxy choice. runBasicGetRequest appends the
 * encoded parameters, connects with the subclass's timeouts, reads the whole body as UTF-8 text
 * and passes it to the handler that matches the status. The calling thread blocks until the body
 * is read and the handler returns.
 */
package com.gi.webservicelibrary.net;

import com.gi.webservicelibrary.exception.ManageErrorResponseException;
import com.gi.webservicelibrary.exception.ManageOkResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Petición HTTP síncrona. Una respuesta 2xx se entrega a manageOkResponse y
 * cualquier otra a manageErrorResponse.
 */
public abstract class Request {

	private static final String ENCODING_UTF8 = "UTF-8";

	private URL url;

	/**
	 * Appended to the URL as the query; null means no parameters.
	 */
	private Map<String, String> parameters;

	/**
	 * When true the connection goes straight out, past any proxy set on the device.
	 */
	private boolean useOnlyExternalConnection;

	public Request() {
	}

	public Request(final String url) throws MalformedURLException {
		this(url, null, false);
	}

	public Request(final String url, final boolean useOnlyExternalConnection) throws MalformedURLException {
		this(url, null, useOnlyExternalConnection);
	}

	public Request(final String url, final Map<String, String> parameters) throws MalformedURLException {
		this(url, parameters, false);
	}

	/**
	 * A malformed url fails here, before any connection is made.
	 */
	public Request(final String url, final Map<String, String> parameters, final boolean useOnlyExternalConnection)
			throws MalformedURLException {
		this.url = new URL(url);
		this.parameters = parameters;
		this.useOnlyExternalConnection = useOnlyExternalConnection;
	}

	protected abstract void manageOkResponse(Response response) throws ManageOkResponseException;

	protected abstract void manageErrorResponse(Response response) throws ManageErrorResponseException;

	/**
	 * Both timeouts are in milliseconds, and subclasses can override either one.
	 */
	public int getTimeOutConnection() {
		return 10000;
	}

	public int getTimeOutSocket() {
		return 10000;
	}

	/**
	 * Realiza la petición GET, con los parámetros en la query, y entrega la respuesta.
	 */
	public void runBasicGetRequest() throws IOException, ManageOkResponseException, ManageErrorResponseException {
		URL target = new URL(url.toString() + buildQuery(url.getQuery() == null ? "?" : "&"));
		HttpURLConnection connection = (HttpURLConnection) (useOnlyExternalConnection
				? target.openConnection(Proxy.NO_PROXY) : target.openConnection());
		connection.setConnectTimeout(getTimeOutConnection());
		connection.setReadTimeout(getTimeOutSocket());
		try {
			// A failure to connect, or a timeout, throws IOException here, before either handler
			// runs.
			int code = connection.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			Response response = new Response();
			// The chosen stream can be null, for instance for an error with no body, so data may
			// be null.
			InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
			response.data = (in == null) ? null : read(in);
			if (ok) {
				manageOkResponse(response);
			} else {
				manageErrorResponse(response);
			}
		} finally {
			// Runs even when a handler throws, so the connection is always released.
			connection.disconnect();
		}
	}

	private String buildQuery(String separator) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		if (parameters != null) {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				// The separator prefixes only the first pair, and empty or null parameters give
				// "", leaving the URL unchanged. URLEncoder turns a space into +, so "a b" becomes
				// "a+b".
				query.append(query.length() == 0 ? separator : "&")
						.append(URLEncoder.encode(entry.getKey(), ENCODING_UTF8)).append('=')
						.append(URLEncoder.encode(entry.getValue(), ENCODING_UTF8));
			}
		}
		return query.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoded as UTF-8 whatever charset the response declares.
			return out.toString(ENCODING_UTF8);
		} finally {
			// Closed here on every path, including a failed read.
			in.close();
		}
	}
}
