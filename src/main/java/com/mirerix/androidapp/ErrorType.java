/*
 * Serializable error record holding an ID with name, description and solution text.
 */
package com.mirerix.androidapp;

import java.io.Serializable;

public class ErrorType implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int ID; 
	 public String Name; 
	 public String Description; 
	 public String Solution; 
}
