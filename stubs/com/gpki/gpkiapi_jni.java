/*
 * Stand-in for the GPKI API's JNI entry class (an outside library that cannot be had here).
 * Only the members SecurityUtil calls: RSA with the JDK, SHA-256 hashing. Each call returns 0
 * with its result in baReturnArray, or non-zero with the reason in sDetailErrorString.
 * It does not emulate the library's licensing in API_Init.
 */
package com.gpki;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class gpkiapi_jni {

	public static final int KEY_TYPE_PUBLIC = 1;
	public static final int KEY_TYPE_PRIVATE = 2;
	public static final int HASH_ALG_SHA256 = 3;

	public byte[] baReturnArray;
	public String sDetailErrorString;

	public int API_Init(String home) {
		return 0;
	}

	public int API_Finish() {
		return 0;
	}

	public int CRYPT_AsymEncrypt(int keyType, byte[] key, byte[] data) {
		return asym(Cipher.ENCRYPT_MODE, keyType, key, data);
	}

	public int CRYPT_AsymDecrypt(int keyType, byte[] key, byte[] data) {
		return asym(Cipher.DECRYPT_MODE, keyType, key, data);
	}

	public int CRYPT_Hash(int alg, byte[] data) {
		if (alg != HASH_ALG_SHA256) return fail("unsupported hash algorithm " + alg);
		try {
			baReturnArray = MessageDigest.getInstance("SHA-256").digest(data);
			return 0;
		} catch (Exception e) {
			return fail(e.toString());
		}
	}

	private int asym(int mode, int keyType, byte[] key, byte[] data) {
		try {
			Key k;
			if (keyType == KEY_TYPE_PUBLIC) {
				k = CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(key)).getPublicKey();
			} else {
				k = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
			}
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(mode, k);
			baReturnArray = c.doFinal(data);
			return 0;
		} catch (Exception e) {
			return fail(e.toString());
		}
	}

	private int fail(String reason) {
		baReturnArray = null;
		sDetailErrorString = reason;
		return -1;
	}
}
