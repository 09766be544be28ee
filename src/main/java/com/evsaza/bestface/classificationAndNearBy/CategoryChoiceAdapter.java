/*
 * Backs a list of region choices: two fixed rows, "全部" and "热门城市", followed by the province names
 * that CityLoader returns when the adapter is built. Rows come from a shared item layout. The row
 * whose label equals selectedItem gets a highlight text colour and a grey background.
 * setSelectedItem only changes that label, so the caller must refresh the list to see the change.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.CityLoader;

import java.util.List;

public class CategoryChoiceAdapter extends BaseAdapter {
	
	private Context context;
	private String selectedItem;
	private List<String> items;
	private String initialItem;
	
	public CategoryChoiceAdapter(Context context,String selectedItem,String initialItem) {
		this.context = context ;
		this.selectedItem = selectedItem ;
		// When initialItem is empty, the highlight label is reset to an empty string, whatever
		// selectedItem was passed in.
		if(TextUtils.isEmpty(initialItem)){
			this.selectedItem = "";
		}
		this.initialItem = initialItem ;
		items = CityLoader.getInstance().getProvinces();
	}
	@Override
	public int getCount() {
		// Two fixed rows sit before the provinces, so 30 provinces give 32 rows.
		int count = items.size() + 2 ;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions 0 and 1 are the fixed labels, and later positions are shifted by two; for
		// example, position 5 maps to province index 3.
		return position == 0 ? "全部" : position == 1 ? "热门城市" : items.get(position-2);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textItem ;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_choose, parent, false);
			textItem = (TextView) convertView.findViewById(R.id.text_classification);
			convertView.setTag(textItem);
		}else{
			textItem = (TextView) convertView.getTag();
		}
		String item = (String) getItem(position) ;
		textItem.setText(item);
		// Highlighting compares row text with selectedItem, so a recycled row is recoloured on
		// every bind.
		textItem.setTextColor((item.equals(selectedItem) ?  0xFFE52C3A : context.getResources().getColor(R.color.text_black)));
		textItem.setBackgroundColor(item.equals(selectedItem) ? 0xFFEFEFEF : Color.WHITE );
		return convertView;
	}
	public void setSelectedItem(String selectedItem) {
		this.selectedItem = selectedItem;
	}
}
