/*
 * Maps a transaction's integer status code to named states, and back through getCode.
 */
package com.mirerix.androidapp;

public enum StatusType {
	NOT_VIEWED(0), VIEWED(1), ERROR(2);

	private int code;

	private StatusType(int c) {
		code = c;
	}

	public int getCode() {
		return code;
	}

	public static StatusType fromInteger(int x) {
		switch (x) {
		case 0:
			return NOT_VIEWED;
		case 1:
			return VIEWED;
		case 2:
			return ERROR;
		}
		// Codes outside 0 to 2 yield null, so callers must check.
		return null;
	}
}
