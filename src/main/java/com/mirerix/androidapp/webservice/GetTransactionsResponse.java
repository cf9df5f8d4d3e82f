/*
 * Server reply listing transactions, plus the inherited Error and ErrorCode fields.
 */
package com.mirerix.androidapp.webservice;

import com.mirerix.androidapp.TransactionItem;

import java.util.List;

public class GetTransactionsResponse extends IServiceResponse {
	public List<TransactionItem> Transactions;
}
