/*
 * Stand-in for the GPKI API's symmetric key holder: the algorithm name, key and IV bytes.
 */
package com.gpki.gpkiapi.crypto;

public class SecretKey {

	private String alg;
	private byte[] key;
	private byte[] iv;

	public SecretKey(String alg, byte[] key, byte[] iv) {
		this.alg = alg;
		this.key = key;
		this.iv = iv;
	}

	public String getAlg() {
		return alg;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}
}
