/*
 * Decrypts a single sign-on message with the SecurityUtil helper and parses the XML it yields. It
 * checks the message's validity window against the current minute and collects user fields and
 * mapping codes for a target solution. Certificate path, certificate password, target URL and
 * symmetric key are static and shared by every instance; they come from the setters or from
 * setGpkiHome(String, String) reading a properties file. The expected order is: configure, then
 * call parseSSOMessage (or decryptSSOMessage or parseSymmetricSSOMessage followed by parseSSOXml),
 * then read getFields, getMappingCode and getURL. Failures are reported through getError rather
 * than thrown.
 */
package com.garvazo.UPSA.sso.client;

import com.garvazo.UPSA.common.Util.ImStringUtil;
import com.garvazo.UPSA.common.Util.SecurityUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parse methods append to sbFields and mappingCode without clearing them, so using a fresh
 * instance per message keeps results separate.
 */
public class SSOClient {

	private String gpkiHome = ""; //GPKI API 라이브러리 설치 경로
	private String beforeTime = ""; //세션시작을 허용하는 시작 시간
	private String afterTime = ""; //세션시작을 허용하는 마지막 시간
	private String mappingCode = ""; //연계센터 별로 부여하는 고유 식별 코드
	/**
	 * Entries sit one after another as targetName[$]value[.], for example
	 * "PARAMS[$]method=linkSSO[.]", and getFields returns them as one string.
	 */
	private StringBuffer sbFields = new StringBuffer(); //연계 대상 솔루션에서 필요한 사용자 정보
	/**
	 * Holds either a message or, during parsing, a stage marker from "0" to "6" showing how far
	 * the steps got.
	 */
	private String error = ""; //에러코드
	/**
	 * lastModified time of the properties file last loaded; 0 means nothing has been loaded yet,
	 * and a matching time skips the reload.
	 */
	private static long modConfTime = 0;
	private static String prvPath = ""; //인증서 비밀키 경로
	private static String prvKey = ""; //인증서 비밀번호
	private static String URL = ""; //연계 대상 솔루션의 페이지 URL
	private static String sym_key = "";
	
	/**
	 * Set by decryptSSOMessage and parseSymmetricSSOMessage, and read by parseSSOXml.
	 */
	public String source; //복호화된 SSO 데이터

