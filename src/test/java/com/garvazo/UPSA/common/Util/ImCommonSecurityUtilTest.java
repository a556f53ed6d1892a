/*
 * Exercises ImCommonSecurityUtil encryption and hashing, and CommonUtil.getChangeJuminNum, which
 * masks values produced by encrypt.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ImCommonSecurityUtilTest {

	ImCommonSecurityUtil util = new ImCommonSecurityUtil();

	@BeforeAll
	static void key() {
		System.setProperty("eam.key", "test-eam-key");
	}

	@Test
	void encryptDecrypt() throws Exception {
		String enc = util.encrypt("9001011234567");
		assertNotEquals("9001011234567", enc);
		assertEquals("9001011234567", util.decrypt(enc));
	}

	@Test
	void encryptRDecryptR() throws Exception {
		String a = util.encryptR("secret");
		// encryptR gives different output for the same input on each call. decryptR reads it back,
		// and also accepts output from plain encrypt.
		assertNotEquals(a, util.encryptR("secret"));
		assertEquals("secret", util.decryptR(a));
		assertEquals("abc", util.decryptR(util.encrypt("abc")));
		Exception e = assertThrows(Exception.class, () -> util.decryptR("not base64!"));
		// Input that cannot be decrypted fails with a message starting "Common Decrypt Error:".
		assertTrue(e.getMessage().startsWith("Common Decrypt Error:"));
	}

	@Test
	void createMessageDigest() throws Exception {
		// Same Base64 digest that SecurityUtil.cryptHash is expected to give for "abc".
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", util.createMessageDigest("abc"));
	}

	@Test
	void getChangeJuminNum() throws Exception {
		// A 13-digit value, with or without the hyphen, is decrypted and masked to its first six
		// digits plus "-*******". A short value is returned unmasked, text that cannot be
		// decrypted is returned as is, and null gives "".
		assertEquals("900101-*******", CommonUtil.getChangeJuminNum(util.encrypt("9001011234567")));
		assertEquals("900101-*******", CommonUtil.getChangeJuminNum(util.encrypt("900101-1234567")));
		assertEquals("12345", CommonUtil.getChangeJuminNum(util.encrypt("12345")));
		assertEquals("garbage", CommonUtil.getChangeJuminNum("garbage"));
		assertEquals("", CommonUtil.getChangeJuminNum(null));
	}
}
