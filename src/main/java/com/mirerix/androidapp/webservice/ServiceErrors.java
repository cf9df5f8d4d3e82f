/*
 * Categories that service replies use in ErrorCode to classify failures.
 */
package com.mirerix.androidapp.webservice;

public class ServiceErrors {
	public enum ErrorCode {
		TimeOut,
		ServerSide,
		LoginFailed,
		Other
	}

}
