package com.garvazo.UPSA.common.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p> ImStringUtil</p>
 * <p> 문자열 치환, 분리 Utility Class</p>
 */
public class ImStringUtil {

	/**
	 * src 안의 from 을 모두 to 로 바꾼다.
	 */
	public static String replace(String src, String from, String to) {
		// An empty from would match at every index and never advance nPos, so src is returned
		// unchanged.
		if (src == null || from == null || from.equals("")) return src;
		StringBuffer sb = new StringBuffer();
		int nPos = 0;
		int nFind;
		while ((nFind = src.indexOf(from, nPos)) > -1) {
			sb.append(src, nPos, nFind).append(to);
			// Searching resumes after the match, so inserted text is never rescanned:
			// replace("aaa", "a", "aa") gives "aaaaaa".
			nPos = nFind + from.length();
		}
		return sb.append(src.substring(nPos)).toString();
	}

	/**
	 * null 이면 빈 문자열을 반환한다.
	 */
	public static String getSafeString(String s) {
		return s == null ? "" : s;
	}

	/**
	 * delim 으로 분리한 토큰 배열을 반환한다.
	 */
	public static String[] getTokenizedString(String s, String delim) {
		return (String[]) stringTokenize(s, delim).toArray(new String[0]);
	}

	/**
	 * delim 으로 분리한 토큰 List 를 반환한다.
	 */
	public static List stringTokenize(String s, String delim) {
		List list = new ArrayList();
		// A null s gives an empty list, and StringTokenizer drops empty tokens, so "a,,b" with ","
		// gives [a, b].
		StringTokenizer st = new StringTokenizer(getSafeString(s), delim);
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		return list;
	}

	/**
	 * 정수 문자열 여부
	 */
	public static boolean isInteger(String s) {
		try {
			// Null, blank or out-of-int-range input all return false.
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