	/**
	 * SSO 메시지를 파싱한다.
	 * 
	 * @param msg : 암호화된 데이터
	 * @return parse 결과
	 */	
	public boolean parseSSOMessage(String msg) {
		
		boolean bRet = false;
		
		DocumentBuilderFactory t_dbf 	= null;
	    DocumentBuilder t_db 			= null;
	    Document t_doc 					= null;
	    
	    NodeList t_nodes 				= null;
		Element t_element = null;
	    InputSource t_is = new InputSource();
	    
	    // These three checks run before any decryption; each leaves a message naming the setter to
	    // call and returns false.
	    if (gpkiHome.equals("")) {
	    	error = "GPKI API 라이선스가 있는 폴더를 지정하세요!(setGpkiHome)";
	    	return false;
	    }

	    if (prvPath.equals("")) {
	    	error = "인증서 비밀키 경로를 넣으세요!(setPrvPath)";
	    	return false;
	    }

	    if (prvKey.equals("")) {
	    	error = "인증서 비밀번호를 넣으세요!(setPrvKey)";
	    	return false;
	    }
	    
	    SecurityUtil sUtil = new SecurityUtil();
		
		try {

			// The install folder must be set before the key is loaded, and the key file path
			// before loadPrivateKey reads it with the password.
			sUtil.setGpkiHome(gpkiHome);
			sUtil.setPrvKeyPath(prvPath);
			sUtil.loadPrivateKey(prvKey);
			
			// Stage markers: if decryption throws, the catch appends the exception message to "0";
			// if parsing throws, to "1", and so on, so getError shows the failing step.
			error = "0";
			
			String dec = sUtil.cryptEnvelopDecrypt(msg);
			
			error = "1";
			
			// Every & becomes &amp; so that a bare ampersand in a field value, such as a query
			// string, parses as text instead of failing as a malformed entity.
			source = ImStringUtil.replace(dec, "&", "&amp;");

		    
			t_dbf 	= DocumentBuilderFactory.newInstance();
			// 외부 엔티티 처리를 막는다.
			t_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			t_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references are kept as reference nodes instead of being replaced by their
			// text.
			t_dbf.setExpandEntityReferences(false);
		    t_db 	= t_dbf.newDocumentBuilder();
		    
		    t_is.setCharacterStream(new StringReader(source));
		    t_doc = t_db.parse(t_is);
			
			long now = System.currentTimeMillis();
			// A fixed-width, most-significant-first pattern lets the window check compare plain
			// strings in place of dates.
			SimpleDateFormat fDate = new SimpleDateFormat("yyyyMMddHHmm");
			String currTime = fDate.format(new java.util.Date(now));
			
		    /////////////////////// Conditions 구간 파싱 ///////////////////////////
			error = "2";
		    NodeList vtNodes = t_doc.getElementsByTagName("Conditions");
		    int vtLen = vtNodes.getLength();
		    
		    // With several Conditions elements the last one's attributes win; with none,
		    // beforeTime and afterTime keep earlier values, including any set through the setters.
		    for ( int j = 0; j < vtLen; j++) {
				Element vtEle  = (Element)vtNodes.item(j);
				
				beforeTime = vtEle.getAttribute("NotBefore");
				afterTime = vtEle.getAttribute("NotOnOrAfter");
			}
		    
		    error = "3";
		    // The check is skipped when either bound is empty. Both ends are inclusive: with
		    // bounds ending in 1512 and 1532, a current time ending in 1512, 1520 or 1532 passes
		    // and one ending in 1533 fails.
		    if (!currTime.equals("") && !beforeTime.equals("") && !afterTime.equals("")) {
		    	if (currTime.compareTo(beforeTime)<0 || currTime.compareTo(afterTime)>0) {
		    		error = "로그인 유효 시간이 지났습니다!";
		    		return false;
		    	}
		    }
		    
		    //////////////////////////////////////////////////////////////////////
		    
		    error = "4";
			t_nodes = t_doc.getElementsByTagName("Field");
					
			/* 태그내의 자식태그 노드를 셋팅한다. */
			int t_len = t_nodes.getLength();
			
			// A Field is kept only when its first child has a value other than "null" in any
			// letter case. An empty element, or any exception for one element, just skips that
			// element, so one bad field does not fail the parse.
			for(int i = 0; i < t_len; i++) {
				try {
					t_element = (Element)t_nodes.item(i);
					
					if (t_element != null && t_element.getFirstChild() != null) {
						if (t_element.getFirstChild().getNodeValue() != null) {
							if (!t_element.getFirstChild().getNodeValue().equalsIgnoreCase("null")) {	
								
								String contents = t_element.getFirstChild().getNodeValue();

								// An element without a targetName attribute contributes an empty
								// name, giving "[$]value[.]".
								sbFields.append(t_element.getAttribute("targetName")).append("[$]").append(contents).append("[.]");
								
								
							}
						}
					}
				} catch(Exception o) {}
			}
			
			error = "5";
			
			NodeList mapNodes = t_doc.getElementsByTagName("MappingCode");
			int mapLen = mapNodes.getLength();
			
			// Codes are comma-joined in document order, so elements A and B give "A,B", appended
			// after any earlier value. An empty MappingCode element has no first child and throws,
			// ending the parse with stage "5" in error.
			for(int k = 0; k < mapLen; k++) {
				Element mapEle  = (Element)mapNodes.item(k);

				if (mappingCode.equals("")) {
					mappingCode = mapEle.getFirstChild().getNodeValue();
				} else {
					mappingCode = mappingCode + "," + mapEle.getFirstChild().getNodeValue();
				}
			}
			
			error = "6";
			bRet = true;
			
		}catch (Exception ex) {
			// The decrypted text is printed so the input that failed can be seen; error keeps its
			// stage marker because the message is appended to it.
			ex.printStackTrace();

			System.out.println(source);
			error += ex.getMessage();
		}
		
		return bRet;
	}

	
	/**
	 * SSO 데이터를 복호화한다.
	 * 
	 * @param msg : 암호화된 데이터
	 * @return 복호화된 데이터
	 */	
	public String decryptSSOMessage(String msg) {

		// Same precondition checks as parseSSOMessage, but failures return null.
		if (gpkiHome.equals("")) {
	    	error = "GPKI API 라이선스가 있는 폴더를 지정하세요!(setGpkiHome)";
	    	return null;
	    }

	    if (prvPath.equals("")) {
	    	error = "인증서 비밀키 경로를 넣으세요!(setPrvPath)";
	    	return null;
	    }

	    if (prvKey.equals("")) {
	    	error = "인증서 비밀번호를 넣으세요!(setPrvKey)";
	    	return null;
	    }
	    
		try {
			   
			SecurityUtil sUtil = new SecurityUtil();
			
			sUtil.setGpkiHome(gpkiHome);
			sUtil.setPrvKeyPath(prvPath);
			sUtil.loadPrivateKey(prvKey);
			
			String dec = sUtil.cryptEnvelopDecrypt(msg);
			
			// The same ampersand escaping as in parseSSOMessage, so parseSSOXml can read the
			// result.
			source = ImStringUtil.replace(dec, "&", "&amp;");

		}catch (Exception ex) {
			ex.printStackTrace();
			error = ex.getMessage();
		}
		
		// On failure source is left unchanged, so the value returned is whatever source held
		// before, possibly null.
		return source;
	}

