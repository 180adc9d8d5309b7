/*
 * Contract for a view that shows ImageRequest items, rows of string maps and a title, can be told
 * which index to select, and reports a chosen index through IndexListener.
 */
package com.ixnodor.view.ui;

import com.hike.libary.model.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface CityDataView {

	public abstract void selectIndex(int index);

	/**
	 * Receives the index the user picks, through onSelect.
	 */
	public interface IndexListener {

		public void onSelect(int index);

	}

	public abstract void setListener(IndexListener lis);
	
	public abstract void setItems(ArrayList<ImageRequest> urls);

	public abstract ArrayList<ImageRequest> getItems();

	public abstract void setRows(List<HashMap<String, String>> list);

	public abstract void setTitle(String title);

	public abstract void setSelection(int z, int i);

}
