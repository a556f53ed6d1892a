/*
 * Sends GET, form POST and multipart requests to the echo server and checks the status code and
 * echoed content. It also checks a 404 and the result when no server is listening.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLEncoder;

import org.junit.jupiter.api.Test;

class HttpClientFactoryTest {

	@Test
	void execute() throws Exception {
		String url;
		try (EchoServer server = new EchoServer()) {
			url = server.url("/echo");
			HttpClientFactory get = new HttpClientFactory(url);
			get.setParam("name", "홍길동");
			assertEquals(200, get.execute());
			// GET puts the EUC-KR encoded parameter in the query string. The body is empty, which
			// leaves the trailing space.
			assertEquals("GET name=" + URLEncoder.encode("홍길동", "EUC-KR") + " ", get.getContent());

			HttpClientFactory post = new HttpClientFactory(url);
			post.setMethodType(HttpClientFactory.POSTTYPE);
			post.setParam("a", "1 2");
			assertEquals(200, post.execute());
			// POST sends the form body with a space encoded as + and no query string.
			assertEquals("POST null a=1+2", post.getContent());

			HttpClientFactory multipart = new HttpClientFactory(url);
			multipart.setMethodType(HttpClientFactory.MULTIPARTTYPE);
			multipart.setParam("field", "value");
			assertEquals(200, multipart.execute());
			// The multipart body starts with a "--" boundary, names the part in its header, and
			// puts the value after a blank line.
			assertTrue(multipart.getContent().startsWith("POST null --"));
			assertTrue(multipart.getContent().contains("name=\"field\"\r\n"));
			assertTrue(multipart.getContent().contains("\r\n\r\nvalue\r\n"));

			HttpClientFactory missing = new HttpClientFactory(server.url("/missing"));
			assertEquals(404, missing.execute());
			// A 404 returns its status with empty content.
			assertEquals("", missing.getContent());
		}
		// Once the server is stopped, execute returns 0 instead of throwing.
		assertEquals(0, new HttpClientFactory(url).execute());
	}
}
