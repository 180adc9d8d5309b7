package com.ixnodor.model;

/**
 * Simple Class to Map a Key Value pair
 */
public class KeyValue {
	/**
	 * The key field.
	 */
	public String key;
	/**
	 * The value field.
	 */
	public String value;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Both fields are public, so writes can bypass these setters. Null is accepted for either.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
