/*
 * Builds a set of NaviItemView cells from a list or from a JSON array string. The cells are
 * separated by one-pixel grey dividers and share the container equally through a weight of 1. The
 * view starts hidden, and setData shows it only when at least one item exists. The string form of
 * setData parses the JSON into NaviItemData and its sub-items, then calls the list form.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.NaviItemView.NaviItemData;
import com.evsaza.bestface.view.NaviItemView.NaviItemData.NaviSubItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShualianNaviView extends LinearLayout {

	private LinearLayout itemsContainer;
	private List<NaviItemData> items;

	public ShualianNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_shualian_navi,
				this);
		itemsContainer = (LinearLayout) findViewById(R.id.shualianNaviItemsContainer);
		setVisibility(View.GONE);
	}

	public void setData(List<NaviItemData> items) {
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList<NaviItemData>();
		}
		// Views are rebuilt from scratch on every call, so repeated calls don't stack cells.
		itemsContainer.removeAllViews();

		for (int i = 0; i < this.items.size(); i++) {
			if (i > 0) {
				View v = new View(getContext());
				v.setBackgroundColor(0xFFC4C4C5);
				v.setLayoutParams(new LayoutParams(1,
						LayoutParams.MATCH_PARENT));
				itemsContainer.addView(v);
			}
			// The third argument is true only for items that are neither first nor last: with
			// three items it is false, true, false, and with one or two items it is always false.
			NaviItemView itemView = new NaviItemView(getContext(), this.items
					.get(i), i != 0 && i != this.items.size() - 1);
			itemView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			itemsContainer.addView(itemView);
		}

		setVisibility(this.items.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void setData(String showNaviString) {
		setData(parseItems(showNaviString));
	}

	private List<NaviItemData> parseItems(String showNaviString) {
		List<NaviItemData> items = new ArrayList<NaviItemData>();
		// A null or empty string yields an empty list, which hides the view.
		if (!TextUtils.isEmpty(showNaviString)) {
			try {
				JSONArray array = new JSONArray(showNaviString);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					NaviItemData item = new NaviItemData();
					// optString returns an empty string for a missing key, so items without a name
					// or link are still added.
					item.title = jObj.optString("name");
					item.link = jObj.optString("link");
					JSONArray subItems = jObj.optJSONArray("subItems");
					if (subItems != null) {
						List<NaviSubItem> subs = new ArrayList<NaviItemData.NaviSubItem>();
						for (int j = 0; j < subItems.length(); j++) {
							JSONObject sObj = subItems.getJSONObject(j);
							NaviSubItem sub = new NaviSubItem(sObj
									.optString("name"), sObj.optString("link"));
							subs.add(sub);
						}
						item.subItems = subs;
					}
					items.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return items;
	}

}
