/*
 * Pins ImUtils results for IP patterns, domain extraction, Base64, MD5, key generation, the string
 * cipher, slash handling, size and number formatting, and MIME lookups.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ImUtilsTest {

	@Test
	void matchIP() {
		assertTrue(ImUtils.matchIP("192.168.1.*", "192.168.1.77"));
		// The last octet may be * or a range: 7 is inside 5-9 and 10 is not. A shorter address
		// never matches.
		assertTrue(ImUtils.matchIP("10.0.0.5-9", "10.0.0.7"));
		assertFalse(ImUtils.matchIP("10.0.0.5-9", "10.0.0.10"));
		assertFalse(ImUtils.matchIP("10.0.1.1", "10.0.2.1"));
		assertFalse(ImUtils.matchIP("10.0.0.1", "10.0"));
	}

	@Test
	void extractPrimaryDomain() {
		// Keeps the last two labels. A host with a single label gives null.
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
		// Arguments are the secret, then the challenge. The result is lowercase hex.
		assertEquals("b913a602c7eda7a495b4e6e7334d3890",
				ImUtils.makeCramMD5String("tanstaaftanstaaf", "<1896.697170952@postoffice.reston.mci.net>"));
	}

	@Test
	void makeKeyLengths() {
		assertEquals(16, ImUtils.makeKey(16).length());
		assertEquals(40, ImUtils.makeKey(40).length());
		assertEquals(24, ImUtils.makeKeyValue().length());
		assertNotEquals(ImUtils.makeKey(16), ImUtils.makeKey(16));
	}

	@Test
	void strCrypt() {
		// Each character becomes two hex digits, so "Hello" gives 10. Odd-length input such as
		// "2d0" decrypts to null.
		assertEquals("2d0009090a", ImUtils.strCrypt("Hello"));
		assertEquals("Hello", ImUtils.strDecrypt(ImUtils.strCrypt("Hello")));
		assertNull(ImUtils.strDecrypt("2d0"));
	}

	@Test
	void slashes() {
		// The platform separator is appended only when no slash ends the string. stripDirSlash
		// removes a trailing backslash, and splitSlash trims slashes at both ends.
		assertEquals("dir" + java.io.File.separator, ImUtils.addDirSlash("dir"));
		assertEquals("dir/", ImUtils.addDirSlash("dir/"));
		assertEquals("dir", ImUtils.stripDirSlash("dir\\"));
		assertEquals("a/b", ImUtils.splitSlash("/a/b/"));
		assertEquals("", ImUtils.splitSlash(""));
	}

	@Test
	void formats() {
		assertEquals("0 Byte", ImUtils.byteFormat(0, 1));
		assertEquals("512 Byte", ImUtils.byteFormat(512, 1));
		// Below 1024 the result reads "n Byte". 1536 / 1024 = 1.5 is printed without a unit.
		assertEquals("1.5", ImUtils.byteFormat(1536, 1));
		// 1572864 + 524288 = 2097152 bytes, which is 2 × 1024 × 1024, so "2". A negative size
		// gives "0 Byte".
		assertEquals("2", ImUtils.myByteFormat(3L * 1024 * 1024 / 2 + 1024 * 1024 / 2));
		assertEquals("1.5", ImUtils.myByteFormat("1536", 1));
		assertEquals("0 Byte", ImUtils.myByteFormat(-1.0));
		assertEquals("3.14", ImUtils.number_format(3.14159, 2));
		assertEquals("7", ImUtils.number_format(7));
		// 2.346 rounded to 2 places gives 2.35.
		assertEquals(2.35, ImUtils.round(2.346, 2));
	}

	@Test
	void contentTypes() {
		// Only the text after the last dot counts, compared without case. Unknown extensions give
		// "unknown", "", or application/octet-stream depending on the method. A leading-dot name
		// has no extension.
		assertEquals("pdf", ImUtils.doMakeMime("report.final.PDF"));
		assertEquals("unknown", ImUtils.doMakeMime("a.xyz"));
		assertEquals("jpg", ImUtils.getExtentionFromContentType("IMAGE/JPEG"));
		assertEquals("image/jpeg", ImUtils.getContentTypeFromExtention("jpeg"));
		assertEquals("", ImUtils.getExtentionFromContentType("x/none"));
		assertEquals("application/zip", ImUtils.getMimeType("a.b.zip"));
		assertEquals("application/octet-stream", ImUtils.getMimeType("a.xyz"));
		assertEquals("gz", ImUtils.getExt("a.tar.gz"));
		assertEquals("", ImUtils.getExt(".profile"));
	}

	@Test
	void sumByteArrayAndRandomNum() {
		// Concatenates in order. A null argument gives null.
		assertArrayEquals(new byte[] {1, 2, 3}, ImUtils.sumByteArray(new byte[] {1}, new byte[] {2, 3}));
		assertNull(ImUtils.sumByteArray(null, new byte[] {1}));
		assertTrue(ImUtils.getRandomNum(6).matches("[0-9]{6}"));
	}
}