	/**
	 * SSO XML을 파싱한다.
	 * 
	 * @return parse 결과
	 */	
	public boolean parseSSOXml() {
	
		boolean bRet = false;
		
		DocumentBuilderFactory t_dbf 	= null;
	    DocumentBuilder t_db 			= null;
	    Document t_doc 					= null;
	    
	    NodeList t_nodes 				= null;
		Element t_element = null;
	    InputSource t_is = new InputSource();
	    
	    
	    try {
	
	    	// Works on source as left by decryptSSOMessage, parseSymmetricSSOMessage or setSource;
	    	// nothing is decrypted here.
	    	if (source == null || source.equals("")) {
	    		error = "Empty Source!!!";
	    		return false;
	    	}
	    	
	    	t_dbf 	= DocumentBuilderFactory.newInstance();
			// 외부 엔티티 처리를 막는다.
			t_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			t_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			t_dbf.setExpandEntityReferences(false);
		    t_db 	= t_dbf.newDocumentBuilder();
		    t_is.setCharacterStream(new StringReader(source));
		    t_doc = t_db.parse(t_is);
			
			// From here the steps mirror parseSSOMessage with the same stage markers, but the
			// catch replaces error with the exception message instead of appending it.
			error = "1";
			long now = System.currentTimeMillis();
			SimpleDateFormat fDate = new SimpleDateFormat("yyyyMMddHHmm");
			String currTime = fDate.format(new java.util.Date(now));
			
		    /////////////////////// Conditions 구간 파싱 ///////////////////////////
			error = "2";
		    NodeList vtNodes = t_doc.getElementsByTagName("Conditions");
		    int vtLen = vtNodes.getLength();
		    
		    for ( int j = 0; j < vtLen; j++) {
				Element vtEle  = (Element)vtNodes.item(j);
				
				beforeTime = vtEle.getAttribute("NotBefore");
				afterTime = vtEle.getAttribute("NotOnOrAfter");
			}
		    
		    error = "3";
		    if (!currTime.equals("") && !beforeTime.equals("") && !afterTime.equals("")) {
		    	if (currTime.compareTo(beforeTime)<0 || currTime.compareTo(afterTime)>0) {
		    		error = "로그인 유효 시간이 지났습니다!";
		    		return false;
		    	}
		    }
		    
		    //////////////////////////////////////////////////////////////////////
		    
		    error = "4";
			t_nodes = t_doc.getElementsByTagName("Field");
					
			/* 태그내의 자식태그 노드를 셋팅한다. */
			int t_len = t_nodes.getLength();
			
			for(int i = 0; i < t_len; i++) {
				try {
					t_element = (Element)t_nodes.item(i);
					
					if (t_element != null && t_element.getFirstChild() != null) {
						if (t_element.getFirstChild().getNodeValue() != null) {
							if (!t_element.getFirstChild().getNodeValue().equalsIgnoreCase("null")) {	
								
								String contents = t_element.getFirstChild().getNodeValue();
								sbFields.append(t_element.getAttribute("targetName")).append("[$]").append(contents).append("[.]");

							}
						}
					}
				} catch(Exception o) {}
			}
			
			error = "5";
			
			NodeList mapNodes = t_doc.getElementsByTagName("MappingCode");
			int mapLen = mapNodes.getLength();
			
			for(int k = 0; k < mapLen; k++) {
				Element mapEle  = (Element)mapNodes.item(k);

				if (mappingCode.equals("")) {
					mappingCode = mapEle.getFirstChild().getNodeValue();
				} else {
					mappingCode = mappingCode + "," + mapEle.getFirstChild().getNodeValue();
				}
			}
			
			error = "6";
			bRet = true;
			
		}catch (Exception ex) {
			ex.printStackTrace();

			System.out.println(source);
			error = ex.getMessage();
		}
		
		return bRet;
		
	}
	
	
	/**
	 * 대칭 암호를 이용한 SSO 메시지를 파싱한다.
	 * 
	 * @param msg : 암호화된 데이터
	 * @return parse 결과
	 */		
	public boolean parseSymmetricSSOMessage(String msg) {
		
		boolean bRet = false;
		
		if (gpkiHome.equals("")) {
	    	error = "GPKI API 라이선스가 있는 폴더를 지정하세요!(setGpkiHome)";
	    	return false;
	    }

	    // Needs only the install folder and the symmetric key; the certificate path and password
	    // are not used.
	    if (sym_key.equals("")) {
	    	error = "대칭키 정보를 넣으세요!(sso_client.properties)";
	    	return false;
	    }
	    
	    try {
	    	
	    	SecurityUtil sUtil = new SecurityUtil();
	    	sUtil.setGpkiHome(gpkiHome);
	    	
	    	// The decrypted text is stored as is, without ampersand escaping, and is not parsed;
	    	// call parseSSOXml afterwards to get fields and mapping codes.
	    	String dec = sUtil.cryptDecrypt(msg, sym_key);
	    	source = dec;
		    
	    	bRet = true;
			
		}catch (Exception ex) {
			// No stack trace is printed here, unlike in the other methods.
			error = ex.getMessage();
		}
		
		return bRet;
	}

