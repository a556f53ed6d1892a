/*
 * Fetches a stored byte payload by id through caiApi.getFileB and returns it, printing a console
 * message when the result is null and printing the stack trace before rethrowing on failure. main
 * is a manual run that sets the jcapi.property.dir system property before it creates the caiApi
 * instance, then prints the fetched bytes as a string.
 */
package com.garvazo.UPSA.common.Util;

import kr.co.jcone.api.caiApi;

public class AuthLogUtil {

	/**
	 * Fetches logid through getFileB. A null result is printed and still returned, so callers
	 * must handle null.
	 */
	public static byte[] getLogs(String logid) throws Exception {

		byte[] b = null;
		caiApi api = new caiApi();
		try {
			b = api.getFileB(logid);
			if( b == null ) {
				System.out.println("[Error] CAS에서 꺼낸 결과가 Null입니다.");
			}	
			return b;
		} catch ( Exception e ) {
			e.printStackTrace();
			api.getErrCode();
			api.getErrMsg();
			throw e;
		}
	}
	
	public static void main(String[] args) {
		byte[] b = null;
		// Set before the caiApi instance is created on the next line.
		System.setProperty("jcapi.property.dir", "D:\\workspace\\uportal_sso\\build\\classes\\files\\UPSA");
		caiApi api = new caiApi();
		try {
			b = api.getFileB("UPSA-SSO-4f34c9003fe86d63");
			if( b == null ) {
				System.out.println("[Error] CAS에서 꺼낸 결과가 Null입니다.");
			}
			System.out.println("1. getFileB Test : " + new String(b));			
		} catch ( Exception e ) {
			e.printStackTrace();
			api.getErrCode();
			String err_msg = api.getErrMsg();
			System.out.println(err_msg);
		}	
	}
}
