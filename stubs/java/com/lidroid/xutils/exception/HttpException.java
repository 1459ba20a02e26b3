// Stand-in for xUtils 2's HttpException (no registry serves xUtils): why an HttpUtils download failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
