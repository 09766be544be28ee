/*
 * Splits a JSON list of categories into two lists, chosen by the digits in each entry's type
 * string. One shared instance is kept in a static field for other code to read. parse builds a
 * fresh object on each call, and only setCurrent makes it the shared one, so getCurrent returns
 * null until setCurrent has been called.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemCategories implements Serializable {

	private static ItemCategories current;

	private List<CategoryItem> items;

	private List<CategoryItem> otherItems;

	public void setItems(List<CategoryItem> items) {
		this.items = items;
	}

	public List<CategoryItem> getItems() {
		return items;
	}

	public void setOtherItems(List<CategoryItem> otherItems) {
		this.otherItems = otherItems;
	}

	public List<CategoryItem> getOtherItems() {
		return otherItems;
	}

	public static ItemCategories getCurrent() {
		return current;
	}

	public static void setCurrent(ItemCategories current) {
		ItemCategories.current = current;
	}

	/**
	 * Returns null only for a null object. A missing or empty data array yields an object holding
	 * two empty lists.
	 */
	public static ItemCategories parse(JSONObject object, String tag) {
		if (object == null) {
			return null;
		} else {
			ItemCategories itemCategories = new ItemCategories();
			JSONArray array = object.optJSONArray("data");
			CategoryItem categoryItem = null;
			List<CategoryItem> categories = new ArrayList<CategoryItem>();
			List<CategoryItem> otherItems = new ArrayList<CategoryItem>();
			if (array != null && array.length() > 0) {
				// Each type is tested with contains, so one item can land in both lists. Type
				// "2,5" or "25" goes into items and otherItems, while "3" goes into neither.
				for (int i = 0; i < array.length(); i++) {
					categoryItem = new CategoryItem();
					categoryItem.itemId = array.optJSONObject(i).optInt("id");
					categoryItem.name = array.optJSONObject(i).optString("name");
					categoryItem.remark = array.optJSONObject(i).optString(
							"remark"); // 描述
					categoryItem.type = array.optJSONObject(i).optString("type"); // 类型
					if (categoryItem.type.contains("2")) {
						categories.add(categoryItem);
					}
					if (categoryItem.type.contains("5")) {
						otherItems.add(categoryItem);
					}
				}
			}
			itemCategories.setItems(categories);
			itemCategories.setOtherItems(otherItems);
			return itemCategories;
		}
	}

	/**
	 * Public mutable fields with no accessors; type is the raw string the lists were split by.
	 */
	public static class CategoryItem implements Serializable {

		public int itemId;
		public String name;
		public String remark;
		public String type;

	}
}
