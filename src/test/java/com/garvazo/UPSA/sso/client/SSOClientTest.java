/*
 * Tests SSOClient against the GPKI files under example/gpki. Each message is built by sealing a
 * generated SSO XML with SecurityUtil, and the client must decrypt and parse it. Validity windows
 * come from one captured clock value per test, so the expected time stamps can be derived from the
 * same number. Failure cases check the text that getError reports after a false return.
 */
package com.garvazo.UPSA.sso.client;

import static org.junit.jupiter.api.Assertions.*;

import com.garvazo.UPSA.common.Util.SecurityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class SSOClientTest {

	static final String HOME = "example/gpki";

	/**
	 * The times are formatted to the minute with yyyyMMddHHmm. The id field whose text is null
	 * does not appear in the expected getFields string.
	 */
	static String ssoXml(long from, long to) {
		SimpleDateFormat fDate = new SimpleDateFormat("yyyyMMddHHmm");
		return "<SSO><Conditions NotBefore=\"" + fDate.format(new Date(from)) + "\" NotOnOrAfter=\""
				+ fDate.format(new Date(to)) + "\"/><Field targetName=\"MPS_USER_ID\">hong</Field>"
				+ "<Field targetName=\"PARAMS\">a=1&b=2</Field><Field targetName=\"id\">null</Field>"
				+ "<MappingCode>ALL</MappingCode><MappingCode>HR</MappingCode></SSO>";
	}

	/**
	 * The sender loads the client certificate from the same folder the client is pointed at.
	 */
	static String envelope(String xml) throws Exception {
		SecurityUtil sender = new SecurityUtil();
		sender.setGpkiHome(HOME);
		sender.getCertFromLocal(HOME + "/sso_client_cert.der");
		return sender.cryptEnvelopEncrypt(xml);
	}

	static SSOClient client() {
		SSOClient client = new SSOClient();
		client.setGpkiHome(HOME, "sso_client.properties");
		return client;
	}

	@Test
	void parseSSOMessage() throws Exception {
		long now = System.currentTimeMillis();
		SSOClient client = client();
		// The window starts one minute back (60000 ms) and ends ten minutes ahead (600000 ms), so
		// now falls inside it. getError is the assertion message, so a failure shows the reason.
		assertTrue(client.parseSSOMessage(envelope(ssoXml(now - 60000, now + 600000))), client.getError());
		assertEquals("MPS_USER_ID[$]hong[.]PARAMS[$]a=1&b=2[.]", client.getFields());
		assertEquals("ALL,HR", client.getMappingCode());
		assertEquals(new SimpleDateFormat("yyyyMMddHHmm").format(new Date(now - 60000)), client.getBeforeTime());
		// After a successful parse, getError holds "6" and not an empty string.
		assertEquals("6", client.getError());

		SSOClient expired = client();
		// Both ends lie in the past (two hours and one hour ago), so the message counts as
		// expired.
		assertFalse(expired.parseSSOMessage(envelope(ssoXml(now - 7200000, now - 3600000))));
		assertEquals("로그인 유효 시간이 지났습니다!", expired.getError());

		SSOClient noHome = new SSOClient();
		// Without setGpkiHome, the missing-folder error is expected whatever the input is.
		assertFalse(noHome.parseSSOMessage("x"));
		assertEquals("GPKI API 라이선스가 있는 폴더를 지정하세요!(setGpkiHome)", noHome.getError());

		SSOClient broken = client();
		// Two Base64 parts joined by [$] that do not form a valid envelope.
		assertFalse(broken.parseSSOMessage("bm90IGFuIGVudmVsb3Bl[$]eA=="));
		assertTrue(broken.getError().startsWith("0"));
	}

	@Test
	void decryptThenParseXml() throws Exception {
		long now = System.currentTimeMillis();
		SSOClient client = client();
		// The decrypted text shows the & of PARAMS as &amp;, and parseSSOXml then works on what
		// the client stored.
		assertTrue(client.decryptSSOMessage(envelope(ssoXml(now, now + 600000))).contains("a=1&amp;b=2"));
		assertTrue(client.parseSSOXml(), client.getError());
		assertEquals("MPS_USER_ID[$]hong[.]PARAMS[$]a=1&b=2[.]", client.getFields());

		SSOClient empty = client();
		// A fresh client has decrypted nothing, so it reports an empty source.
		assertFalse(empty.parseSSOXml());
		assertEquals("Empty Source!!!", empty.getError());
	}

	@Test
	void parseSymmetricSSOMessage() throws Exception {
		String msg = new SecurityUtil().cryptEncrypt("<SSO>body</SSO>", "k3Y9sYmM3tr1cK3y");
		SSOClient client = client();
		assertTrue(client.parseSymmetricSSOMessage(msg), client.getError());
		assertEquals("<SSO>body</SSO>", client.getSource());
		// Only the message sealed with the first key is expected to parse.
		assertFalse(client().parseSymmetricSSOMessage(new SecurityUtil().cryptEncrypt("x", "0000000000000000")));
	}
}
