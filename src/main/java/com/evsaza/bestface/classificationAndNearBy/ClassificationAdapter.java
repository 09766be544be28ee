/*
 * List adapter that shows a leading 全部 (all) row followed by every category from
 * IndustryCategoryLoader. The row whose category code equals selectedId gets red text on a grey
 * background. Rows reuse their views by keeping the TextView in the view's tag.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.IndustryCategoryLoader;
import com.evsaza.bestface.order.IndustryCategoryLoader.IndustryCategory;

import java.util.List;

public class ClassificationAdapter extends BaseAdapter {

	private List<IndustryCategory> classifications;
	private Context context;
	private long selectedId;

	public ClassificationAdapter(Context context, long selectedId) {
		this.selectedId = selectedId;
		this.context = context;
		classifications = IndustryCategoryLoader.getInstance().getCategories();
	}

	@Override
	public int getCount() {
		// One extra row for the leading 全部 entry, so 5 categories give 6 rows.
		return classifications.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to null, which getView renders as 全部; position n maps to category n-1.
		return position == 0 ? null : classifications.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_choose, parent, false);
			tv = (TextView) convertView.findViewById(R.id.text_classification);
			// The TextView is stored as the tag so recycled rows skip findViewById.
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		IndustryCategory ic = (IndustryCategory) getItem(position);
		tv.setText(ic == null ? "全部" : ic.name);
		// The null 全部 row is never highlighted, even when selectedId matches no category.
		tv.setTextColor(ic == null || ic.code != selectedId ? context.getResources().getColor(R.color.text_black)
				: 0xffe52c3a);
		tv.setBackgroundColor(ic == null || ic.code != selectedId ? 0xffffffff : 0xffefefef);
		return convertView;
	}

}
