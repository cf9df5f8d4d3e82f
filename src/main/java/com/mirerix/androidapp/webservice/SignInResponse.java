package com.mirerix.androidapp.webservice;

import com.mirerix.androidapp.User;
import com.mirerix.androidapp.webservice.ServiceErrors.ErrorCode;

/**
 * Does not extend IServiceResponse but declares the same Error and ErrorCode fields.
 */
public class SignInResponse {
	public String Error;
	public ErrorCode ErrorCode;
	/*Details about the user signing in*/
	public User User;
	/*Is version valid*/
	public Boolean IsVersionValid;
	/*App Store URL*/
	public String AppStoreURL;
}
