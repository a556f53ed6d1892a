package com.garvazo.UPSA.common.Util;

/**
 * 문자열 공통 유틸
 */
public class StringCommonUtil {
	/**
	 * Begins with a slash and has no trailing slash.
	 */
	public static final String ROOT_PATH = "/zportal";
}
