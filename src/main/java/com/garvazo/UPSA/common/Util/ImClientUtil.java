package com.garvazo.UPSA.common.Util;

import com.garvazo.UPSA.common.beans.ClientInfo;

/**
 * <p> ImClientUtil</p>
 * <p> Client정보를 제공하는 Utility Class</p>
 */
public class ImClientUtil {

	/**
	 * <p>Method	:	getClientInfo </p>
	 * <p>Return	:	ClientInfo</p>
	 * <p>Desc	 	:	접속 클라이언트의 환경 정보를 제공한다.</p>
	 * @param pAgent - HTTP_USER_AGENT
	 * @return ClientInfo
	 */
	public static ClientInfo getClientInfo(String pAgent) {
		
		int nOs = -1;
		int nBro = -1;
		
		// OS is decided by the first substring that matches, so the order of these checks is the
		// precedence; -1 stays when nothing matches, and a null agent throws NullPointerException.
		if ( pAgent.indexOf("Windows NT 5.1") > -1 ) {
			nOs = 1;
		}
		 else if ( pAgent.indexOf("Windows NT 5.2") > -1 ) { 	// 5.2
			 nOs = 5;
		 }
		 else if ( pAgent.indexOf("Windows NT 6.0") > -1 ) {  // 6.0 Vista
			 nOs = 2;
		 }
		 else if ( pAgent.indexOf("Windows NT 6.1") > -1 ) {  // 6.1 Windows 7
			 nOs = 3;
		 }
		 else if ( pAgent.indexOf("Windows CE") > -1 ) {  		// Window Mobile
			 nOs = 9;
		 }
		 else if ( pAgent.indexOf("iPhone") > -1 ) {            // iPhone
			 nOs = 10;
		 }
		 else if ( pAgent.indexOf("lgtelecom") > -1 ) {			// LG 단말
			 nOs = 11;
		 }	 
		 else if ( pAgent.indexOf("Macintosh") > -1 ) { 		// Mac
			 nOs = 12;
		 }	
		 else if ( pAgent.indexOf("Android") > -1 ) { 		// Android Phone
			 nOs = 13;
		 }
		 else if ( pAgent.indexOf("iPad") > -1 ) { 		// iPad
			 nOs = 14;
		 }
		// 브라우저 판별
		if ( pAgent.indexOf("MSIE 6.0") > -1 ) {
			nBro = 100;
		  } else if ( pAgent.indexOf("MSIE 7.0") > -1 ) {				
			nBro = 101;
		  } else if ( pAgent.indexOf("MSIE 8.0") > -1 ) {			
			nBro = 102;
		  } else if ( pAgent.indexOf("MSIE 9.0") > -1 ) {			
			nBro = 103;
		  } else if (pAgent.indexOf("MSIE ") > -1) {              
			nBro = 99;
		  } else if ( pAgent.indexOf("Opera") > -1) {             
			nBro = 140;
		  } else if ( pAgent.indexOf("Firefox") > -1) {          
			nBro = 130;
		  } else if ( pAgent.indexOf("Chrome") > -1) {           
			nBro = 110;
		  } else if ((pAgent.indexOf("Safari") > -1) && // Chrome 문자열이 없는 경우만 Safari
		        (pAgent.indexOf("Chrome") == -1) ) {         
			nBro = 120;
		  }
		
		// Codes are handed over unchanged, including -1 for an unrecognised OS or browser.
		ClientInfo oClientInfo = new ClientInfo();
		oClientInfo.setOs(nOs);
		oClientInfo.setBroswer(nBro);
		
		return oClientInfo;
	}

}
