/*
 * Exercises SecurityUtil symmetric encryption with string, random and hex keys, and GPKI
 * public/private-key encryption using the sample keys. It also covers hashing, loading
 * certificates from disk and from an in-memory LDAP directory, hex conversion and the user auth
 * code.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import com.gpki.gpkiapi_jni;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityUtilTest {

	/**
	 * Relative path, so the tests must run from the project root.
	 */
	static final String HOME = "example/gpki";
	static final String CERT = HOME + "/sso_client_cert.der";

	/**
	 * Order matters: the GPKI home is set, the public certificate is loaded, the key path is set,
	 * and only then is the private key loaded with its password.
	 */
	static SecurityUtil withKeys() throws Exception {
		SecurityUtil sUtil = new SecurityUtil();
		sUtil.setGpkiHome(HOME);
		sUtil.getCertFromLocal(CERT);
		sUtil.setPrvKeyPath(HOME + "/sso_client_key.der");
		sUtil.loadPrivateKey("example1234");
		return sUtil;
	}

	@Test
	void symmetricWithStringKey() throws Exception {
		SecurityUtil sUtil = new SecurityUtil();
		String enc = sUtil.cryptEncrypt("안녕 SSO", "0123456789abcdef");
		assertNotEquals("안녕 SSO", enc);
		assertEquals("안녕 SSO", new SecurityUtil().cryptDecrypt(enc, "0123456789abcdef"));
		// The string key encrypts Hangul and reads it back. Decrypting with a different key
		// throws.
		assertThrows(Exception.class, () -> new SecurityUtil().cryptDecrypt(enc, "fedcba9876543210"));
	}

	@Test
	void randomKeySurvivesStringRoundTrip() throws Exception {
		SecurityUtil sUtil = new SecurityUtil();
		sUtil.generateRandomKey();
		String enc = sUtil.cryptEncrypt("random key 안녕");
		SecurityUtil other = new SecurityUtil();
		// The generated key and IV, exported as strings and set on another instance, are enough to
		// decrypt.
		other.setPrivateKey(sUtil.getPrivateKey());
		other.setInitVector(sUtil.getInitVector());
		assertEquals("random key 안녕", other.cryptDecrypt(enc));
	}

	@Test
	void decryptBytesWithHexKeyAndIv() throws Exception {
		SecurityUtil sUtil = new SecurityUtil();
		// cryptEncrypt returns Base64, so it is decoded here to test the byte[] overload.
		byte[] enc = Base64.getDecoder().decode(sUtil.cryptEncrypt("body", "0123456789abcdef"));
		sUtil.setPrivateKey(sUtil.bytesToHexStr("0123456789abcdef".getBytes()));
		sUtil.setInitVector(sUtil.bytesToHexStr("1234567890123456".getBytes()));
		// Each ASCII char becomes two hex digits ('0' is 30, 'a' is 61). bytesToHexStr writes
		// uppercase, so the value is lowercased before comparing.
		assertEquals("30313233343536373839616263646566", sUtil.getPrivateKey().toLowerCase());
		assertEquals("body", sUtil.cryptDecrypt(enc));
	}

	@Test
	void createPrivateKey() throws Exception {
		String key = SecurityUtil.createPrivateKey();
		// The key is Base64 of 16 random bytes. Two calls differ.
		assertEquals(16, Base64.getDecoder().decode(key).length);
		assertNotEquals(key, SecurityUtil.createPrivateKey());
	}

	@Test
	void asymmetricBothWays() throws Exception {
		SecurityUtil sUtil = withKeys();
		String pub = sUtil.cryptAsymEncrypt(gpkiapi_jni.KEY_TYPE_PUBLIC, "iv[$]key");
		// Public encrypt pairs with private decrypt, and private encrypt pairs with public
		// decrypt.
		assertEquals("iv[$]key", sUtil.cryptAsymDecrypt(gpkiapi_jni.KEY_TYPE_PRIVATE, pub));
		String prv = sUtil.cryptAsymEncrypt(gpkiapi_jni.KEY_TYPE_PRIVATE, "signed");
		assertEquals("signed", sUtil.cryptAsymDecrypt(gpkiapi_jni.KEY_TYPE_PUBLIC, prv));
		// Decrypting public-key output with the public key fails. With no certificate loaded,
		// encryption throws "No Public Key!!!". A wrong password makes loadPrivateKey throw.
		assertThrows(Exception.class, () -> sUtil.cryptAsymDecrypt(gpkiapi_jni.KEY_TYPE_PUBLIC, pub));
		Exception e = assertThrows(Exception.class, () -> new SecurityUtil().cryptAsymEncrypt(gpkiapi_jni.KEY_TYPE_PUBLIC, "x"));
		assertEquals("No Public Key!!!", e.getMessage());
		SecurityUtil wrongPass = new SecurityUtil();
		wrongPass.setPrvKeyPath(HOME + "/sso_client_key.der");
		assertThrows(Exception.class, () -> wrongPass.loadPrivateKey("wrong"));
	}

	@Test
	void cryptHash() throws Exception {
		// Same digest as ImCommonSecurityUtil.createMessageDigest("abc").
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", new SecurityUtil().cryptHash("abc"));
	}

	@Test
	void getCertFromLocal() throws Exception {
		byte[] der = Files.readAllBytes(Paths.get(CERT));
		// Returns the DER file bytes as Base64.
		assertEquals(Base64.getEncoder().encodeToString(der), new SecurityUtil().getCertFromLocal(CERT));
	}

	@Test
	void certFromLdap(@TempDir Path home) throws Exception {
		byte[] der = Files.readAllBytes(Paths.get(CERT));
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=gov,c=kr");
		// The schema is disabled so the entry can carry a binary userCertificate attribute. Port 0
		// picks a free port.
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.add("dn: o=gov,c=kr", "objectClass: organization", "o: gov");
		server.add("cn=sso,o=gov,c=kr", new Attribute("objectClass", "person"), new Attribute("cn", "sso"),
				new Attribute("userCertificate;binary", der));
		server.startListening();
		try {
			// The properties file in the temp home gives the LDAP host and port that the lookup
			// uses.
			Files.writeString(home.resolve("upsa_gpki.properties"),
					"ldap.url=127.0.0.1\nldap.port=" + server.getListenPort() + "\n");
			SecurityUtil sUtil = new SecurityUtil();
			sUtil.setGpkiHome(home.toString());
			// getCertFromDN returns Base64. loadCertByDN keeps the raw DER for getCertInfo. An
			// unknown DN throws.
			assertEquals(Base64.getEncoder().encodeToString(der), sUtil.getCertFromDN("cn=sso,o=gov,c=kr"));
			sUtil.loadCertByDN("cn=sso,o=gov,c=kr");
			assertArrayEquals(der, sUtil.getCertInfo());
			assertThrows(Exception.class, () -> sUtil.getCertFromDN("cn=nobody,o=gov,c=kr"));
		} finally {
			server.shutDown(true);
			// Sets the home back to the sample directory through a fresh instance.
			new SecurityUtil().setGpkiHome(HOME);
		}
	}

	@Test
	void hexRoundTrip() {
		SecurityUtil sUtil = new SecurityUtil();
		byte[] bytes = {0, 15, -1, 127, -128};
		// Two uppercase digits per byte, so -1 gives FF and -128 gives 80. Parsing accepts
		// lowercase, and empty input gives null.
		assertEquals("000FFF7F80", sUtil.bytesToHexStr(bytes));
		assertArrayEquals(bytes, sUtil.hexStrToBytes("000fff7f80"));
		assertNull(sUtil.hexStrToBytes(""));
	}

	@Test
	void getUserAuthCode() {
		// Same value that MainsTest expects SecurityUtil.main to print.
		assertEquals("90123", new SecurityUtil().getUserAuthCode("9001011234567"));
	}
}
