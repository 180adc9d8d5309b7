/*
 * Checked exception that carries a numeric error code, exposed through the public errorCode field,
 * alongside its message.
 */
package com.ixnodor.error;

public class ErrorCodeException extends Exception {

	private static final long serialVersionUID = 8616432737217902021L;
	
	public int errorCode;

	public ErrorCodeException(int errorCode , String msg) {
		super(msg);
		this.errorCode = errorCode;
	}
	
	
	
}
