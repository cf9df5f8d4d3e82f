/*
 * Log categories, each carrying a fixed integer code from getCode.
 */
package com.mirerix.androidapp;

public enum LogType{

	Error(0), Information(1), Event(2);

	private int code;
	private LogType( int code){
		this.code = code;
	}
	public int getCode() {
		   return code;
	}		
}
