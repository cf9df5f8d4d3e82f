package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's PropertyInfo: one named, typed value of a SoapObject.
 */
public class PropertyInfo {
	public String name;
	public Object value;
	public Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
