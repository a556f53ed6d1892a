/*
 * Sends one request with Commons HttpClient 3.x to urlStr and keeps its outcome in fields.
 * setParam collects name/value pairs, setMethodType chooses GETTYPE, POSTTYPE or MULTIPARTTYPE,
 * and execute sends them and returns the status. Each execute creates and shuts down its own
 * MultiThreadedHttpConnectionManager, so no connection outlives the call. content is replaced only
 * on status 200, and any exception makes the status 0.
 */
package com.garvazo.UPSA.common.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.util.EncodingUtil;

public class HttpClientFactory
{	
	public HttpClientFactory(String urlStr)
	{
		this.urlStr = urlStr;
		paramList = new ArrayList();
		
	}
	
	private String urlStr = "";
	private String content = "";
	/**
	 * A value other than 0, 1 or 2 leaves the method null, and execute then ends in the catch with
	 * 0.
	 */
	private int methodType = GETTYPE;	
	
	private int iGetResultCode = 0;
	
	/**
	 * In milliseconds, passed to client.setTimeout on each execute.
	 */
	private int connectionMaxTime = 5000;
	
	/**
	 * Pool limits for the manager built inside each execute call.
	 */
	private int maxTotalConnections = 300;
	private int maxConnectionsPerHost = 30;
	
	public static final int GETTYPE = 0;
	public static final int POSTTYPE = 1;
	public static final int MULTIPARTTYPE = 2;
	
	private MultiThreadedHttpConnectionManager httpConnectionManager;
	
	
	
	public String getContent() {
		return content;
	}
	
	public int getIGetResultCode() {
		return iGetResultCode;
	}
	
	private List paramList = null;
	
	public void setParam(String key,String value)
	{
		paramList.add(new NameValuePair(key, value));
	}
	
	public int getMethodType()
	{
		return methodType;
	}
	
	public void setMethodType(int methodType)
	{
		this.methodType = methodType;
	}
	
	public int execute()
	{	
		iGetResultCode = 0;
			
		HttpClient client = null;
		HttpMethod method = null;	
		NameValuePair[] paramArray = new NameValuePair[paramList.size()]; 
		paramList.toArray(paramArray);				
		
		int k = 0;
		
		
		try
		{			
			//html정보를 읽기 위해 http client 선언
			httpConnectionManager = new MultiThreadedHttpConnectionManager();
			
			
			httpConnectionManager.setMaxTotalConnections(maxTotalConnections);
			httpConnectionManager.setMaxConnectionsPerHost(maxConnectionsPerHost);
				
			client = new HttpClient(httpConnectionManager);
			
			client.setTimeout(this.getConnectionMaxTime());
			
			if(methodType == GETTYPE)
			{
				GetMethod getMethod = new GetMethod(urlStr);
				
				if(paramArray.length > 0)
				{
					// Form-encodes the pairs in euc-kr and sets them as the whole query string of
					// the request.
					getMethod.setQueryString(EncodingUtil.formUrlEncode(paramArray, "euc-kr"));
				}			
				
				method = getMethod;
			}
			else if(methodType == POSTTYPE)
			{
				PostMethod postMethod = new PostMethod(urlStr);
				for(k = 0;k<paramArray.length;k++)
				{
					// The value's bytes in the platform default charset are re-read as ISO-8859-1,
					// so each byte becomes one char. A null value throws here and execute returns
					// 0.
					postMethod.addParameter(paramArray[k].getName(),new String (paramArray[k].getValue().getBytes(), "ISO-8859-1"));
				}
				
				method = postMethod;
			}
			else if(methodType == MULTIPARTTYPE)
			{
				MultipartPostMethod multipartPostMethod = new MultipartPostMethod(urlStr);
				for(k = 0;k<paramArray.length;k++)
				{
					multipartPostMethod.addParameter(paramArray[k].getName(),paramArray[k].getValue());
				}
				
				method = multipartPostMethod;
			}
			
			//html정보를 읽어온다.
			iGetResultCode = client.executeMethod(method);
			
			// On other statuses content keeps whatever an earlier call stored.
			if(iGetResultCode == HttpStatus.SC_OK)
				content = method.getResponseBodyAsString();
		}
		catch(Exception ex) //오류가 나면 0을 리턴한다
		{
			iGetResultCode = 0;
		}
		finally
		{
			//자원 해제
			if(method!=null)method.releaseConnection();
			// Shutting down the per-call manager closes its connections.
			if(httpConnectionManager!=null)httpConnectionManager.shutdown();
		}
		
		return iGetResultCode;
	}

	public int getConnectionMaxTime() {
		return connectionMaxTime;
	}

	public void setConnectionMaxTime(int connectionMaxTime) {
		this.connectionMaxTime = connectionMaxTime;
	}

	public int getMaxTotalConnections() {
		return maxTotalConnections;
	}

	public void setMaxTotalConnections(int maxTotalConnections) {
		this.maxTotalConnections = maxTotalConnections;
	}

	public int getMaxConnectionsPerHost() {
		return maxConnectionsPerHost;
	}

	public void setMaxConnectionsPerHost(int maxConnectionsPerHost) {
		this.maxConnectionsPerHost = maxConnectionsPerHost;
	}
	


}
