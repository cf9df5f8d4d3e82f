/*
 * Base for server replies; Error holds a message and ErrorCode its category.
 */
package com.mirerix.androidapp.webservice;

import com.mirerix.androidapp.webservice.ServiceErrors.ErrorCode;

public abstract class IServiceResponse {
	public String Error;
	public ErrorCode ErrorCode;
}
