/*
 * Extends ShopBase with a live, initially empty tag list and a selected index that starts at 0.
 */
package com.evsaza.bestface.model;

import java.util.ArrayList;
import java.util.List;

public class SelectableTags extends ShopBase{
	
	private int selectedIndex;
	
	private List<String> tags = new ArrayList<String>();
	
	public List<String> getTags() {
		return tags;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
