/*
 * Converts UTC timestamp strings from the server into display strings in the device's default time
 * zone, since neither output format sets a zone; unparseable input yields NA.
 */
package com.mirerix.androidapp;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Helper {
	@SuppressLint("SimpleDateFormat")
	public static String UTCToLocalTimeString(String strDate) {
		String strResponseTime = "NA";

		// Example: 2013-04-15T02:16:26 in a UTC device zone formats as 4/15/13 2:16AM.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = inputFormat.parse(strDate);
		} catch (ParseException e) {
			return strResponseTime;
		}
		SimpleDateFormat outputFormat = new SimpleDateFormat("M/dd/yy h:mma");
		strResponseTime = outputFormat.format(d);

		return strResponseTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String UTCAMPMToLocalTimeString(String strDate) {
		String strResponseTime = "NA";

		//Expecting a date sent from the server to be in the following format: 4/15/2013 2:16:26 AM

		SimpleDateFormat inputFormat = new SimpleDateFormat("M/d/y h:m:s a");
		inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = inputFormat.parse(strDate);
		} catch (ParseException e) {
			return strResponseTime;
		}
		SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, hh:mm a");
		strResponseTime = outputFormat.format(d);

		return strResponseTime;
	}
}
