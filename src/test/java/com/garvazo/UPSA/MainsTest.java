/*
 * Runs the main method of several classes with System.out redirected into a buffer, then compares
 * the printed text with fixed expected output. Most tests pin the exact text; ImUtils only checks
 * its shape, and AuthLogUtil only checks the first line.
 */
package com.garvazo.UPSA;

import static org.junit.jupiter.api.Assertions.*;

import com.garvazo.UPSA.common.Util.AuthLogUtil;
import com.garvazo.UPSA.common.Util.FormUtil;
import com.garvazo.UPSA.common.Util.ImBlockingQueue;
import com.garvazo.UPSA.common.Util.ImUtils;
import com.garvazo.UPSA.common.Util.SecurityUtil;
import com.garvazo.UPSA.sso.client.SSOClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainsTest {

	/**
	 * Lets a method reference to a static main(String[]) that throws checked exceptions be passed
	 * to output.
	 */
	interface Main {
		void run(String[] args) throws Exception;
	}

	/**
	 * Swaps in a UTF-8 buffer and restores the real stream in finally, even if main throws.
	 * Carriage returns are stripped so the expected strings can use only \n on any platform.
	 */
	static String output(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.run(new String[0]);
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8").replace("\r", "");
	}

	@Test
	void ssoClient() throws Exception {
		assertEquals("201205111512\n201205111532\nmethod=linkSSO\nPARAMS\n670309******\nMPS_USER_ID\nALL\n",
				output(SSOClient::main));
	}

	@Test
	void securityUtil() throws Exception {
		assertEquals("90123\n", output(SecurityUtil::main));
	}

	@Test
	void formUtil() throws Exception {
		assertEquals("<form name=\"f1\" action=\"?act=KMS_MGR_CATE\" method=\"POST\">\n"
				+ "<input type=\"hidden\" name=\"ckey\" value=\"adfasdf\">\n</form>\n<script>\n"
				+ "document.f1.submit();\n</script>\n\n", output(FormUtil::main));
	}

	@Test
	void imUtils() throws Exception {
		// The output must be exactly 24 lowercase hex characters followed by a newline.
		assertTrue(output(ImUtils::main).matches("[0-9a-f]{24}\n"));
	}

	@Test
	void blockingQueueTest() throws Exception {
		assertEquals("first\nsecond\nlast\nclosed\ntimed_out: true\n", output(ImBlockingQueue.Test::main));
	}

	@Test
	void authLogUtil() throws Exception {
		// Saves the current jcapi.property.dir so it can be put back afterwards if the run changed
		// it. The property is JVM-wide and other tests read it.
		String dir = System.getProperty("jcapi.property.dir");
		try {
			assertTrue(output(AuthLogUtil::main).startsWith("[Error] CAS에서 꺼낸 결과가 Null입니다.\n"));
		} finally {
			if (dir != null) System.setProperty("jcapi.property.dir", dir);
		}
	}
}
