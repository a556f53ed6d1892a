package com.garvazo.UPSA.common.beans;

/**
 * <p> ClientInfo</p>
 * <p> 접속 클라이언트의 OS, 브라우저 코드 (ImClientUtil.getClientInfo)</p>
 */
public class ClientInfo {

	/**
	 * Both codes stay at -1 when the user agent matches nothing.
	 */
	private int os = -1;
	private int broswer = -1;

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public int getBroswer() {
		return broswer;
	}

	public void setBroswer(int broswer) {
		this.broswer = broswer;
	}
}
