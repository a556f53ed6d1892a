/*
 * Reads, defaults and writes entries of the default ImConfLoaderEx properties file, and checks
 * that writing fails for a file that does not exist.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ImConfLoaderExTest {

	@Test
	void loadGetAndSet() throws Exception {
		ImConfLoaderEx conf = new ImConfLoaderEx();
		assertEquals("EUC-KR", conf.getProfileString("UPSA", "sysCharset"));
		assertEquals("", conf.getProfileString("UPSA", "missing"));
		assertEquals(7, conf.getProfileInt("UPSA", "missing", 7));
		try {
			conf.setProfileString("UPSA", "sysCharset", "UTF-8");
			// The written value is visible to a fresh instance through the "section.key" lookup
			// form. The finally block writes the original value back.
			assertEquals("UTF-8", new ImConfLoaderEx().getProfileString("UPSA.sysCharset"));
		} finally {
			conf.setProfileString("UPSA", "sysCharset", "EUC-KR");
		}
		assertThrows(Exception.class, () -> new ImConfLoaderEx("/nowhere/", "none.properties").setProfileString("a", "b"));
	}
}
