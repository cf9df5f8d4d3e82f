/*
 * Serializable record of one send or request transaction, with integer codes for type and status,
 * and time strings that are formatted through Helper only when read.
 */
package com.mirerix.androidapp;

import java.io.Serializable;

public class TransactionItem implements ITransaction, Serializable {

	private static final long serialVersionUID = -1889373977471252350L;

	public int Type, Status, Platform;
	public String ToNumber, ToName, FromName, GeoText, GeoWKT, Link,
			TransactionCode, TimeRequest, TimeResponse, LinkGetDirections,
			LinkOpenInGoogleMaps, SMSText, ResponseLink;
	public Integer RequestedAccuracy, ProvidedAccuracy, ID, UserID;
	public boolean IsCancelled;
	public ErrorType Error;

	public TransactionType getTransactionType() {
		// Returns null when Type is neither 0 nor 1.
		return TransactionType.fromInteger(Type);
	}

	@Override
	public String ToString() {
		return "Transaction " + TransactionCode;
	}

	public String getTimeRequestShortString() {
		// A missing time gives an empty string instead of reaching Helper.UTCToLocalTimeString.
		if (TimeRequest == null)
			return "";
		return Helper.UTCToLocalTimeString(TimeRequest);

	}

	public String getTimeResponseShortString() {
		if (TimeResponse == null)
			return "";
		return Helper.UTCToLocalTimeString(TimeResponse);
	}
}
