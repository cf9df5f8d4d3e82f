/*
 * Maps the integer transaction type code, 0 for Send and 1 for Request, to its constant; other
 * codes give null.
 */
package com.mirerix.androidapp;

public enum TransactionType {
	Send(0), Request(1);

	private int code;

	private TransactionType(int c) {
		code = c;
	}

	public int getCode() {
		return code;
	}

	public static TransactionType fromInteger(int x) {
		switch (x) {
		case 0:
			return Send;
		case 1:
			return Request;
		}
		return null;
	}
}
