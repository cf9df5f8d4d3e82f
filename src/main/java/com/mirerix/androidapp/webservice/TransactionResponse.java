/*
 * Reply carrying one transaction plus the inherited Error and ErrorCode fields.
 */
package com.mirerix.androidapp.webservice;

import com.mirerix.androidapp.TransactionItem;

public class TransactionResponse extends IServiceResponse {
	/** Transcation Object */
	public TransactionItem Transaction;
}
