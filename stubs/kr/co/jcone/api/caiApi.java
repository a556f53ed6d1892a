/*
 * Stand-in for the content archive client API (an outside server that cannot be had here):
 * getFileB(id) reads the file named id in the folder that the system property
 * jcapi.property.dir names. On failure it returns null, and getErrCode()/getErrMsg() say why.
 */
package kr.co.jcone.api;

import java.io.File;
import java.nio.file.Files;

public class caiApi {

	private int errCode = 0;
	private String errMsg = "";

	public byte[] getFileB(String id) {
		try {
			byte[] b = Files.readAllBytes(new File(System.getProperty("jcapi.property.dir"), id).toPath());
			errCode = 0;
			errMsg = "";
			return b;
		} catch (Exception e) {
			errCode = -1;
			errMsg = e.toString();
			return null;
		}
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
