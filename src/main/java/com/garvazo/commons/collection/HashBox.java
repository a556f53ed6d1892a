package com.garvazo.commons.collection;

import java.util.HashMap;

/**
 * 컬럼명(키)과 값을 담는 Map
 */
public class HashBox extends HashMap<String, Object> {

	/**
	 * Values may be null, since HashMap permits null values.
	 */
	private static final long serialVersionUID = 1L;
}
