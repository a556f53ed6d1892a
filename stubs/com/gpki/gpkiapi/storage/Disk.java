/*
 * Stand-in for the GPKI API's disk storage: reads a file, and the key of an encrypted PKCS#8
 * DER file (openssl pkcs8 -topk8 -v2 aes-128-cbc -outform DER).
 */
package com.gpki.gpkiapi.storage;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.AlgorithmParameters;

import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.gpki.gpkiapi.crypto.PrivateKey;

public class Disk {

	public static byte[] read(String path) throws Exception {
		return Files.readAllBytes(Paths.get(path));
	}

	public static PrivateKey readPriKey(String path, String password) throws Exception {
		EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(read(path));
		AlgorithmParameters params = info.getAlgParameters();
		String alg = params.toString();
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(alg);
		c.init(javax.crypto.Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance(alg).generateSecret(new PBEKeySpec(password.toCharArray())), params);
		return new PrivateKey(info.getKeySpec(c).getEncoded());
	}
}
