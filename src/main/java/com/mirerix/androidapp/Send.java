/*
 * A transaction item whose Type is preset to the Send code, 0.
 */
package com.mirerix.androidapp;

public class Send extends TransactionItem {

	private static final long serialVersionUID = 1L;

	public Send() {
		Type = TransactionType.Send.getCode();
	}

}
