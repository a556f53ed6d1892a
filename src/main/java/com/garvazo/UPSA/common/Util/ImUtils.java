/*
 * Static helpers for a web application: random keys and digit strings, a reversible XOR-to-hex
 * text encoding, MD5 and HMAC-MD5 hex digests, MIME Base64, path-separator trimming, IP pattern
 * matching, domain reduction, content-type and extension lookups, and number and byte-size
 * formatting. No instances are needed. The only mutable state is the counter g_count and the
 * SecureRandom, both shared by every caller. makeKey and makeKeyValue both advance the counter.
 * The three content-type lookups all scan the same two-column table. The byte-size formatters all
 * build their patterns through the private dot helper.
 */
package com.garvazo.UPSA.common.Util;

import java.io.File;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Base64;
import java.util.List;

public class ImUtils {

    static final int BUFF_SIZE = 10240;

    /**
     * Shared counter added to the current epoch second by makeKey and makeKeyValue, so that keys
     * made within one second differ in their leading part; each call advances it and resets it to
     * 0 once it passes 1000.
     */
    static int g_count = 0;
    /**
     * Each row is {content type, extension}. The lookups scan rows from the top and return on the
     * first case-insensitive match, so a repeated key only ever yields its first row: image/jpeg
     * maps to jpg, and extension jpeg maps back to image/jpeg.
     */
    static String [][] arrContentMap =
    {
        {"image/gif",	 					"gif"}
      , {"image/png",						"png" }
      , {"image/jpeg",						"jpg" }
      , {"application/pdf",					"pdf" }
      , {"application/msword",				"doc" }
      , {"application/vnd.ms-excel",		""    }
      , {"application/vnd.ms-powerpoint",	""    }
      , {"application/octet-stream",		""    }
      , {"image/bmp",						"bmp" }
      , {"image/jpeg",						""    }
      , {"image/jpeg",						"jpeg"}
      , {"text/html",						"html"}
      , {"text/plain",						"txt" }
      , {"",								""    }
      , {"video/mpeg",						"mpeg"}
      , {"application/zip",					"zip" }
      , {"application/envoy",				""    }
      , {"application/fractals",			""    }
      , {"application/futuresplash",		""    }

      , {"application/hta",					""    }

      , {"application/internet-property-stream",""}

      , {"application/mac-binhex40",		""    }
      , {"application/oda",					""    }

      , {"application/olescript",			""    }

      , {"application/pics-rules",			""    }
      , {"application/pkcs10",				""    }
      , {"application/pkix-crl",			""    }

      , {"application/postscript",			""    }

      , {"application/rtf",					""    }

      , {"application/set-payment-initiation","setpay"}
      , {"application/set-registration-initiation","setreg"}
      , {"application/vnd.ms-pkicertstore",""}
      , {"application/vnd.ms-pkiseccat",	""}
      , {"application/vnd.ms-pkistl",		""    }
      , {"application/vnd.ms-project",		""    }
      , {"application/vnd.ms-works",		""    }
      , {"application/winhlp",				""    }
      , {"application/x-bcpio",				""    }
      , {"application/x-cdf", 				""    }
      , {"application/x-compress",			""    }
      , {"application/x-cpio",				"cpio" }

      , {"application/x-csh",				""    }

      , {"application/x-director",			"dir"				 }
      , {"application/x-dvi", 				""    }
      , {"application/x-gtar",				"gtar"}
      , {"application/x-gzip",				""    }

      , {"application/x-hdf",				""    }

      , {"application/x-internet-signup",	""    }
      , {"application/x-iphone",			"iii"}

      , {"application/x-javascript",		""    }

      , {"application/x-latex",				"latex"						}
      , {"application/x-msaccess",			""    }
      , {"application/x-mscardfile",		""    }
      , {"application/x-msclip",			""    }
      , {"application/x-msdownload",		""    }
      , {"application/x-msmediaview",		""    }
      , {"application/x-msmetafile",		""    }
      , {"application/x-msmoney",			""    }
      , {"application/x-mspublisher",		""    }
      , {"application/x-msschedule",		""    }
      , {"application/x-msterminal",		""    }
      , {"application/x-mswrite",			""    }

      , {"application/x-netcdf",			""    }

      , {"application/x-perfmon",			""    }
      , {"application/x-pkcs12",			""    }
      , {"application/x-pkcs7-certificates",""  }
      , {"application/x-pkcs7-mime",		""    }
      , {"application/x-pkcs7-signature",	""    }

      , {"application/x-sh",				""    }
      , {"application/x-shar",				"shar"}

      , {"application/x-stuffit",			""    }
      , {"application/x-sv4cpio",			""    }

      , {"application/x-sv4crc",			""    }

      , {"application/x-tar", ""}

      , {"application/x-tcl", ""}

      , {"application/x-tex", ""}

      , {"application/x-texinfo",			  "texinfo"								   }
      , {"application/x-troff", 			 "roff" }
      , {"application/x-troff",              ""     }
      , {"application/x-troff-man",          ""     }
      , {"application/x-troff-me",           ""     }
      , {"application/x-troff-ms",           ""     }
      , {"application/x-ustar",				"ustar"}
      , {"application/x-wais-source",		"src"  }

      , {"application/x-x509-ca-cert",		""     }
      , {"", ""}
      , {"audio/basic",						"" }
      , {"audio/mid", 						"mid" }
      , {"audio/mid",              "" }
      , {"audio/mpeg",             "" }
      , {"audio/x-aiff",					 "aiff"									   }

      , {"audio/x-mpegurl",					""     }
      , {"audio/x-pn-realaudio",			""     }
      , {"audio/x-pn-realaudio",			"ram"  }

      , {"audio/x-wav", 					"wav"  }
      , {"", ""}
      , {"image/ief", 						""     }
      , {"image/pipeg",					   "jfif"									   }

      , {"image/tiff",						""     }
      , {"image/tiff",						"tiff" }

      , {"image/x-cmu-raster",				""     }
      , {"", ""}
      , {"image/x-icon",					"ico"	}

      , {"image/x-portable-anymap",			""     }
      , {"image/x-portable-bitmap", 		""     }
      , {"image/x-portable-graymap",		""     }
      , {"image/x-portable-pixmap",			""     }
      , {"image/x-rgb", 					"rgb"  }
      , {"image/x-xbitmap",					""     }
      , {"image/x-xpixmap", 				""     }
      , {"image/x-xwindowdump",				""     }
      , {"message/rfc822",			""  }
      , {"message/rfc822",			""  }
      , {"message/rfc822",			""  }
      , {"text/css",						"css"	}

      , {"text/h323",						"323"	}

      , {"text/html",						""     }
      , {"text/html",						""     }
      , {"text/iuls",						""     }

      , {"text/plain",						""     }
      , {"text/plain",						""     }
      , {"text/plain",						""     }
      , {"text/richtext",					""     }
      , {"text/scriptlet", 					""    }
      , {"text/tab-separated-values",		"tsv"}
      , {"", ""}
      , {"text/x-component",				""  }
      , {"text/x-setext",					""  }
      , {"text/x-vcard",					""  }

      , {"video/mpeg",						""  }
      , {"video/mpeg",						""  }
      , {"video/mpeg",						""  }
      , {"video/mpeg",						""  }
      , {"video/mpeg",						""  }

      , {"video/quicktime",					""  }
      , {"video/quicktime",					""  }

      , {"", ""}
      , {"", ""}
      , {"", ""}
      , {"", ""}

      , {"video/x-msvideo",					"avi"  }
      , {"video/x-sgi-movie",				"movie"}
      , {"", ""}
      , {"", ""}
      , {"", ""}
      , {"", ""}
      , {"", ""}
      , {"", ""}
      , {"application/x-hwp", ""}
    };

