/*
 * Stand-in for the EAM product's string cipher (an outside library that cannot be had here):
 * AES with a key derived (SHA-256) from the system property eam.key, to Base64 text.
 * Without eam.key, encrypt and decrypt throw.
 */
package com.dreamsecurity.eam.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EAMCrypt {

	public String encrypt(String text) throws Exception {
		byte[] enc = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(enc);
	}

	public String decrypt(String text) throws Exception {
		byte[] dec = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
		return new String(dec, StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode) throws Exception {
		String key = System.getProperty("eam.key");
		if (key == null) throw new IllegalStateException("system property eam.key is not set");
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return c;
	}
}
