/*
 * Wraps the GPKI native library to give ARIA symmetric encryption, public/private-key encryption,
 * hashing and certificate loading from disk or LDAP. Key material lives in instance fields:
 * certInfo or asymPrivateKeyInfo must be filled by loadCert, loadCertByDN, loadPrivateKey or a
 * setter before the asymmetric calls, and privateKey plus initVector before the symmetric ones.
 * The envelope methods chain both kinds: a fresh key and IV are sealed under the public key, the
 * body under ARIA, and the parts are joined with "[$]". Every operation opens its own API session
 * on gpkiHome and closes it in finally.
 */
package com.garvazo.UPSA.common.Util;

import com.gpki.gpkiapi.crypto.Cipher;
import com.gpki.gpkiapi.crypto.KeyGenerator;
import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.crypto.SecretKey;
import com.gpki.gpkiapi.storage.Disk;
import com.gpki.gpkiapi.util.Base64;
import com.gpki.gpkiapi.util.Dump;
import com.gpki.gpkiapi.util.Ldap;
import com.gpki.gpkiapi_jni;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Instances hold mutable key state that the envelope and two-argument methods overwrite, so
 * concurrent calls on one instance share privateKey and initVector.
 */
public class SecurityUtil {

	/**
	 * Filed Using in Asymetric Encrypt
	 */
	private byte[] certInfo = null;
	
	/**
	 * Private Key
	 */
	private byte[] asymPrivateKeyInfo   = null;
	
	private String certPath	= null;
	private String prvKeyPath = "";
	
	/**
	 * Filed Used in Symetric Encrypt
	 * 대칭키 
	 */
	private String privateKey;
	
	/**
	 * Passed to Disk.readPriKey by the no-argument loadPrivateKey as the password for the key file
	 * at prvKeyPath.
	 */
	private String asymPrivateKey; // Asymmetric private key (Only Password)
	
	/**
	 * Kept as a string whose ISO-8859-1 bytes are the IV, except in cryptDecrypt(byte[]), which
	 * reads it as hex text.
	 */
	private String initVector = "1234567890123456";
	
	private String alg = "ARIA";
	
	private String mode = "ARIA/CBC/PKCS5";
	
	/**
	 * Static, so setGpkiHome or the system property in the static block changes it for all
	 * instances.
	 */
	public static String gpkiHome = "/garvazo/user_projects/garvazo";
    
	/**
	 * Hash Algorithm 
	 */
	private final int HASH_ALG = gpkiapi_jni.HASH_ALG_SHA256;
	
	private static String LDAP_URL	= "203.0.113.10";
	private static int LDAP_PORT	= 389;
	
	private static int USER_AUTH_CODE_DIG[] = new int [] {1, 2, 7, 8, 9};
	
	static {
		
	    // The property must contain "dsjdf.properties"; otherwise indexOf gives -1, substring
	    // throws outside the try, and the class fails to load.
	    String dsjdf_Path = System.getProperty("com.dsjdf.config.file");
	    if (dsjdf_Path != null)
	    {
	    	int n = dsjdf_Path.indexOf("dsjdf.properties");
	    	// Keeps the directory prefix before the file name, e.g. "/cfg/dsjdf.properties" gives
	    	// "/cfg/".
	    	gpkiHome = dsjdf_Path.substring(0, n);
	    }
		InputStream bis = null;
		
		// Any read or parse failure is swallowed, so LDAP_URL and LDAP_PORT keep whatever was
		// assigned before the failure; a missing ldap.url sets LDAP_URL to null before parseInt
		// throws.
		try {
			bis = new BufferedInputStream(
						new FileInputStream(gpkiHome + File.separator + "upsa_gpki.properties"));
			
			Properties props = new Properties();
			props.load(bis);
			LDAP_URL 	= props.getProperty("ldap.url");
			LDAP_PORT	= Integer.parseInt(props.getProperty("ldap.port"));
			
		} catch (Exception e) {
		} finally {
			try {
				if (bis != null) bis.close();
			} catch (Exception e) {}
		}
	}
	
	
	/**
	 * ARIA 키생성
	 */
	public static String createPrivateKey() throws Exception{
		// Uses the fixed "ARIA" name rather than the alg field and touches no instance state; the
		// key is returned as Base64 text.
		gpkiapi_jni gpki	= null;
		String ret			= "";
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			KeyGenerator keyGen = KeyGenerator.getInstance("ARIA");
			
			SecretKey sKey		= keyGen.generateKey();
			byte[] keys		= sKey.getKey();
			
			Base64 b = new Base64();
			ret = b.encode(keys);
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		return ret;
	}
	
