package com.garvazo.UPSA.common.Util;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * In-process HTTP server on loopback for the client tests. It answers "METHOD query body" with
 * status 200; /missing answers 404, and /slow waits a second first.
 */
class EchoServer implements AutoCloseable {

	final HttpServer server;

	EchoServer() throws IOException {
		// Port 0 lets the system pick a free port; url() reads it back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/slow")) {
				try {
					// Sleeps longer than the client timeouts used in the tests, to force a
					// SocketTimeoutException.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			// ISO-8859-1 maps each byte to one char, so the percent-encoded body echoes byte for
			// byte.
			String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
			// A request without a query prints "null" here, which is why the expected strings read
			// "POST null ...".
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body).getBytes(ISO_8859_1);
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void close() {
		server.stop(0);
	}
}
