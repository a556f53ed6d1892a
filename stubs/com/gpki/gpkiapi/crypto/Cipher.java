/*
 * Stand-in for the GPKI API's symmetric cipher. "ARIA/CBC/PKCS5" is handed on to Bouncy
 * Castle's ARIA/CBC/PKCS5Padding. init mode 1 encrypts, 2 decrypts.
 */
package com.gpki.gpkiapi.crypto;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Cipher {

	private static final BouncyCastleProvider BC = new BouncyCastleProvider();
	private javax.crypto.Cipher cipher;

	private Cipher(javax.crypto.Cipher cipher) {
		this.cipher = cipher;
	}

	public static Cipher getInstance(String mode) throws Exception {
		return new Cipher(javax.crypto.Cipher.getInstance(mode + "Padding", BC));
	}

	public void init(int mode, SecretKey key) throws Exception {
		cipher.init(mode, new SecretKeySpec(key.getKey(), key.getAlg()), new IvParameterSpec(key.getIv()));
	}

	public byte[] doFinal(byte[] data) throws Exception {
		return cipher.doFinal(data);
	}
}
