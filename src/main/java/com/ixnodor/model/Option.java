/*
 * Serializable choice with a name, a value and a selection flag that starts false, each exposed
 * through a getter and setter.
 */
package com.ixnodor.model;

import java.io.Serializable;

public class Option implements Serializable {
	private String name;
	private String value;
	private boolean selected = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
