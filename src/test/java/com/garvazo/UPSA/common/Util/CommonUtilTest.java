/*
 * Tests CommonUtil helpers: row-to-map copying, map comparison, SQL loading, HTTP posting against
 * an in-process echo server, UTC XML time, padding, charset conversion and field encryption. Tests
 * that change static charset fields or the default time zone restore them in finally.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import com.garvazo.commons.collection.HashBox;
import com.garvazo.commons.fd.common.UtilDAO;
import com.garvazo.commons.fd.database.DataSet;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Instant;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CommonUtilTest {

	@Test
	void datasetToHashBox() throws Exception {
		// H2 in-memory database named "common". It exists only while this connection stays open.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:common");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE USERS(ID INT, NAME VARCHAR(20))");
			st.execute("INSERT INTO USERS VALUES(7, 'kim')");
			// NAME is aliased to USER_NAME so the test proves keys come from column labels. The
			// integer ID comes back as the string "7".
			ResultSet rs = st.executeQuery("SELECT ID, NAME AS USER_NAME FROM USERS");
			assertTrue(rs.next());
			HashBox box = CommonUtil.datasetToHashBox(new DataSet(rs));
			assertEquals(2, box.size());
			assertEquals("7", box.get("ID"));
			assertEquals("kim", box.get("USER_NAME"));
		}
	}

	@Test
	void getHashBoxDeference() {
		HashBox box1 = new HashBox();
		HashBox box2 = new HashBox();
		box1.put("NAME", "kim");
		box2.put("NAME", "kim");
		box1.put("DEPT", "A");
		box2.put("DEPT", "B");
		box1.put("MAIL", "a@b");
		box1.put("CHANGE_DT", "20260101");
		box2.put("TEL", "010");
		box1.put("TEL", null);
		// Trace: NAME is equal in both boxes, so it is dropped. DEPT differs, so it is kept with
		// box1's value "A". MAIL is only in box1, so it is kept. TEL is null in box1 and "010" in
		// box2, so it is kept. CHANGE_DT is only in box1 but is left out. That gives 3 entries.
		HashBox diff = CommonUtil.getHashBoxDeference(box1, box2);
		assertEquals(3, diff.size());
		assertTrue(diff.containsKey("TEL"));
		assertEquals("A", diff.get("DEPT"));
		assertEquals("a@b", diff.get("MAIL"));
	}

	@Test
	void loadSql() throws Exception {
		// After loadSql("test"), UtilDAO returns the statement for that file. Loading "missing"
		// must complete without throwing.
		CommonUtil.loadSql("test");
		assertEquals("SELECT NAME FROM USERS WHERE ID = ?", UtilDAO.getValue("test", "selectUser"));
		CommonUtil.loadSql("missing");
	}

	@Test
	void requestHttpConnection() throws Exception {
		try (EchoServer server = new EchoServer()) {
			// EchoServer replies "METHOD query body". "POST null" means no query string was sent,
			// and the body must be the parameter URL-encoded in EUC-KR.
			assertEquals("POST null name=" + URLEncoder.encode("홍길동", "EUC-KR"),
					CommonUtil.requestHttpConnection(server.url("/echo"), "name", "홍길동", 2000));
			HashBox box = new HashBox();
			box.put("a", "1");
			box.put("b", "x y");
			assertEquals("POST null a=1&b=x+y", CommonUtil.requestHttpConnection(server.url("/echo"), box, 2000));
			// A 200 ms read timeout against /slow, which waits about a second, must surface as
			// SocketTimeoutException.
			assertThrows(SocketTimeoutException.class,
					() -> CommonUtil.requestHttpConnection(server.url("/slow"), "a", "1", 200));
		}
	}

	@Test
	void timeForXMLIsUtc() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Setting the default zone to Seoul means a matching UTC string proves timeForXML ignores
		// the local zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		try {
			long t = Instant.parse("2026-12-12T15:30:15Z").toEpochMilli();
			assertEquals("2026-12-12T15:30:15Z", CommonUtil.timeForXML(t));
			assertEquals(t, CommonUtil.getLongTimeFromXML("2026-12-12T15:30:15Z"));
			// The XML time has whole-second precision, so the gap is at most 60000 ms. The 58000
			// floor allows for truncation plus run time.
			long later = Instant.parse(CommonUtil.getXMLTime(60)).toEpochMilli() - System.currentTimeMillis();
			assertTrue(later > 58000 && later <= 60000, CommonUtil.getXMLTime(60));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals(24, CommonUtil.createSessionID().length());
		assertNotEquals(CommonUtil.createSessionID(), CommonUtil.createSessionID());
	}

	@Test
	void getXMLTimeReadBack() {
		// now is rounded down to a whole second to match the second precision of the parsed XML
		// time.
		long before = System.currentTimeMillis() / 1000 * 1000;
		long t = CommonUtil.getLongTimeFromXML(CommonUtil.getXMLTime(3600));
		assertTrue(t >= before + 3600000 && t <= System.currentTimeMillis() + 3600000, CommonUtil.getXMLTime(3600));
		// Text that does not parse as an XML time yields 0 instead of an exception.
		assertEquals(0, CommonUtil.getLongTimeFromXML("not a time"));
	}

	@Test
	void intToStrPadd() {
		assertEquals("0042", CommonUtil.intToStrPadd("0000", 42));
		// The mask sets the width and the rightmost digits are kept: 42 with "0000" gives "0042",
		// 123 with "00" gives "23".
		assertEquals("23", CommonUtil.intToStrPadd("00", 123));
	}

	@Test
	void convertBetweenCharsets() {
		// The charsets are static and shared, so they are saved here and restored in finally.
		String sys = CommonUtil.sysCharset, db = CommonUtil.dbCharset;
		try {
			assertEquals("한글", CommonUtil.convert2Db("한글"));
			CommonUtil.dbCharset = "ISO-8859-1";
			String stored = CommonUtil.convert2Db("한글");
			// With an ISO-8859-1 database charset, the two Hangul syllables come out as 4 one-byte
			// chars. convert2Sys must turn them back into the original text.
			assertEquals(4, stored.length());
			assertEquals("한글", CommonUtil.convert2Sys(stored));
			assertNull(CommonUtil.convert2Sys(null));
		} finally {
			CommonUtil.sysCharset = sys;
			CommonUtil.dbCharset = db;
		}
	}

	@Test
	void searchArray() {
		// The match ignores case: "jumin" finds "JUMIN".
		assertTrue(CommonUtil.searchArray(new String[] {"a", "JUMIN"}, "jumin"));
		assertFalse(CommonUtil.searchArray(new String[] {"a"}, "b"));
	}

	@Test
	void datasetToHashBoxEnc() throws Exception {
		HashBox box = new HashBox();
		box.put("JUMIN", "9001011234567");
		box.put("MAIL", "");
		box.put("NAME", "kim");
		String key = "0123456789abcdef";
		// The same box is returned, changed in place. Listed keys with values are encrypted with
		// the key, the empty MAIL value stays empty, and unlisted NAME is untouched.
		assertSame(box, CommonUtil.datasetToHashBoxEnc(box, new String[] {"JUMIN", "MAIL"}, key));
		assertEquals("9001011234567", new SecurityUtil().cryptDecrypt((String) box.get("JUMIN"), key));
		assertEquals("", box.get("MAIL"));
		assertEquals("kim", box.get("NAME"));
	}
}