	public String getGpkiHome() {
		return gpkiHome;
	}

	public void setGpkiHome(String gpkiHome) {
		this.gpkiHome = gpkiHome;
	}

	public void setGpkiHome(String gpkiHome, String propFile) {
		
		Properties config = new Properties();
		InputStream rd = null;
		
		try {
			
			// File.lastModified returns 0 for a missing file, so on first use the stream open
			// fails and error records it; after a successful load, a changed timestamp triggers a
			// reload.
			File f = new File(gpkiHome + File.separator + propFile);
			long lTemp = f.lastModified();
			
			// Because modConfTime is static, one load serves every instance until the file
			// changes.
			if (modConfTime == 0 || modConfTime != lTemp) {

				rd = new BufferedInputStream(new FileInputStream(gpkiHome + File.separator + propFile));
				config.load(rd);
				// A key missing from the file becomes "", which the parse methods check for.
				prvPath = config.getProperty("sso.certPrivatePath", "");
				prvKey = config.getProperty("sso.privateKey", "");
				URL = config.getProperty("sso.url", "");
				sym_key = config.getProperty("sso.symmetricKey", "");

				modConfTime = lTemp;
			
			}
		} catch (Exception fnfe) {
			error = "Configure file load error :" + fnfe;
		} finally {
			try {
				if (rd != null) rd.close();
			} catch (Exception e) {}
		}
		
		// Runs even when loading failed, so the folder is set either way.
		this.gpkiHome = gpkiHome;
	}
	