    static String m_sDomainMap = "";

    /**
     * One generator is shared by getRandom, makeKey, makeKeyValue and, through getRandom,
     * getRandomNum.
     */
    private static final SecureRandom m_random = new SecureRandom();

	/**
	 * 정 수형 난수 범위지정 리턴
	 * @param p_nMin	Min Value
	 * @param p_nMax	Max Value
	 * @return
	 */
	public static int getRandom(int p_nMin, int p_nMax)
	{
		// nextDouble is in [0, 1), so after scaling by the range width plus one and truncating,
		// the result lies in min..max inclusive; for example, min 0 and max 9 gives 0 through 9.
		return (int)(m_random.nextDouble()*(p_nMax + 1 - p_nMin) + p_nMin);
	}

	/**
 	 * KEY 생성
 	 * @return String	KEY (입력한 사이즈 만큼 리턴)
 	 */
    public static final String makeKey(int nSize)
    {
    	String sResult = "";

	    // The epoch second plus the counter forms the leading hex part, which stays much the same
	    // between calls; the random part follows it.
	    long tv = System.currentTimeMillis() / 1000 + g_count++;
	    if( g_count > 1000 )
	    	g_count = 0;
		// A random double in [0, 1) other than zero has exponent bits that make its raw bit
		// pattern 16 hex digits long, so the random part nearly always adds 16 lowercase hex
		// characters.
		sResult = new StringBuffer(Long.toHexString(tv))
						.append(Long.toHexString(Double.doubleToLongBits(m_random.nextDouble()))).toString();

		// 규정된 Size에 맞게 문자열 자르고, 부족시 랜덤 숫자 추가
		int nLen = sResult.length();

		// Keys longer than nSize are cut from the front, keeping the time part; for example, a
		// 25-character string becomes 24 when nSize is 24.
		if( nLen > nSize )
			return sResult.substring(0, nSize);

		// Keys shorter than nSize are padded with random decimal digits 0 to 9, so the result is
		// always exactly nSize characters when nSize is not negative.
		for(int i=nLen; i<nSize; i++){
			long lRand = (long)(m_random.nextDouble()*10);
			sResult = new StringBuffer(sResult).append(lRand).toString();
		}

		return sResult;
    }

