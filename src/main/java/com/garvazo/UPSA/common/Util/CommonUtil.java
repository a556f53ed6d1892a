/*
 * Static helpers used across the module. They convert strings between sysCharset and dbCharset,
 * format and parse UTC times in the yyyy-MM-dd'T'HH:mm:ss'Z' pattern, and copy, compare or encrypt
 * HashBox maps. They also send a form-encoded HTTP POST, decrypt and mask a resident number, and
 * load SQL property files. The public static charset fields are read at call time by convert2Db,
 * convert2Sys and requestHttpConnection, so reassigning them changes every later call.
 */
package com.garvazo.UPSA.common.Util;

import com.garvazo.commons.collection.HashBox;
import com.garvazo.commons.fd.common.ProcessingException;
import com.garvazo.commons.fd.common.UtilDAO;
import com.garvazo.commons.fd.database.DataSet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class CommonUtil {
	
	/**
	 * When sysCharset and dbCharset match ignoring case, convert2Db and convert2Sys return their
	 * input unchanged.
	 */
	public static String sysCharset = "EUC-KR" ;
	public static String dbCharset = "EUC-KR" ;
	
	public static String prefixSysCode = "LAP";

	/**
	 * Formats milliTime with the pattern of getXMLTime.
	 */
	public static String timeForXML(long milliTime) {
		SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		fDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		String ret = fDate.format(new Date(milliTime));

		return ret;
	}

	/**
	 * A new 24-character key from ImUtils.makeKeyValue.
	 */
	public static String createSessionID() {
		String ret = ImUtils.makeKeyValue();

		return ret;
	}

	public static String createPrivateKey() {
		return ImUtils.makeKey(16);
	}
	
	/**
	 * Overwrites the format string from the right with the digits of num and keeps the remaining
	 * leading format characters, e.g. ("0000", 42) gives "0042". Extra digits are dropped from the
	 * left, so ("00", 1234) gives "34", and a minus sign is copied like a digit, so ("0000", -5)
	 * gives "00-5".
	 */
	public static String intToStrPadd(String format, int num) {
		String ret = null;
		
		char[] strFormat = format.toCharArray();
		
		String strNum = Integer.toString(num);
		char[] numChars = strNum.toCharArray();
		
		int numSize = numChars.length;
		
		for(int i= strFormat.length;i>0;i--) {
			if(numSize > 0) {
				strFormat[i-1] = numChars[numSize-1];
				numSize--;
			}
		}
		
		ret = new String(strFormat);
		
		return ret;
	}
	
	/**
	 * Re-reads the string's sysCharset bytes as dbCharset. Null input and any exception, such as
	 * an unknown charset name, both return null.
	 */
	public static String convert2Db(String str) {
		try {			
			if( str == null )
				return null;
			
			String result = null ;			
			
			if( !(sysCharset.equalsIgnoreCase(dbCharset)) )
				result = new String(str.getBytes(sysCharset), dbCharset) ;
			else
				result = str ;
			
			return result ;
		}
		catch( Exception e ) {
			return null ;
		}
	}
	
	/**
	 * Mirror of convert2Db: encodes the string in dbCharset and decodes the bytes as sysCharset,
	 * returning null on null input or failure.
	 */
	public static String convert2Sys(String str) {
		try {			
			if( str == null )
				return null;
			
			String result = null ;			
			
			if( !(sysCharset.equalsIgnoreCase(dbCharset)) ) {
				result = new String(str.getBytes(dbCharset), sysCharset) ;
			}
			else
				result = str ;
			
			return result ;
		}
		catch( Exception e ) {
			return null ;
		}
	}
	
	/**
	 * Copies each column label of ds to the value ds.get returns for it, keyed by that label.
	 */
	public static HashBox datasetToHashBox(DataSet ds) {
		HashBox box = new HashBox();
		String[] colNames = ds.getColumnLabels();
		for(int i=0;i<colNames.length;i++) {
			String colValue = ds.get(colNames[i]);
			box.put(colNames[i], colValue);
		}
		
		return box;
	}
	
	/**
	 * Case-insensitive linear search. A null search value matches nothing, and a null array
	 * element throws NullPointerException.
	 */
	public static boolean searchArray(String[] array, String search){
	    for(int i=0;i<array.length;i++){
	        if(array[i].equalsIgnoreCase(search))
	            return true;
	    }
	    return false;
	}
	
	/**
	 * Encrypts in place, with cryptEncrypt and key, each listed column whose value is non-empty,
	 * and returns the same hRS. Null encCols leaves it untouched, and a non-String value throws
	 * ClassCastException.
	 */
	public static HashBox datasetToHashBoxEnc(HashBox hRS,String[] encCols, String key) throws Exception {
		SecurityUtil sUtil = new SecurityUtil();
		
		if(encCols != null){
			for(int i=0;i<encCols.length;i++) {
				String s = (String)hRS.get(encCols[i]);
				if(s != null && !s.equals("")) {
					hRS.put(encCols[i], sUtil.cryptEncrypt(s, key));
				}
			}
			return hRS;
		}else{
			return hRS;
		}
	}
	
	/**
	 * The time second seconds from now, in UTC.
	 */
	public static String getXMLTime(int second) {
        long now = System.currentTimeMillis();
        // The 1000L literal makes the product long; 3,000,000 seconds would overflow an int
        // multiplication, since 3e9 exceeds 2^31-1.
        long time = now + (second * 1000L);

        SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        fDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date pTime = new Date(time);

        String xmlTime = fDate.format(pTime);

        return xmlTime;
    }

    /**
     * Parses the getXMLTime pattern as UTC. Null or malformed input returns 0, the same value as
     * the epoch instant.
     */
    public static long getLongTimeFromXML(String time) {
        SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        fDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        long ret = 0;
        try {
            Date pTime = fDate.parse(time);
            ret = pTime.getTime();
        } catch (Exception ex) {
        }

        return ret;
    }
	
	/**
	 * Returns the keys of box1 whose value differs from box2's, with box1's value, e.g.
	 * {A:"1",B:"2"} against {A:"1",B:"3"} gives {B:"2"}. Keys present only in box2 are not
	 * reported, and CHANGE_DT, EXTRA_C1 and EXTRA_C2 are always skipped.
	 */
	public static HashBox getHashBoxDeference(HashBox box1,HashBox box2) {
		HashBox ret = new HashBox();
		
		Set keySet1 = box1.keySet();
		
		Iterator itKeys1 = keySet1.iterator();
		
		while(itKeys1.hasNext()) {
			String key1 = (String)itKeys1.next();
			
			if(key1.equalsIgnoreCase("CHANGE_DT") ||
				key1.equalsIgnoreCase("EXTRA_C1") ||
					key1.equalsIgnoreCase("EXTRA_C2"))
				continue;
			
			String value1 = (String)box1.get(key1);
			String value2 = (String)box2.get(key1);
			
			// Equal only when both values are null or both are equal strings; a null in box1
			// against a non-null in box2 puts the key with a null value.
			if((value1 == null && value2 == null)||(value1 != null && value1.equals(value2))) {
				continue;
			}else {
				ret.put(key1, value1);
			}
		}
		
		return ret;
	}
	
	/**
	 * Wraps a single name/value pair in a HashBox and uses the map overload.
	 */
	public static String requestHttpConnection(String url, String paramName,
                                                String param, int timeout) throws Exception {
                HashBox box = new HashBox();
                box.put(paramName, param);
                return requestHttpConnection(url, box, timeout);
    }

    /**
     * Joins the params as key=value pairs separated by &, URL-encoded in sysCharset. A null value
     * becomes the text "null" through String.valueOf, and the response body is decoded in
     * sysCharset.
     */
    public static String requestHttpConnection(String url, HashBox param, int timeout) throws Exception {
            StringBuffer body = new StringBuffer();
            Iterator itKeys = param.keySet().iterator();
            while (itKeys.hasNext()) {
                String key = (String) itKeys.next();
                if (body.length() > 0) body.append("&");
                body.append(URLEncoder.encode(key, sysCharset)).append("=")
                    .append(URLEncoder.encode(String.valueOf(param.get(key)), sysCharset));
            }

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout in milliseconds applies to connecting and to each read, and 0 means
            // no limit.
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + sysCharset);
            try (OutputStream os = con.getOutputStream()) {
                os.write(body.toString().getBytes(sysCharset));
            }
            // getInputStream throws an IOException for error statuses, so only a successful
            // response returns a body; disconnect runs in either case.
            try (InputStream is = con.getInputStream()) {
                return new String(is.readAllBytes(), sysCharset);
            } finally {
                con.disconnect();
            }
    }
	
    /**
     * Decrypts a resident-number value and masks everything after the first 6 characters when it
     * is longer than 6. On a decrypt failure it returns the input unchanged; empty or null input gives
     * "".
     */
    public static String getChangeJuminNum(String jumin) throws Exception {
        // The decrypted value keeps only its first 6 characters, followed by a fixed "-*******",
        // so a 13-character value becomes its first six characters plus "-*******". A decrypted
        // value of 6 characters or fewer is returned unmasked.
        String result = "";

        if( StringUtils.isNotEmpty( jumin ) ) {
            ImCommonSecurityUtil util = new ImCommonSecurityUtil();
            try {

                String decrypt_jumin = util.decrypt( jumin );

                result = decrypt_jumin;

                if( result.length() > 6 ) {
                	result = decrypt_jumin.substring(0, 6) + "-*******" ;
                }

            } catch( Exception ex ) {
                ex.printStackTrace();
                result = jumin;
            }
        }

        return result;
    }
	
	/**
	 * Loads /sqlProperties/<name>.properties from the classpath and calls
	 * UtilDAO.getValue(strFileName, key) for each non-empty key. Failures are logged and not
	 * thrown.
	 */
	public static void loadSql(String strFileName) {
		InputStream fis = null;
		Properties props = new Properties();
		
	    try {
	    	ImLog.info("Loading SQL : " + strFileName);
	    	
			// The leading slash resolves from the classpath root. A missing file yields a null
			// stream, and props.load then throws into the catch below.
			fis = new ProcessingException("").getClass().getResourceAsStream("/sqlProperties/" + strFileName + ".properties") ;	 
			
			props.load(fis);
			
			Enumeration em = props.keys();
			
			String sqlKey;    		
			while(em.hasMoreElements()) {
				sqlKey = (String) em.nextElement();
				if(sqlKey != null && ! sqlKey.equals("") ){
					UtilDAO.getValue(strFileName, sqlKey);
				}
			}			
	    }
	    catch( Exception e ) {
	    	ImLog.error("/sqlProperties/" + strFileName + ".properties 파일을 읽어들일 수 없습니다");
	    	e.printStackTrace();
	    }
	    finally {
	    	// fis is null when the file was not found, and the resulting exception is swallowed
	    	// here.
	    	try {
	    		fis.close();
	    	}
	    	catch( Exception e ) {
	    		
	    	}
	    }     
	}
}
