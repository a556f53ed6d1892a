/*
 * Builds HTML and JavaScript that send the browser to action with the collected parameters. The
 * setters store parameters, target, window flags and extra script in fields, and submit is called
 * last. submit chooses postSubmit when method equals "post" ignoring case and getSubmit otherwise.
 * postSubmit emits an auto-submitted hidden-field form named f1, and getSubmit emits a
 * location.href assignment. Keys and values are HTML-escaped in the form and JavaScript-escaped in
 * the script.
 */
package com.garvazo.UPSA.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class FormUtil {

	private Map inputMap = null;
	private String action = null;
	private String method = "POST";
	private String target = null;
	private boolean closeWindow = false;
	private boolean isOpenWindow = false;
	/**
	 * Snippets are appended raw, in insertion order, inside the script element, so each needs its
	 * own separator or newline.
	 */
	private List expendRun = new ArrayList();

	public FormUtil() {
		inputMap = new HashMap();
	}

	public FormUtil(String action, String method) {
		this.action = action;
		this.method = method;
		inputMap = new HashMap();
	}

	public void setParam(String key, String value) {
		inputMap.put(key, value);
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setTarget(String target) {
		this.target = target;
	}
	
	public void setCloseWindow(boolean isClose) {
		this.closeWindow = isClose;
	}
	
	public void setOpenWindow( boolean isOpenWindow ) {
		this.isOpenWindow = isOpenWindow;
	}
	
	public void setExpendRun(String runCmd) {
		this.expendRun.add(runCmd);
	}

	public String submit() {
		if (method.equalsIgnoreCase("post")) {
			return postSubmit();
		} else
			return getSubmit();
	}

	/**
	 * Appends each parameter as "&key=value" straight onto action, so action must already hold a
	 * "?", e.g. "?act=X" becomes "?act=X&ckey=v". Values are JavaScript-escaped, not URL-encoded,
	 * HashMap order is unspecified, and target is not used.
	 */
	public String getSubmit() {


		StringBuffer form = new StringBuffer();

		form.append("<script>\n");
		if( isOpenWindow ) {
			form.append("opener.location.href=\"" + StringEscapeUtils.escapeJavaScript(action));			
		}
		else {
			form.append("location.href=\"" + StringEscapeUtils.escapeJavaScript(action));
		}

		Iterator keyIter = inputMap.keySet().iterator();
		while (keyIter.hasNext()) {
			String key = (String) keyIter.next();
			form.append("&" + StringEscapeUtils.escapeJavaScript(key) + "="
					+ StringEscapeUtils.escapeJavaScript((String) inputMap.get(key)));
		}
		form.append("\";\n");
		
		for(int i = 0; i < expendRun.size(); i++) {
			form.append(expendRun.get(i));
		}

		if(closeWindow)
			form.append("self.close();\n");
		form.append("</script>\n");

		return form.toString();
	}

	/**
	 * closeWindow and isOpenWindow have no effect here. target is assigned to the form before
	 * document.f1.submit() runs.
	 */
	public String postSubmit() {
		StringBuffer form = new StringBuffer();
		form.append("<form name=\"f1\" action=\"" + StringEscapeUtils.escapeHtml(action)
				+ "\" method=\"POST\">\n");

		Iterator keyIter = inputMap.keySet().iterator();
		while (keyIter.hasNext()) {
			String key = (String) keyIter.next();
			form.append("<input type=\"hidden\" name=\"" + StringEscapeUtils.escapeHtml(key) + "\" value=\""
					+ StringEscapeUtils.escapeHtml((String) inputMap.get(key)) + "\">\n");
		}
		form.append("</form>\n");
		form.append("<script>\n");

		if (target != null)
			form.append("document.f1.target = \"" + StringEscapeUtils.escapeJavaScript(target) + "\";\n");

		form.append("document.f1.submit();\n");

		for(int i = 0; i < expendRun.size(); i++) {
			form.append(expendRun.get(i));
		}

		form.append("</script>\n");

		return form.toString();
	}

	public static void main(String[] args) {
		// "post" matches case-insensitively, so the printed output is the POST form followed by
		// its script.
		FormUtil formUtil = new FormUtil("?act=KMS_MGR_CATE", "post");

		formUtil.setParam("ckey", "adfasdf");
		formUtil.setCloseWindow(true);
		System.out.println(formUtil.submit());
	}

}
