/*
 * A transaction item whose Type is preset to the Request code, 1.
 */
package com.mirerix.androidapp;

public class Request extends TransactionItem {

	private static final long serialVersionUID = 1L;

	public Request() {
		Type = TransactionType.Request.getCode();
	}

}
