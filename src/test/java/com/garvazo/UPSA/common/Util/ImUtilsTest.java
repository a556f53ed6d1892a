package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ImUtilsTest {

	@Test
	void matchIP() {
		assertTrue(ImUtils.matchIP("192.168.1.*", "192.168.1.77"));
		assertTrue(ImUtils.matchIP("10.0.0.5-9", "10.0.0.7"));
		assertFalse(ImUtils.matchIP("10.0.0.5-9", "10.0.0.10"));
		assertFalse(ImUtils.matchIP("10.0.1.1", "10.0.2.1"));
	}

	@Test
	void extractPrimaryDomain() {
		assertEquals("example.com", ImUtils.extractPrimaryDomain("sso.www.example.com"));
		assertNull(ImUtils.extractPrimaryDomain("localhost"));
	}

	@Test
	void base64RoundTrip() {
		String enc = ImUtils.encodeBase64("hello world");
		assertEquals("aGVsbG8gd29ybGQ=", enc);
		assertEquals("hello world", ImUtils.decodeBase64(enc));
	}

	@Test
	void md5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ImUtils.makeMD5String("abc"));
		assertEquals(16, ImUtils.makeMD5Byte("abc").length);
		assertEquals("b913a602c7eda7a495b4e6e7334d3890",
				ImUtils.makeCramMD5String("tanstaaftanstaaf", "<1896.697170952@postoffice.reston.mci.net>"));
	}
}
