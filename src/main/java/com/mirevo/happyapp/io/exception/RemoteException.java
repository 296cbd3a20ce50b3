/*
 * Checked exception that carries a numeric error code next to its message. getMessage puts the
 * code first: code 36000 with message "bad" reads "errorCode = 36000 bad", and a null message ends
 * in "null".
 */
package com.mirevo.happyapp.io.exception;

/**
 * 网络接口调用异常.
 */
public class RemoteException extends Exception {

	private static final long serialVersionUID = -1460894893738016580L;

	private int mErrorCode;

	public RemoteException(int errorCode, String detailMessage) {
		super(detailMessage);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	@Override
	public String getMessage() {
		return "errorCode = " + mErrorCode + " " + super.getMessage();
	}
}
