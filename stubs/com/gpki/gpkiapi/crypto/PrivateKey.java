/*
 * Stand-in for the GPKI API's private key: the PKCS#8 DER bytes.
 */
package com.gpki.gpkiapi.crypto;

public class PrivateKey {

	private byte[] key;

	public PrivateKey(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