	public String getFields() {
		return sbFields.toString();
	}

	public String getPrvPath() {
		return prvPath;
	}

	public void setPrvPath(String prvPath) {
		// Writes the shared static, which changes the key path for every instance.
		SSOClient.prvPath = prvPath;
	}

	public String getPrvKey() {
		return prvKey;
	}

	public void setPrvKey(String prvKey) {
		SSOClient.prvKey = prvKey;
	}

	public String getBeforeTime() {
		return beforeTime;
	}

	public void setBeforeTime(String beforeTime) {
		this.beforeTime = beforeTime;
	}

	public String getAfterTime() {
		return afterTime;
	}

	public void setAfterTime(String afterTime) {
		this.afterTime = afterTime;
	}

	public String getMappingCode() {
		return mappingCode;
	}

	public void setMappingCode(String mappingCode) {
		this.mappingCode = mappingCode;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Parses a fixed sample message without decryption and prints its window bounds, each kept
	 * field value with its targetName, and the mapping codes, for checking the XML layout by hand.
	 */
	public static void main(String[] args) {
		String str = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + "<SSO Type=\"0\" Version=\"1.0\"><Conditions NotBefore=\"201205111512\" NotOnOrAfter=\"201205111532\"></Conditions><Field Name=\"PARAMS\" targetName=\"PARAMS\">method=linkSSO</Field><Field Name=\"USERID\" targetName=\"MPS_USER_ID\">670309******</Field><Field Name=\"SidoSid\" targetName=\"id\">null</Field><MappingCode>ALL</MappingCode></SSO>";
		DocumentBuilderFactory t_dbf = null;
		DocumentBuilder t_db = null;
		Document t_doc = null;

		NodeList t_nodes = null;
		Element t_element = null;
		InputSource t_is = new InputSource();

		try {
			// These properties choose the Xerces factory classes for the JAXP lookup done by
			// newInstance, so Xerces has to be on the classpath.
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
			System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
			
			t_dbf = DocumentBuilderFactory.newInstance();
			// Unlike the parse methods, this factory sets no entity features.
			t_db = t_dbf.newDocumentBuilder();
			t_is.setCharacterStream(new StringReader(str));
			t_doc = t_db.parse(t_is);

			/////////////////////// Conditions 구간 파싱 ///////////////////////////
			NodeList vtNodes = t_doc.getElementsByTagName("Conditions");
			int vtLen = vtNodes.getLength();

			for (int j = 0; j < vtLen; j++) {
				Element vtEle = (Element) vtNodes.item(j);

				System.out.println(vtEle.getAttribute("NotBefore"));
				System.out.println(vtEle.getAttribute("NotOnOrAfter"));
			}

			/////////////////////////////////////////////////////////////////////
			t_nodes = t_doc.getElementsByTagName("Field");

			/* 태그내의 자식태그 노드를 셋팅한다. */
			int t_len = t_nodes.getLength();

			for (int i = 0; i < t_len; i++) {
				t_element = (Element) t_nodes.item(i);
				// With no null check on the first child here, an empty Field would throw and end
				// the loop in the catch.
				if (t_element.getFirstChild().getNodeValue() != null) {
					if (!t_element.getFirstChild().getNodeValue().equalsIgnoreCase("null")) {

						String contents = t_element.getFirstChild().getNodeValue();

						System.out.println(contents);
						System.out.println(t_element.getAttribute("targetName"));
					}
				}
			}

			NodeList mapNodes = t_doc.getElementsByTagName("MappingCode");
			int mapLen = mapNodes.getLength();

			for (int k = 0; k < mapLen; k++) {
				Element mapEle = (Element) mapNodes.item(k);
				System.out.println(mapEle.getFirstChild().getNodeValue());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
		
	}
}