	/**
 	 * KEY 생성 (길이 24자리로 고정)
 	 * @return String	KEY (24자리 고정)
 	 */
    public static final String makeKeyValueByNum()
    {
		// Delegates to makeKey with a size of 24, so the result mixes hex characters and padding
		// digits and shares the counter with the other key makers.
		return makeKey(24);
    }

	/**
 	 * KEY 생성 (16진수 + 랜덤으로 길이 24자리로 고정)
 	 * @return String	KEY (24자리 고정)
 	 */
    public static final String makeKeyValue()
    {
		String sResult = "";
		int    nSize  = 24;						// SIZE = 24자리로 고정

        // The same algorithm as makeKey with the size fixed at 24; both methods advance the one
        // shared g_count.
        long tv = System.currentTimeMillis() / 1000 + g_count++;
        if( g_count > 1000 )
	    	g_count = 0;
		sResult = new StringBuffer(Long.toHexString(tv))
						.append(Long.toHexString(Double.doubleToLongBits(m_random.nextDouble()))).toString();

		// 규정된 Size에 맞게 문자열 자르고, 부족시 랜덤 숫자 추가
		int nLen = sResult.length();

		if( nLen > nSize )
			return sResult.substring(0, nSize);

		for(int i=nLen; i<nSize; i++){
			long lRand = (long)(m_random.nextDouble()*10);
			sResult = new StringBuffer(sResult).append(lRand).toString();
		}

        return sResult;
    }

	/**
	 * 2자리에 16진수로 변경한어 String 리턴
	 * @param strString	암화화 할 문자열
	 * @return	String	암호화된 문자열
	 */
	public static String strCrypt(String strString)
	{
		String sCrypt = "";

		// Each character becomes exactly two lowercase hex digits, so the output is twice the
		// input length; a null argument throws.
		for (int ii = 0 ; ii < strString.length() ;  ++ii)
		{
			int uChar = strString.charAt(ii);

			String sByte = "";

			// XOR with the code of 'e' (0x65) keeps only the low 8 bits; for example, 'A' (0x41)
			// becomes 0x24, written "24". Only characters in 0 to 255 come back unchanged from
			// strDecrypt.
			int uChange = (uChar ^ 'e') & 0xFF;

			sByte = Integer.toString(uChange, 16);
			// Values below 0x10 get a leading zero so that every character takes two digits, which
			// strDecrypt relies on when it reads pairs.
			if (sByte.length() == 1)
			{
				sByte = new StringBuffer("0").append(sByte).toString();
			}
			sCrypt = new StringBuffer(sCrypt).append(sByte).toString();
		}
		return sCrypt;
	}

