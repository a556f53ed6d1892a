/*
 * Stand-in for the GPKI API's key generator: a random 16-byte key and IV.
 */
package com.gpki.gpkiapi.crypto;

import java.security.SecureRandom;

public class KeyGenerator {

	private static final SecureRandom random = new SecureRandom();
	private String alg;

	private KeyGenerator(String alg) {
		this.alg = alg;
	}

	public static KeyGenerator getInstance(String alg) {
		return new KeyGenerator(alg);
	}

	public SecretKey generateKey() {
		byte[] key = new byte[16];
		byte[] iv = new byte[16];
		random.nextBytes(key);
		random.nextBytes(iv);
		return new SecretKey(alg, key, iv);
	}
}
