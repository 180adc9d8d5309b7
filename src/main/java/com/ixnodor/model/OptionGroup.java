/*
 * Serializable group of options with a title and an int type starting at 0. options stays null
 * until setOptions stores the given list.
 */
package com.ixnodor.model;

import java.io.Serializable;
import java.util.List;

public class OptionGroup implements Serializable{
	public int type = 0;
	public String title;
	public List<Option> options;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

}
