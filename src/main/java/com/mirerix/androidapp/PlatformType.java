/*
 * Device platform kinds paired with integer codes zero to three.
 */
package com.mirerix.androidapp;

public enum PlatformType {

  Undefined(0), Android(1), IPhone(2), WindowsMobile(3);

  private int code;
  private PlatformType( int code){
    this.code = code;
  }
  public int getCode() {
	   return code;
  }
  
  /**
   * Inverse of getCode: maps 0 to 3 back to constants, and returns null for any other integer.
   */
  public static PlatformType fromInteger(int x) {
      switch(x) {
      case 0:
          return Undefined;
      case 1:
          return Android;
      case 2:
          return IPhone;
      case 3:
          return WindowsMobile;            
      }
      return null;
  }
}
