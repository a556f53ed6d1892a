/*
 * Logs through ImLog with a test log4j configuration. Messages sent between off and on must not
 * reach the log file, while messages before and after must.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class ImLogTest {

	@Test
	void offStopsOutput() throws Exception {
		ImLog.initLog(ImLogTest.class, "/", "log4j-test.properties");
		ImLog.info("shown");
		ImLog.off();
		try {
			ImLog.error("hidden");
			ImLog.warn("named", "hidden");
		} finally {
			ImLog.on();
		}
		ImLog.debug("named", "again");
		// target/imlog-test.log is the file this test expects log4j-test.properties to write to.
		String log = Files.readString(Paths.get("target/imlog-test.log"));
		assertTrue(log.contains("INFO shown"), log);
		assertTrue(log.contains("DEBUG again"), log);
		assertFalse(log.contains("hidden"), log);
	}
}
