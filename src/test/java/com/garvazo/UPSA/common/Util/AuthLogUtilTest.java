/*
 * Writes a file named after a log id into a temp directory and points the jcapi.property.dir
 * system property at that directory. getLogs must then return the file's bytes for that id, and
 * null for an id with no file.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuthLogUtilTest {

	@Test
	void getLogs(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("UPSA-SSO-42"), "login ok");
		System.setProperty("jcapi.property.dir", dir.toString());
		assertEquals("login ok", new String(AuthLogUtil.getLogs("UPSA-SSO-42")));
		assertNull(AuthLogUtil.getLogs("UPSA-SSO-43"));
	}
}
