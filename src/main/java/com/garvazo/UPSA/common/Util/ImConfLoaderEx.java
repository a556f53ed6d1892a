package com.garvazo.UPSA.common.Util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

/**
 * <p> ImConfLoaderEx</p>
 * <p> 설정 파일에 대한 정보를 읽고 제공하는 Class</p>
 * <p Desc>
 * 		1. ImConfLoaderEx()
 * 		2. ImConfLoaderEx(String p_sConfPath, String p_sConfFile)
 * 		3. ImConfLoaderEx(String p_sConfPath, String p_sConfFile, String p_sEncoding)
 * 		4. getConfFile()
 * 		5. setConfFile(String confFile)
 * 		6. getFileEncoding()
 * 		7. setFileEncoding(String fileEncoding)
 * 		8. load()
 * 		9. getProfileString(String p_sSection, String p_sKey)
 * 		10. getProfileString(String p_sKey)
 * 		11. getProfileInt(String p_sSection, String p_sKey, int p_nDef)
 * 		12. getProfileInt(String p_sKey, int p_nDef)
 * 		13. setProfileString(String p_sSection, String p_sKey, String p_sValue)
 * 		14. setProfileString(String p_sKey, String p_sValue)
 *  </p>
 */
public class ImConfLoaderEx {
	/**
	 * The path is resolved with Class.getResourceAsStream, and because it starts with "/" it is
	 * looked up from the classpath root.
	 */
	private String m_sConfPath = "/files/UPSA/";
	
	private String m_sConfFile = "UPSA.properties";
	/**
	 * Only stored here; load() does not use it, and Properties.load(InputStream) always reads
	 * ISO-8859-1.
	 */
	private String m_sFileEncoding = "UTF-8";
	private Properties config;

	/**
	 * <p>Method	:	ImConfLoaderEx </p>
	 * <p>Desc	 	:	default setting</p>
	 */
	public ImConfLoaderEx() {
		config = new Properties();
		// The defaults must be set before this call; the other constructors assign their arguments
		// first for the same reason.
		load();
	}

	/**
	 * <p>Method	:	ImConfLoaderEx </p>
	 * <p>Desc	 	:	Constructor</p>
	 * @param p_sConfPath
	 * @param p_sConfFile
	 */
	public ImConfLoaderEx(String p_sConfPath, String p_sConfFile) {
		config = new Properties();
		m_sConfPath = p_sConfPath;
		m_sConfFile = p_sConfFile;
		load();
	}

	/**
	 * <p>Method	:	ImConfLoaderEx </p>
	 * <p>Desc	 	:	Constructor</p>
	 * @param p_sConfPath
	 * @param p_sConfFile
	 * @param p_sEncoding
	 */
	public ImConfLoaderEx(String p_sConfPath, String p_sConfFile, String p_sEncoding) {
		config = new Properties();
		m_sConfPath = p_sConfPath;
		m_sConfFile = p_sConfFile;
		m_sFileEncoding = p_sEncoding;
		load();
	}

	/**
	 * <p>Method	:	getConfFile </p>
	 * <p>Return	:	String</p>
	 * <p>Desc	 	:	getter</p>
	 * @return
	 */
	public String getConfFile() {
		return m_sConfFile;
	}

	/**
	 * <p>Method	:	setConfFile </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	setter</p>
	 * @param confFile
	 */
	public void setConfFile(String confFile) {
		m_sConfFile = confFile;
	}

	/**
	 * <p>Method	:	getFileEncoding </p>
	 * <p>Return	:	String</p>
	 * <p>Desc	 	:	파일 인코딩을 반환한다.</p>
	 * @return
	 */
	public String getFileEncoding() {
		return m_sFileEncoding;
	}

	/**
	 * <p>Method	:	setFileEncoding </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	파일 인코딩을 설정한다.</p>
	 * @param fileEncoding
	 */
	public void setFileEncoding(String fileEncoding) {
		m_sFileEncoding = fileEncoding;
	}

