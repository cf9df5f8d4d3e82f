/*
 * Push message payload: notification texts plus the related transaction item.
 */
package com.mirerix.androidapp;

public class PushNotification{

	public String TickerText; 
	public String NotificationTitle; 
	public String NotificationMessage; 
	public TransactionItem Transaction;
}
