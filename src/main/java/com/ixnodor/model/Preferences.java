/*
 * Serializable bag of settings: text fields, option ids, names and values, two tag lists and
 * boolean flags, each reached through a getter and setter. No field has a default, so each one is
 * null until it is set.
 */
package com.ixnodor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the default computed one applies when instances are
 * serialized.
 */
public class Preferences implements Serializable {

	private String summary;
	private String source;
	private String category;
	private String note;

	/**
	 * Arrays and lists are stored and returned by reference, so changing a returned array or list
	 * changes this object's state.
	 */
	public boolean[] getFlags() {
		return flags;
	}

	public void setFlags(boolean[] flags) {
		this.flags = flags;
	}

	private String title;

	private String subtitle;

	private String[] optionValues;

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public ArrayList<String> getExtraTags() {
		return extraTags;
	}

	public void setExtraTags(ArrayList<String> extraTags) {
		this.extraTags = extraTags;
	}

	public String[] getOptionNames() {
		return optionNames;
	}

	public void setOptionNames(String[] optionNames) {
		this.optionNames = optionNames;
	}

	public int[] getOptionIds() {
		return optionIds;
	}

	public void setOptionIds(int[] optionInts) {
		this.optionIds = optionInts;
	}

	public String[] getOptionValues() {
		return optionValues;
	}

	public void setOptionValues(String[] optionValues) {
		this.optionValues = optionValues;
	}

	private int[] optionIds;

	private String[] optionNames;

	private ArrayList<String> extraTags;

	private ArrayList<String> tags;

	private boolean[] flags;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