	public void generateRandomKey() throws Exception{
		gpkiapi_jni gpki	= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			
			KeyGenerator keyGen = KeyGenerator.getInstance(alg);
			SecretKey sKey		= keyGen.generateKey();
			// ISO-8859-1 maps each byte 0–255 to one char, so cryptEncrypt's
			// getBytes("ISO-8859-1") recovers exactly these key and IV bytes.
			privateKey	= new String(sKey.getKey(), "ISO-8859-1");
			initVector	= new String(sKey.getIv(), "ISO-8859-1");
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
	}
	
	// gpki.KEY_TYPE_PRIVATE or gpki.KEY_TYPE_PUBLIC
	public String cryptAsymEncrypt(int keyType, String source) throws Exception
	{
		gpkiapi_jni gpki	= null;
		byte[] key			= null;
		String ret			= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			
			// Any keyType other than KEY_TYPE_PUBLIC selects the private key, so the caller's
			// constant decides which loaded key is used.
			if (keyType == gpkiapi_jni.KEY_TYPE_PUBLIC) {
				if (certInfo == null) {
					throw new Exception("No Public Key!!!");
				} else {
					key = certInfo;
				}
			} else {
				if (asymPrivateKeyInfo== null) {
					throw new Exception("No Private Key!!!");
				} else {
					key = asymPrivateKeyInfo;
				}
			}
			
			// The native call returns 0 on success and leaves its output in baReturnArray, which
			// is read only after that check.
			int nRet = gpki.CRYPT_AsymEncrypt(keyType, key, source.getBytes());
			if (nRet != 0) {
				throw new Exception(gpki.sDetailErrorString);
			}

			Base64 b = new Base64();
			ret		 = b.encode(gpki.baReturnArray);

		} catch (Exception ex) {
				ex.printStackTrace(); 
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		return ret;
	}
	
	// Asymmetry Decrypt
	public String cryptAsymDecrypt(int keyType, String source) throws Exception {
		gpkiapi_jni gpki	= null;
		byte[] key			= null;
		String ret			= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			
			if (keyType == gpkiapi_jni.KEY_TYPE_PUBLIC) {
				if (certInfo == null) {
					throw new Exception("No Public Key!!!");
				} else {
					key = certInfo;
				}
			} else {
				if (asymPrivateKeyInfo== null) {
					throw new Exception("No Private Key!!!");
				} else {
					key = asymPrivateKeyInfo;
				}
			}
			
			Base64 b = new Base64();
			// Trimming drops surrounding whitespace so Base64 text copied with line endings still
			// decodes.
			byte[] srs = b.decode(source.trim());
			
			int nRet = gpki.CRYPT_AsymDecrypt(keyType, key, srs);
			if (nRet != 0) {
				throw new Exception(gpki.sDetailErrorString);
			}
			// Decodes with the platform default charset, matching the getBytes() used when
			// encrypting only if both sides share that charset.
			ret = new String(gpki.baReturnArray);

			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		
		return ret;
	}
	
	
	public String cryptDecrypt(String source) throws Exception {
		gpkiapi_jni gpki	= null;
		SecretKey secretKey	= null;
		Cipher cipher		= null;
		String ret			= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			
			Base64 b = new Base64();
			byte[] encBytes = b.decode(source.trim());
			
			// Key and IV are taken as raw ISO-8859-1 characters, the form generateRandomKey and
			// cryptEnvelopDecrypt store, not as Base64 or hex.
			secretKey = new SecretKey(alg, privateKey.getBytes("ISO-8859-1"), initVector.getBytes("ISO-8859-1"));
			cipher = Cipher.getInstance(mode);
			// 2: decrypt mode
			cipher.init(2, secretKey);
			
			byte[]	plainText = cipher.doFinal(encBytes);
			ret			 = new String(plainText);
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		
		return ret;
	}
	
