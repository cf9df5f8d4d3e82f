/*
 * Device-registration reply with only the inherited Error and ErrorCode fields.
 */
package com.mirerix.androidapp.webservice;

public class GCMUpdateDeviceRegResponse extends IServiceResponse {

}