	/**
	 * 2자리에 16진수로 변경된 String 을 문자열로 리턴
	 * @param strString		Hex Code 로 변환된 문자열
	 * @return	String	Hex Code 를 문자열로 원복
	 */
	public static String strDecrypt(String strString)
	{
		String sDeCrypt = "";
		int iStrLength  = strString.length();

		// Input must come in whole two-digit pairs; an odd length returns null instead of a
		// string.
		if (iStrLength % 2 != 0)
		{
			return null;
		}

		for (int ii = 0 ; ii < iStrLength ;  ii += 2)
		{
			String sByte = "";
			int    nByte = 0;

			sByte = strString.substring(ii, ii + 2);
			// A pair that is not hex makes parseInt throw NumberFormatException, which is not
			// caught here.
			int  uChar = Integer.parseInt(sByte, 16);

			// Applying the same XOR undoes strCrypt: "24" gives 0x24 ^ 0x65 = 0x41, which is 'A'.
			nByte    = (uChar ^ 'e') & 0xFF;
			sDeCrypt = new StringBuffer(sDeCrypt).append((char)nByte).toString();
		}

		return sDeCrypt;
	}
	/**
	 * make MD5 digest using MessageDigest(java.security)
	 * @param p_sIn
	 * @return String
	 */
	public static String makeMD5String(String p_sIn)
	{
		String sRet = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// on machines with different defaults.
			md.update(p_sIn.getBytes());
			byte[] byOut = md.digest();

			StringBuffer s = new StringBuffer();
			// Each nibble is written separately, so bytes below 0x10 keep their leading zero and
			// the result is always 32 hex characters.
			for(int i=0; i<byOut.length; i++) {
				s.append(Integer.toString((byOut[i] & 0xf0) >> 4, 16));
				s.append(Integer.toString(byOut[i] & 0xf,16));
			}

			// Any failure, including a null argument, leaves the empty initial value as the
			// result.
			sRet = s.toString();
		} catch(Exception e) {
		}

