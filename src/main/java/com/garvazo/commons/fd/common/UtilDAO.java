/*
 * Looks up SQL text by file name and key. Each properties file is parsed on the first lookup that
 * names it, and later lookups reuse the parsed copy from a static map.
 */
package com.garvazo.commons.fd.common;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <p> UtilDAO</p>
 * <p> classpath 의 /sqlProperties/&lt;file&gt;.properties 에서 SQL 을 읽는다. 파일마다 한 번만 읽어 보관한다.</p>
 */
public class UtilDAO {

	private static final Map<String, Properties> sqlFiles = new HashMap<String, Properties>();

	/**
	 * Synchronized, so two threads cannot both load and store the same file. A missing key returns
	 * null. A missing resource throws ProcessingException and stores nothing, so the next call
	 * tries the load again.
	 */
	public static synchronized String getValue(String file, String key) throws Exception {
		Properties props = sqlFiles.get(file);
		if (props == null) {
			props = new Properties();
			try (InputStream is = UtilDAO.class.getResourceAsStream("/sqlProperties/" + file + ".properties")) {
				if (is == null) throw new ProcessingException("/sqlProperties/" + file + ".properties not found");
				props.load(is);
			}
			sqlFiles.put(file, props);
		}
		return props.getProperty(key);
	}
}
