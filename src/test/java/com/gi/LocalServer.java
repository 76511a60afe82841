/*
 * Test HTTP server on a free loopback port. put stores a body under a path and returns its URL.
 * The handler answers each request by looking up only the path, so query strings are ignored.
 * close stops the server, which try-with-resources does in the tests.
 */
package com.gi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves the bodies that a test puts under a path, on 127.0.0.1; any other path answers 404. */
public class LocalServer implements AutoCloseable {

	private final HttpServer server;
	/**
	 * Concurrent because the server's threads read it while the test thread puts.
	 */
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port; url reads back the port chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = bodies.get(exchange.getRequestURI().getPath());
			// A typed body makes the JDK's URL.getContent build an AWT image, which Android never
			// does; plain bytes keep it an InputStream there as on a device.
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public String put(String path, String body) {
		return put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public String put(String path, byte[] body) {
		bodies.put(path, body);
		return url(path);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
