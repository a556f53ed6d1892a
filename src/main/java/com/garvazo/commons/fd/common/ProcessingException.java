/*
 * Checked exception that carries only a message; UtilDAO throws it when a SQL properties resource
 * cannot be found.
 */
package com.garvazo.commons.fd.common;

/**
 * 처리 중 오류
 */
public class ProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessingException(String msg) {
		super(msg);
	}
}
