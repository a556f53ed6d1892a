/*
 * Feeds user-agent strings to ImClientUtil.getClientInfo and pins the numeric OS and browser codes
 * it returns for a Windows Chrome agent, a Mac Safari agent and an unrecognised one.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import com.garvazo.UPSA.common.beans.ClientInfo;

import org.junit.jupiter.api.Test;

class ImClientUtilTest {

	@Test
	void getClientInfo() {
		ClientInfo win7Chrome = ImClientUtil.getClientInfo("Mozilla/5.0 (Windows NT 6.1) AppleWebKit Chrome/40 Safari/537");
		assertEquals(3, win7Chrome.getOs());
		assertEquals(110, win7Chrome.getBroswer());
		ClientInfo macSafari = ImClientUtil.getClientInfo("Mozilla/5.0 (Macintosh) Version/9 Safari/601");
		assertEquals(12, macSafari.getOs());
		assertEquals(120, macSafari.getBroswer());
		// "curl/8" matches nothing, so both codes stay at ClientInfo's initial -1.
		ClientInfo unknown = ImClientUtil.getClientInfo("curl/8");
		assertEquals(-1, unknown.getOs());
		assertEquals(-1, unknown.getBroswer());
	}
}
