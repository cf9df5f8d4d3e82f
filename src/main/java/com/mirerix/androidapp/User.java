/*
 * Public-field holder of a user's identity and phone, with boxed flags that may be null.
 */
package com.mirerix.androidapp;

public class User {

	public int ID;
	public String PhoneNumber, FirstName, LastName, UserName, GCMDeviceRegistrationID, DisplayName, UserCode;
	public Boolean HasAgreedToTOS, IsPhoneVerified;

}
