/*
 * Contract for types that supply their own string form via ToString.
 */
package com.mirerix.androidapp;

public interface ITransaction {
	String ToString(); 
}
