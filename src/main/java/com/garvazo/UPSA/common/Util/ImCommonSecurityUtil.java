package com.garvazo.UPSA.common.Util;

import com.dreamsecurity.eam.util.EAMCrypt;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * <p> ImCommonSecurityUtil</p>
 * <p> 보안관련 Util Class</p>
 * <p Desc>
 * 		1. encryptR(String pStr)
 * 		2. encrypt(String pStr)
 * 		3. decryptR(String pStr)
 * 		4. decrypt(String pStr)
 * 		5. createMessageDigest(String src)
 *  </p>
 */
public class ImCommonSecurityUtil {

	/**
	 * <p>Method	:	encryptR(String pStr) </p>
	 * <p>Return	:	String </p>
	 * <p>Desc	 	:	pStr 뒤에 6자리 랜덤 문자열을 붙여 암호화해서 반환함</p>
	 * @param pStr - 암호화할 문자열
	 * @return String - 암호화된 문자열
	 * @throws Exception - 모든 하위 class Error
	 */
	public String encryptR(String pStr) throws Exception {
		String ret = null;
			
		try {
			
			// 6자리 16진수 랜덤 문자열
			String random = Long.toHexString(Double.doubleToLongBits(Math.random()));
			random = random.substring(0, 6);
			
			EAMCrypt ec = new EAMCrypt();
			// The six random characters go on the end of the plaintext, which is the layout
			// decryptR expects when it strips them.
			ret = ec.encrypt(pStr + random); 
		} catch (Exception e) {
			throw new Exception("Common Encrypt Error:" + e);
		}
		return ret;
	}
	
	
	/**
	 * <p>Method	:	encrypt(String pStr) </p>
	 * <p>Return	:	String </p>
	 * <p>Desc	 	:	pStr을 암호화해서 반환함</p>
	 * @param pStr - 암호화할 문자열
	 * @return String - 암호화된 문자열
	 * @throws Exception - 모든 하위 class Error
	 */
	public String encrypt(String pStr) throws Exception {
		String ret = null;
		
		try {
			EAMCrypt ec = new EAMCrypt();
			ret = ec.encrypt(pStr);
		} catch (Exception e) {
			throw new Exception("Common Encrypt Error:" + e);
		}
		return ret;
	}

	
	/**
	 * <p>Method	:	decryptR(String pStr) </p>
	 * <p>Return	:	String </p>
	 * <p>Desc	 	:	pStr을 복호화한 뒤 끝의 6자리 랜덤 문자열을 제거해서 반환함</p>
	 * @param pStr - 복호화할 문자열
	 * @return String - 복호화된 문자열
	 * @throws Exception - 모든 하위 class Error
	 */
	public String decryptR(String pStr) throws Exception {
		String ret = null;

		try {
			EAMCrypt ec = new EAMCrypt();
			ret = ec.decrypt(pStr);
			if (ret.length() >= 6) {
				// Plaintext shorter than six characters is returned whole, so a value that was
				// never padded by encryptR is not shortened.
				ret = ret.substring(0, ret.length()-6);				
			}
		} catch (Exception e) {
			// Every failure, including a null result from decrypt, is rethrown as a plain
			// Exception with the cause appended to the message text.
			throw new Exception("Common Decrypt Error:" + e);
		}
		
		return ret;
	}

	/**
	 * <p>Method	:	decrypt(String pStr) </p>
	 * <p>Return	:	String </p>
	 * <p>Desc	 	:	pStr을 복호화해서 반환함</p>
	 * @param pStr - 복호화할 문자열
	 * @return String - 복호화된 문자열
	 * @throws Exception - 모든 하위 class Error
	 */
	public String decrypt(String pStr) throws Exception {
		String ret = null;

		try {
			EAMCrypt ec = new EAMCrypt();
			ret = ec.decrypt(pStr);
		} catch (Exception e) {
			throw new Exception("Common Decrypt Error:" + e);
		}
		return ret;
	}

	/**
	 * <p>Method	:	createMessageDigest(String src) </p>
	 * <p>Return	:	String </p>
	 * <p>Desc	 	:	SHA-256 Message Digest를 생성해 Base64로 반환함</p>
	 * @param src - Digest를 생성할 문자열
	 * @return String - Digest
	 * @throws Exception - 모든 하위 class Error
	 */
	public String createMessageDigest(String src) throws Exception {
		String sRet = null;
		
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		// getBytes() uses the platform default charset, so the same non-ASCII input can hash
		// differently on hosts with different defaults.
		md.update(src.getBytes());
		Base64.Encoder b64e = Base64.getMimeEncoder();
		// A SHA-256 digest is 32 bytes, which encodes to a 44-character Base64 string.
		sRet = b64e.encodeToString(md.digest());
		
		return sRet;
	}

}
