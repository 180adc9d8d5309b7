/*
 * Serializable base for models that fill themselves from an already parsed JSON object through
 * parseJson, sharing itemId and description.
 */
package com.ixnodor.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements Serializable {
	private static final long serialVersionUID = 6565248152998293184L;

	public String itemId;
	public String description;

	public abstract void parseJson(JSONObject json) throws JSONException;
}