	/**
	 * <p>Method	:	load </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	Load properties file</p>
	 */
	public void load() {
		InputStream rd = null;
		try {
			// If the resource is missing, rd is null and config.load throws; the error is only
			// printed, leaving config empty so getters return defaults.
			rd = this.getClass().getResourceAsStream(m_sConfPath + m_sConfFile);
			config.load(rd);
		} catch (Exception fnfe) {
			System.out.println(fnfe);
		}finally{
			try {
				if ( rd != null ) rd.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * <p>Method	:	getProfileString </p>
	 * <p>Return	:	String</p>
	 * <p>Desc	 	:	section.key 의 값을 반환한다.</p>
	 * @param p_sSection
	 * @param p_sKey
	 * @return
	 */
	public String getProfileString(String p_sSection, String p_sKey) {
		// Section and key are joined with a dot, e.g. section "DB" and key "url" look up "DB.url".
		String sFindKey = p_sSection + "." + p_sKey;
		return getProfileString(sFindKey);
	}

	/**
	 * <p>Method	:	getProfileString </p>
	 * <p>Return	:	String</p>
	 * <p>Desc	 	:	key 의 값을 공백 제거하여 반환한다. 없으면 빈 문자열.</p>
	 * @param p_sKey
	 * @return
	 */
	public String getProfileString(String p_sKey) {
		// A missing key gives "", and the value is trimmed, so surrounding spaces in the file
		// never reach the caller.
		String sRet = ImStringUtil.getSafeString(config.getProperty(p_sKey, "")).trim();
		return sRet;
	}

	/**
	 * <p>Method	:	getProfileInt </p>
	 * <p>Return	:	int</p>
	 * <p>Desc	 	:	section.key 의 값을 정수로 반환한다.</p>
	 * @param p_sSection
	 * @param p_sKey
	 * @param p_nDef
	 * @return
	 */
	public int getProfileInt(String p_sSection, String p_sKey, int p_nDef) {
		String sFindKey = p_sSection + "." + p_sKey;

		int nRet = getProfileInt(sFindKey, p_nDef);

		return nRet;
	}

	/**
	 * <p>Method	:	getProfileInt </p>
	 * <p>Return	:	int</p>
	 * <p>Desc	 	:	key 의 값을 정수로 반환한다. 없으면 p_nDef.</p>
	 * @param p_sKey
	 * @param p_nDef
	 * @return
	 */
	public int getProfileInt(String p_sKey, int p_nDef) {
		// The default applies only when the key is missing; a key that is present but not numeric,
		// including one with spaces around it, throws NumberFormatException.
		int nRet = Integer.parseInt(config.getProperty(p_sKey, Integer.toString(p_nDef)));

		return nRet;
	}

	/**
	 * <p>Method	:	setProfileString </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	section.key 에 값을 설정하고 파일에 저장한다.</p>
	 * @param p_sSection
	 * @param p_sKey
	 * @param p_sValue
	 */
	public void setProfileString(String p_sSection, String p_sKey, String p_sValue) throws Exception {
		String sFindKey = p_sSection + "." + p_sKey;

		setProfileString(sFindKey, p_sValue);
	}

	/**
	 * <p>Method	:	setProfileString </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	key 에 값을 설정하고 파일에 저장한다.</p>
	 * @param p_sKey
	 * @param p_sValue
	 */
	public synchronized void setProfileString(String p_sKey, String p_sValue) throws Exception {
		OutputStream w = null;
		try {
			// Writing back requires the resource to be a real file; inside a jar the URL path
			// cannot be opened with FileOutputStream.
			URL url = this.getClass().getResource(m_sConfPath + m_sConfFile);
			// Opening the stream truncates the file before store runs, so a failure here or later
			// can leave it empty.
			w = new FileOutputStream(url.getPath());
			// The in-memory value is changed only after the output file opens, so a failed open
			// leaves config as it was.
			config.setProperty(p_sKey, p_sValue);
			// store rewrites every entry, so comments and key order from the original file are not
			// kept.
			config.store(w, "update");
		}catch (Exception ex) {
			System.out.println(ex);
			throw ex;
		}finally{
			try {
				if ( w != null ) w.close();
			} catch (Exception e) {
			}			
		}
	}
	public static void main(String[] args) {
	}

}
