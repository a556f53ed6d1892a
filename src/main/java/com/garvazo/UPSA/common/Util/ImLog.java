package com.garvazo.UPSA.common.Util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Static wrappers around log4j; calls made before initLog go to whatever configuration log4j
 * already has.
 */
public class ImLog {
	protected static String defaultLogFile = "Debug.log";

	private static final String LOG_DIR ="log";

	/** 로깅 on/off */
	public static boolean isLog = true;
	

	/**
	 * <p>Method	:	initLog </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	log4j 설정 파일을 읽어 로거를 초기화한다.</p>
	 * @param cls
	 * @param p_sPropPath
	 * @param p_sPropFile
	 */
	public static void initLog(Class cls, String p_sPropPath, String p_sPropFile) {
		InputStream rd = null;
		Properties config;
		config = new Properties();
		try {
			// The path is resolved relative to cls, so without a leading "/" it is looked up in
			// cls's package.
			rd = cls.getResourceAsStream(p_sPropPath + p_sPropFile);
			config.load(rd);
		    // Configuration is applied only when loading succeeds; if it fails the error is
		    // printed and the previous log4j setup remains.
		    PropertyConfigurator.configure(config);
		    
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
	 * <p>Method	:	println</p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	msg를 root logger에 debug 레벨로 로깅함</p>
	 * @param msg 
	 */
	public static void println(String msg) {
		Logger logger = Logger.getRootLogger();
		if (isLog) logger.debug(msg);
	}
	public static void error(String msg) {
		Logger logger = Logger.getRootLogger();
		if (isLog) logger.error(msg);
	}
	public static void debug(String msg) {
		Logger logger = Logger.getRootLogger();
		if (isLog) logger.debug(msg);
	}
	public static void warn(String msg) {
		Logger logger = Logger.getRootLogger();
		if (isLog) logger.warn(msg);
	}
	public static void info(String msg) {
		Logger logger = Logger.getRootLogger();
		if (isLog) logger.info(msg);
	}
	/**
	 * These overloads log to a named logger, so that name's own levels and appenders apply instead
	 * of the root logger's.
	 */
	public static void error(String p_sLogger, String msg) {
		Logger logger = Logger.getLogger(p_sLogger);
		if (isLog) logger.error(msg);
	}
	public static void debug(String p_sLogger, String msg) {
		Logger logger = Logger.getLogger(p_sLogger);
		if (isLog) logger.debug(msg);
	}
	public static void warn(String p_sLogger, String msg) {
		Logger logger = Logger.getLogger(p_sLogger);
		if (isLog) logger.warn(msg);
	}
	public static void info(String p_sLogger, String msg) {
		Logger logger = Logger.getLogger(p_sLogger);
		if (isLog) logger.info(msg);
	}
	
	/**
	 * <p>Method	:	on </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	log를 켠다.</p>
	 */
	public static void on() {
		isLog = true;
	}

	/**
	 * <p>Method	:	off </p>
	 * <p>Return	:	void</p>
	 * <p>Desc	 	:	log를 끈다.</p>
	 */
	public static void off() {
		isLog = false;
	}
}