		return sRet;
	}

	/**
	 * make MD5 digest using MessageDigest(java.security)
	 * @param p_sIn
	 * @return byte[]
	 */
	public static byte[] makeMD5Byte(String p_sIn)
	{
		// Returns the raw 16-byte digest, or null if the digest fails or the argument is null.
		byte[] byOut = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(p_sIn.getBytes());
			byOut = md.digest();

		} catch(Exception e) {
		}

		return byOut;
	}

	/**
	 * Computes HMAC-MD5 of the challenge keyed by the password and returns it as 32 lowercase hex
	 * characters, or an empty string on any failure. The inner hash covers the ipad block plus the
	 * challenge, and the outer hash covers the opad block plus the inner digest.
	 */
	public static String makeCramMD5String(String p_sPassword, String p_sChallenge)
	{
		String sRet = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] ch = p_sPassword.getBytes();
			// Both 64-byte pads start as zeros, so a key shorter than 64 bytes is zero-filled to
			// the MD5 block size.
			byte[] och = new byte[64];
			byte[] ich = new byte[64];

			// 64자를 넘는 password 는 digest 로 대체
			if (ch.length > 64) {
				// A key over 64 bytes is replaced by its 16-byte MD5 digest; digest also resets
				// md, so the inner hash below starts fresh.
				md.update(p_sPassword.getBytes());
				ch = md.digest();

				for (int ii=0; ii<ch.length; ii++) {
   					ich[ii] = ch[ii];
   					och[ii] = ch[ii];
				}
			}
			else {
				for (int ii=0; ii < ch.length; ii++) {
   					ich[ii] = ch[ii];
   					och[ii] = ch[ii];
				}
			}

			// XOR with the standard HMAC constants turns the padded key into the outer (0x5c) and
			// inner (0x36) blocks.
			for (int i=0; i<64; i++) {
				och[i] ^= 0x5c;
				ich[i] ^= 0x36;
			}

			md.update(ich, 0, 64);
			md.update(p_sChallenge.getBytes());

			byte[] byOut = md.digest();
			md.reset();

			md.update(och, 0, 64);
			// The outer hash takes the full 16-byte inner digest.
			md.update(byOut, 0, 16);

			byOut = md.digest();

			StringBuffer s = new StringBuffer();
			for (int i=0; i<byOut.length; i++) {
				s.append(Integer.toString((byOut[i] & 0xf0) >> 4, 16));
				s.append(Integer.toString(byOut[i] & 0xf,16));
			}
			sRet = s.toString();
		}
		catch (Exception e) {
		}

		return sRet;
	}

	public static String encodeBase64(String p_sIn)
	{
		String sRet = null;
		try {
			// The MIME encoder breaks its output into lines of at most 76 characters joined by
			// CRLF. Input bytes come from the default charset, and a null argument yields null.
			Base64.Encoder b64e = Base64.getMimeEncoder();
			sRet = b64e.encodeToString(p_sIn.getBytes());
		} catch (Exception e) {
		}
		return sRet;
	}

	public static String decodeBase64(String p_sIn)
	{
		String sRet = null;
		try {
			// The MIME decoder skips characters outside the Base64 alphabet, such as line breaks.
			// Decoded bytes are read with the default charset, and any failure returns null.
			Base64.Decoder b64d = Base64.getMimeDecoder();
			byte[] byteRet = b64d.decode(p_sIn);
			sRet = new String(byteRet);
		} catch(Exception e) {
		}

		return sRet;
	}

	/**
	 * Add Directory separator to directory name.
	 * check existance of directory separator and add it to directory name if it doesn't exist at end of the string
	 * @param sDir
	 * @return String
	 */
	public static String addDirSlash(String sDir)
	{
		String sBuff = sDir;
		try
    	{
    		int nLen = sDir.length();
    		// An empty or null argument throws here, and the catch returns the argument unchanged.
    		char ch = sDir.charAt(nLen-1);	// last char of directory string

    		// Either slash counts as a separator, but the one appended is File.separator for the
    		// running platform; on Unix, "a/b" becomes "a/b/".
    		if (ch != '\\' && ch != '/')	// for DOS & UNIX
    			sBuff = new StringBuffer(sDir).append(File.separator).toString();
    	}
    	catch (Exception e) {}

		return sBuff;
	}

	/**
	 * Strip Directory separator from directory name
	 * check existance of directory separator and strip it from directory name if it exist at end of the string
	 * @param sDir
	 * @return String
	 */
	public static String stripDirSlash(String sDir)
	{
		String sBuff = sDir;
		try
    	{
    		int nLen = sDir.length();
    		char ch = sDir.charAt(nLen-1);	// last char of directory string

    		// Only one trailing separator is removed, so "a//" becomes "a/". An empty or null
    		// argument is returned as is.
    		if (ch == '\\' || ch == '/')	// for DOS & UNIX
    			sBuff = sDir.substring(0, nLen-1);
    	}
    	catch (Exception e) {;}

		return sBuff;
	}

	public static boolean matchIP(String p_sIP1, String p_sIP2)
	{
		try
		{
			if (p_sIP1 == null || p_sIP2 == null || p_sIP1.equalsIgnoreCase("0.0.0.0"))
			{
				return true;
			}

			String[] arrIPRange = p_sIP1.split("-");
			boolean bRange = false;
			if (arrIPRange.length > 1)
			{
				bRange = true;
			}

			String[] arrIP1 = ImStringUtil.getTokenizedString(arrIPRange[0], ".");
			String[] arrIP2 = ImStringUtil.getTokenizedString(p_sIP2, ".");

			// A pattern or address that yields no tokens is treated as a match.
			if (arrIP1.length < 1 || arrIP2.length < 1)
			{
				return true;
			}

			// Only as many octets as the pattern has are compared, so a shorter pattern acts as a
			// prefix. An address with fewer octets throws out of bounds, which the catch turns
			// into false.
			for(int i=0; i< arrIP1.length; i++)
			{
				if (!arrIP1[i].equalsIgnoreCase("*"))
				{
					if (arrIP1.length - 1 == i && bRange)
					{
						int nSRange = Integer.parseInt(arrIP1[i]);
						int nERange = Integer.parseInt(arrIPRange[1]);
						int nFind = Integer.parseInt(arrIP2[i]);

						if (nFind < nSRange || nFind > nERange)
						{
							return false;
						}
					}
					else
					{
						if (!arrIP1[i].equalsIgnoreCase(arrIP2[i]))
						{
							return false;
						}
					}
				}
			}
			return true;
		}
		catch (Exception ex)
		{
			// Any parse or index failure is printed to standard output and treated as no match.
			System.out.println(ex);
		}
		return false;
	}

	public static String extractPrimaryDomain(String p_sDomain)
	{
		String sRet = p_sDomain;
try {
	// The name is first URL-decoded as ISO-8859-1; if decoding fails, the raw text is used.
	sRet = URLDecoder.decode(sRet, "8859_1");
} catch (Exception e) {}

		// A null token list returns the decoded text unchanged, and fewer than two labels returns
		// null.
		List dom = ImStringUtil.stringTokenize(sRet, ".");
		if (dom != null)
		{
			if (dom.size() < 2)
			{
				sRet = null;
			}
			else
			{
	  			int nDomDepth = 2;
	  			// The candidate is the last two labels; for "a.b.c" it is "b.c".
	  			String sDomain = new StringBuffer((String)dom.get(dom.size()-2)).append(".")
	  				.append((String)dom.get(dom.size()-1)).toString();

	  			if (sDomain.equalsIgnoreCase("") && dom.size() > 2)
	  			{
					sDomain = new StringBuffer((String)dom.get(dom.size() - 3)).append(".")
						.append(sDomain).toString();
					nDomDepth = 3;
				}

				// The check is a substring search, so a candidate counts as listed if it appears
				// anywhere in the domain map string. A listed candidate gains one more label on
				// the left when there is one.
				int n = m_sDomainMap.indexOf(sDomain);
				if (n >= 0)
				{
					if (dom.size() > nDomDepth)
					{
						sRet = new StringBuffer((String)dom.get(dom.size() - (nDomDepth + 1))).append(".")
							.append(sDomain).toString();
				 	}
				}
				else
				{
					// For exactly four labels whose last two are integers, the labels are joined
					// back with dots in reverse order. Any other unlisted name reduces to its last
					// two labels.
					if (dom.size() == 4 && ImStringUtil.isInteger((String)dom.get(dom.size() - 1)) &&
						ImStringUtil.isInteger((String)dom.get(dom.size() - 2)))
					{
						StringBuffer sb = new StringBuffer();
						for (int i=dom.size(); i>0; i--)
						{
							if (sb.length() != 0)
							{
								sb.append(".");
							}
							sb.append((String)dom.get(i - 1));
						}
						sRet = sb.toString();
					} else {
						sRet = sDomain;
					}
			}
			}
		}
		return sRet;
	}

	public static String getComputerName()
	{
		String sComputerName = "";
		try
		{
			// Falls back from host name to host address to "localhost" when a step gives an empty
			// string; if the lookup throws, the empty initial value is returned.
			InetAddress ia = InetAddress.getLocalHost();
			sComputerName = ia.getHostName();

			if ( sComputerName.equals(""))
				sComputerName = ia.getHostAddress();

			if ( sComputerName.equals(""))
				sComputerName = "localhost";
		}
		catch (Exception e){}

		return sComputerName;
	}

    public static String splitSlash(String p_sPath)
    {
        String sName = p_sPath;
        // Null or empty input is returned as is.
        if (p_sPath != null && p_sPath.length() > 0)
        {
            try
            {
                // One leading and one trailing '/' are removed: "/a/b/" becomes "a/b". For "/",
                // the first strip leaves an empty string, the trailing check then throws, and the
                // empty string is returned.
                if(sName.charAt(0)=='/')
        		{
        			sName=sName.substring(1,sName.length());
        		}

        		if(sName.charAt(sName.length()-1) == '/')
        		{
        			sName=sName.substring(0,sName.length() -1);
        		}
            }
            catch (Exception e) { ; }
        }
        else
            return p_sPath;
        return sName;
	}

	public static String doMakeMime(String para)
	{
		// A null argument throws here.
		String ext = para.toLowerCase();
		String mime = null;

		// Keeps only the text after the last dot, lowercased: "x.Tar.GZ" gives "gz". Once the
		// first cut is made no dot remains, so the loop body runs at most once.
		while (ext.lastIndexOf(".") > -1)
			ext = ext.substring(ext.lastIndexOf(".")+1);

		if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("avi"))
		{
			mime = "avi";
		}
		else if (ext.equals("bmp"))
		{
			mime = "bmp";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("doc"))
		{
			mime = "doc";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("gif"))
		{
			mime = "gif";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("html"))
		{
			mime = "html";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("jpg"))
		{
			mime = "jpg";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("pdf"))
		{
			mime = "pdf";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("txt"))
		{
			mime = "txt";
		}
		else if (ext.equals("wav"))
		{
			mime = "wav";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else if (ext.equals("zip"))
		{
			mime = "zip";
		}
		else if (ext.equals(""))
		{
			mime = "";
		}
		else
		{
			mime = "unknown";
		}
		return mime;
	}

    public static String myByteFormat(String size)
    {
        // Every overload funnels into myByteFormat(double, int). A String that is not a number
        // throws NumberFormatException.
        return myByteFormat(Double.parseDouble(size), 0);
    }

    public static String myByteFormat(String size, int dot)
    {
        return myByteFormat(Double.parseDouble(size), dot);
    }

    public static String myByteFormat(int size)
    {
        return myByteFormat(size, 0);
    }

    public static String myByteFormat(int size, int dot)
    {
        return myByteFormat((double)size, dot);
    }

    public static String myByteFormat(float size)
    {
        return myByteFormat((double)size, 0);
    }

    public static String myByteFormat(float size, int dot)
    {
        return myByteFormat((double)size, dot);
    }

    public static String myByteFormat(long size)
    {
        return myByteFormat((double)size, 0);
    }

    public static String myByteFormat(long size, int dot)
    {
        return myByteFormat((double)size, dot);
    }

    public static String myByteFormat(double size)
    {
        return myByteFormat(size, 0);
    }

    /**
     * Builds the pattern "0." followed by dot optional digits; dot 2 gives "0.##", which formats
     * 1.256 as "1.26" and 1.5 as "1.5".
     */
    private static DecimalFormat dot(int dot)
    {
        String sdot = "";

        for (int i=0;i<dot;i++)
        {
            sdot = new StringBuffer(sdot).append("#").toString();
        }
        DecimalFormat df = new DecimalFormat(new StringBuffer("0.").append(sdot).toString());

        return df;
    }

    public static String byteFormat(long size, int dot)
    {
        long kb = 1024;
        long mb = 1024 * kb;
        long gb = 1024 * mb;
        long tb = 1024 * gb;

        // Zero returns "0 Byte" before any formatting. A negative size falls into the below-1024
        // branch and prints with " Byte".
        if (size == 0)
        {
            return "0 Byte";
        }

        DecimalFormat df = dot(dot);

        if (size < kb)
        {
            return new StringBuffer(df.format(size)).append(" Byte").toString();
        }
        else
        {
            // Each step divides by the largest power of 1024 the size reaches, and these results
            // carry no unit text; 1536 with dot 1 gives "1.5".
            if (size < mb)
            {
                return new StringBuffer(df.format((double)size / kb)).append("").toString();
            }
            else
            {
                if (size < gb)
                {
                    return new StringBuffer(df.format((double)size / mb)).append("").toString();
                }
                else
                {
                    if (size < tb)
                    {
                        return new StringBuffer(df.format((double)size / gb)).append("").toString();
                    }
                    else
                    {
                        return new StringBuffer(df.format((double)size / tb)).append("").toString();
                    }
                }
            }
        }
    }

    public static String myByteFormat(double size, int dot)
    {
        double kb = 1024;
        double mb = 1024 * kb;
        double gb = 1024 * mb;
        double tb = 1024 * gb;

        // Negative sizes are reported as "0 Byte".
        if (size < 0.000) // 음수 크기는 0 Byte 로 처리함.
            return "0 Byte";

        DecimalFormat df = null;

        // With dot 0 the pattern is "0", because a pattern ending in a decimal point makes
        // DecimalFormat always print the separator.
        if (dot == 0)
            df = new DecimalFormat("0");
        else
            df = dot(dot);

        if (size < kb)
        {
            return new StringBuffer(df.format(size)).append(" Byte").toString();
        }
        else
        {
            // Only kilobyte and megabyte scaling exists here, so 2147483648 with dot 0 formats as
            // "2048".
            if (size < mb)
            {
                return new StringBuffer(df.format(size / kb)).append("").toString();
            }
            else
            {
                return new StringBuffer(df.format(size / mb)).append("").toString();
            }
        }
    }

    public static String number_format(int value)
    {
        // One optional fraction digit: 3.14 gives "3.1" and 3.0 gives "3".
        DecimalFormat df = new DecimalFormat("0.#");

        return df.format((double)value);
    }

    public static String number_format(double value)
    {
        DecimalFormat df = new DecimalFormat("0.#");

        return df.format(value);
    }

    /**
     * The integer is widened to double, so the optional fraction digits never appear.
     */
    public static String number_format(int value, int dot)
    {
        String sdot = "";

        for (int i=0;i<dot;i++)
        {
            sdot = new StringBuffer(sdot).append("#").toString();
        }
        DecimalFormat df = new DecimalFormat(new StringBuffer("0.").append(sdot).toString());

        return df.format((double)value);
    }

    public static String number_format(float value, int dot)
    {
        String sdot = "";

        for (int i=0;i<dot;i++)
        {
            sdot = new StringBuffer(sdot).append("#").toString();
        }
        DecimalFormat df = new DecimalFormat(new StringBuffer("0.").append(sdot).toString());

        return df.format(value);
    }

    public static String number_format(double value, int dot)
    {
        String sdot = "";

        for (int i=0;i<dot;i++)
        {
            sdot = new StringBuffer(sdot).append("#").toString();
        }
        DecimalFormat df = new DecimalFormat(new StringBuffer("0.").append(sdot).toString());

        return df.format(value);
    }

    public static double round(int value, int dot)
    {
        String sdot = "";

        for (int i=0;i<dot;i++)
        {
            sdot = new StringBuffer(sdot).append("#").toString();
        }
        DecimalFormat df = new DecimalFormat(new StringBuffer("0.").append(sdot).toString());

        // The integer passes through Math.round and back through the pattern and parse, so the
        // value comes back as a whole number.
        return Double.parseDouble(df.format(Math.round(value)));
    }

    public static double round(double value, int dot)
    {
        String sdot = "";

        for (int i=0;i<dot;i++)
        {
            sdot = new StringBuffer(sdot).append("#").toString();
        }
        DecimalFormat df = new DecimalFormat(new StringBuffer("0.").append(sdot).toString());

        // Rounds by formatting to at most dot fraction digits and parsing the text back; 1.256
        // with dot 2 gives 1.26.
        return Double.parseDouble(df.format(value));
    }

    public static String dateFormat(String date)
    {
        // Keeps at most the first 19 characters; shorter text is returned unchanged, and null
        // throws.
        if (date.length() > 19)
        {
            return date.substring(0, 19);
        } else {
            return date;
        }
    }

    public static String checkDigit(int para)
    {
        String retval = null;
        // Values below 10 get a leading zero: 7 gives "07", and 12 gives "12".
        if (para < 10)
        {
            retval = new StringBuffer("0").append(para).toString();
        } else {
            retval = Integer.toString(para);
        }
        return retval;
    }

    public static int ord(String str)
    {
		char ch = 0;

		// Returns the code of the first character ("A" gives 65), or 0 for a null or empty string.
		if (str != null && str.length() > 0)
			ch = str.charAt(0);

		return ch;
	}

    public static String getExtentionFromContentType(String p_sType)
    {
        // The first case-insensitive match on the content-type column wins, and an unknown type
        // gives an empty string. A null argument throws.
        for(int i=0; i<arrContentMap.length; i++)
        {
            if(p_sType.equalsIgnoreCase(arrContentMap[i][0]))
                return arrContentMap[i][1];
        }
        return "";
    }

    public static String getContentTypeFromExtention(String p_sExt)
    {
        for(int i=0; i<arrContentMap.length; i++)
        {
            // The reverse lookup on the extension column: "pdf" gives "application/pdf". A null
            // argument throws.
            if(p_sExt.equalsIgnoreCase(arrContentMap[i][1]))
                return arrContentMap[i][0];
        }
        return "";
    }

    public static byte[] sumByteArray(byte[] p_bSource1, byte[] p_bSource2)
    {
        byte[] result = null;
        try
        {
            // Returns null unless both arrays are given; otherwise the first array's bytes come
            // first, followed by the second's.
            if(p_bSource1 == null || p_bSource2 == null) return result;
            result = new byte[p_bSource1.length + p_bSource2.length];
            System.arraycopy(p_bSource1, 0, result, 0, p_bSource1.length);
            System.arraycopy(p_bSource2, 0, result, p_bSource1.length, p_bSource2.length);
        }
        catch(Exception e){;}
        return result;
    }

    public static String getMimeType(String fileName)
    {
        // Uses the text after the last dot, matched case-insensitively: "report.PDF" gives
        // "application/pdf". An extension with no row falls back to application/octet-stream.
        String ext = getExt(fileName);
        for(int i=0; i<arrContentMap.length; i++)
        {
            if(ext.equalsIgnoreCase(arrContentMap[i][1]))
                return arrContentMap[i][0];
        }
        return "application/octet-stream";
    }

    public static String getExt(String para)
    {
        String sExtension = "";
        if(para == null) return "";
        if(para.trim().equals("")) return "";
        int nDot = para.lastIndexOf(".");
        // Requiring the dot past index 0 means ".bashrc" has no extension. "a.tar.gz" gives "gz",
        // and a trailing dot gives an empty extension.
        if(nDot > 0)
            sExtension = para.substring(nDot+1);

        return sExtension;
    }

	public static String getRandomNum(int maxLength)
	{
		String returnNum = "";
		// Appends maxLength digits, each drawn from getRandom(0, 9); zero or a negative length
		// gives an empty string.
		for( int i=0; i<maxLength; i++ )
		{
			returnNum = new StringBuffer(returnNum).append(String.valueOf(getRandom(0, 9))).toString();
		}

		return returnNum;
	}
    public static void main(String args[])
    {
        // Prints one 24-character key made by makeKey, which advances the shared counter.
        System.out.println(makeKey(24));
    }

}