	public String cryptDecrypt(byte[] sources) throws Exception {
		gpkiapi_jni gpki	= null;
		SecretKey secretKey	= null;
		Cipher cipher		= null;
		String ret			= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);

			// Unlike the String overload, this one expects privateKey and initVector as hex text,
			// e.g. a 16-byte key as 32 hex digits, and takes ciphertext bytes with no Base64 step.
			secretKey = new SecretKey(alg, hexStrToBytes(privateKey), hexStrToBytes(initVector));
			cipher = Cipher.getInstance(mode);
			cipher.init(2, secretKey);
			
			byte[]	plainText = cipher.doFinal(sources);
			ret			 = new String(plainText);
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		
		return ret;
	}
	
	
	public String cryptDecrypt(String source, String key) throws Exception {
		// Overwrites the stored key, so later calls without a key keep using this one.
		privateKey = key;
		
		return cryptDecrypt(source); 
	}
	
	public String cryptEncrypt(String source, String key) throws Exception {
		privateKey = key;
		
		return cryptEncrypt(source); 
	}
	
	public String cryptEncrypt(String source) throws Exception {
		gpkiapi_jni gpki	= null;
		SecretKey secretKey	= null;
		Cipher cipher		= null;
		String ret			= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			
			secretKey = new SecretKey(alg, privateKey.getBytes("ISO-8859-1"), initVector.getBytes("ISO-8859-1"));
			cipher = Cipher.getInstance(mode);
			// 1: encrypt mode
			cipher.init(1, secretKey);
			
			// Plaintext bytes come from the platform default charset, which cryptDecrypt also uses
			// to rebuild the text.
			byte[]	cipherText = cipher.doFinal(source.getBytes());

			Base64 b = new Base64();
			ret		 = b.encode(cipherText);
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		return ret;
	}
	
	
	public String cryptEnvelopEncrypt(String body) throws Exception {
		// Fresh IV and key for every envelope replace the instance fields, so a later
		// cryptEncrypt(String) reuses them.
		initVector = ImUtils.makeKey(16);
		privateKey = ImUtils.makeKey(16);
		String source = initVector + "[$]" + privateKey;
		// Needs certInfo already loaded, or cryptAsymEncrypt throws "No Public Key!!!".
		String encKey = cryptAsymEncrypt(gpkiapi_jni.KEY_TYPE_PUBLIC, source);
		
		String encSource = cryptEncrypt(body);
		
		String ret = encKey + "[$]" + encSource;
		
		return ret;
	}
	
	public String cryptEnvelopDecrypt(String source) throws Exception {
		// Splits at the first "[$]"; Base64 text holds no '[', so the marker cannot occur inside
		// encKey. Input with no marker makes n -1 and substring throws.
		int n = source.indexOf("[$]");
		
		String encKey	 = source.substring(0, n);
		// Adds 3, the length of "[$]", to skip the marker.
		String encSource = source.substring(n + 3);
		
		// Needs asymPrivateKeyInfo loaded through loadPrivateKey or setAsymPrivateKeyInfo.
		String decKey = cryptAsymDecrypt(gpkiapi_jni.KEY_TYPE_PRIVATE, encKey);
		
		n = decKey.indexOf("[$]");
		// IV comes first because cryptEnvelopEncrypt joined initVector before privateKey.
		String ivKey  = decKey.substring(0, n);
		String prvKey = decKey.substring(n + 3);
		
		privateKey	= prvKey;
		initVector	= ivKey;
		
		String body = cryptDecrypt(encSource);
		
		return body;
	}
	
	/**
	 * The int parameter alg shadows the String field alg, so the hash uses the caller's algorithm
	 * code, not the cipher name.
	 */
	public String cryptHash(int alg, String source) throws Exception
	{
		gpkiapi_jni gpki	= null;
		String ret			= null;
		
		try {
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome); 
			
			int nRet = gpki.CRYPT_Hash(alg, source.getBytes());
			if (nRet != 0) {
				throw new Exception(gpki.sDetailErrorString);
			}

			Base64 b = new Base64();
			ret		 = b.encode(gpki.baReturnArray);
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
		}
		
		return ret;
	}
	
	
	public String getCertFromDN(String DN) throws Exception
	{
		gpkiapi_jni gpki	= null;
		String ret			= null;
		
		InputStream bis = null;
		
		try {
			// Unlike the static block, a missing or unreadable properties file here propagates to
			// the caller, and a successful read updates the static LDAP settings for all
			// instances.
			bis = new BufferedInputStream(
						new FileInputStream(gpkiHome + File.separator + "upsa_gpki.properties"));
			
			Properties props = new Properties();
			props.load(bis);
			LDAP_URL 	= props.getProperty("ldap.url");
			LDAP_PORT	= Integer.parseInt(props.getProperty("ldap.port"));
			
			gpki = new gpkiapi_jni();
			gpki.API_Init(gpkiHome);
			Ldap ldap = new Ldap();
			 
			ldap.setLdap(LDAP_URL, LDAP_PORT);
			
			byte[] bCert = ldap.getData(3, DN);
			Base64 b = new Base64();
			ret = b.encode(bCert);
			
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (gpki != null) gpki.API_Finish();
			try {
				if (bis != null) bis.close();
			} catch (Exception e) {}
		}
		
		return ret;
	}
	
	public String getCertFromLocal(String path) throws Exception
	{
		String ret = null;
		// Records the path, so later loadCert calls read the same file.
		certPath = path;
		loadCert();
		Base64 b = new Base64();
		ret = b.encode(certInfo);
		
		return ret;
	}
	
	// Use Hash of DEFAULT ALG
	public String cryptHash(String source) throws Exception
	{
		return cryptHash(HASH_ALG, source);
	}
	
	
	public void loadCert() throws Exception {
		gpkiapi_jni gpki	= null;
		
		// With no certPath set this does nothing and certInfo keeps its previous value.
		if (certPath != null) {
			try {
				
				gpki = new gpkiapi_jni();
				gpki.API_Init(gpkiHome);
				
				this.certInfo = Disk.read(certPath);
		
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (gpki != null) gpki.API_Finish();
			}
		}
	}
	
	public void loadCertByDN(String dn) throws Exception {
		gpkiapi_jni gpki	= null;
		
		if (dn != null) {
			try {
				
				gpki = new gpkiapi_jni();
				gpki.API_Init(gpkiHome);
				
				Ldap ldap = new Ldap();
				// Uses LDAP settings from the static block or from the latest getCertFromDN call.
				ldap.setLdap(LDAP_URL, LDAP_PORT);
				certInfo = ldap.getData(3, dn);
		
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (gpki != null) gpki.API_Finish();
			}
		}
	}
	
	public void loadPrivateKey() throws Exception {
		loadPrivateKey(this.asymPrivateKey);
	}
	
	
	public void loadPrivateKey(String prvKey) throws Exception {
		gpkiapi_jni gpki	= null;
		
		// prvKeyPath starts non-null, so this guard skips loading only after setPrvKeyPath(null).
		if (prvKeyPath != null) {
			try {
				
				gpki = new gpkiapi_jni();
				gpki.API_Init(gpkiHome);
				
				PrivateKey pKey = Disk.readPriKey(prvKeyPath, prvKey);
				// A null result leaves any previously loaded private key in place.
				if (pKey != null) {
					asymPrivateKeyInfo = pKey.getKey();
				}
		
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (gpki != null) gpki.API_Finish();
			}
		}
	}
	
	
	
	public String bytesToHexStr(byte[] rowBytes) {
		
		String hexStr = "";
		StringBuffer sbTemp;
		
		// An empty array returns the empty string; a null array throws NullPointerException.
		if (rowBytes.length > 0) {
			sbTemp = new StringBuffer();
			for (int i=0; i<rowBytes.length; i++)
				sbTemp.append(Dump.getHexString(rowBytes[i]));
			
			hexStr = sbTemp.toString();
		}
		
		return hexStr;
	}
	
	public byte[] hexStrToBytes(String hexText) {
		
		byte rawToByte[] = null;
		
		if (hexText != null && hexText.length() > 0) {
			String chunk = null;
			int offset = 0;
			// Integer division drops an odd trailing character, e.g. "0aF" yields one byte 0x0A;
			// non-hex pairs throw NumberFormatException, and null or empty input returns null.
			int numBytes = hexText.length() / 2;
			rawToByte = new byte[numBytes];

			for (int i = 0; i < numBytes; i++) {
				chunk = hexText.substring(offset, offset + 2);
				offset += 2;
				// Masking keeps the low 8 bits, so "ff" becomes byte -1.
				rawToByte[i] = (byte) (Integer.parseInt(chunk, 16) & 0xff);
			}
		}
		
		return rawToByte;
	}
 
	
	public byte[] getCertInfo() {
		return certInfo;
	}

	public void setCertInfo(byte[] certInfo) {
		this.certInfo = certInfo;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getInitVector() {
		return initVector;
	}

	public void setInitVector(String initVector) {
		this.initVector = initVector;
	}


	public byte[] getAsymPrivateKeyInfo() {
		return asymPrivateKeyInfo;
	}

	public void setAsymPrivateKeyInfo(byte[] asymPrivateKey) {
		this.asymPrivateKeyInfo = asymPrivateKey;
	}

	public String getCertPath() {
		return certPath;
	}

	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}

	public String getPrvKeyPath() {
		return prvKeyPath;
	}

	public void setPrvKeyPath(String prvKeyPath) {
		this.prvKeyPath = prvKeyPath;
	}


	public String getAlg() {
		return alg;
	}

	// The algorithm is fixed; the value is ignored.
	public void setAlg(String alg) {
	}

	public String getMode() {
		return mode;
	}

	// The mode is fixed; the value is ignored.
	public void setMode(String mode) {
	}

	public String getGpkiHome() {
		return gpkiHome;
	}

	public void setGpkiHome(String gpkiHome) {
		// Writes the static field, so every instance and later API_Init call uses the new
		// directory.
		SecurityUtil.gpkiHome = gpkiHome;
	}


	public String getAsymPrivateKey() {
		return asymPrivateKey;
	}

	public void setAsymPrivateKey(String asymPrivateKey) {
		this.asymPrivateKey = asymPrivateKey;
	}

	
	/**
	 * Picks the digits at the positions in USER_AUTH_CODE_DIG (1-based).
	 */
	public String getUserAuthCode(String jumin) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < USER_AUTH_CODE_DIG.length; i++) {
			// Each entry is a 1-based position turned into a one-char substring; for
			// "9001011234567" positions 1, 2, 7, 8 and 9 give "90123". Input shorter than 9
			// characters throws StringIndexOutOfBoundsException.
			sb.append(jumin.substring(USER_AUTH_CODE_DIG[i] - 1, USER_AUTH_CODE_DIG[i]));
		}
		
		return sb.toString();
	}
	
	
	public static void main(String[] args) 
	{
		try {
            // Prints the code for a sample input; it needs no keys or GPKI session.
            SecurityUtil sUtil = new SecurityUtil();
            System.out.println(sUtil.getUserAuthCode("9001011234567"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
