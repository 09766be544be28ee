/*
 * Lists day choices, one row each showing "N天" with a check mark on the chosen day, for picking a
 * single value. The selection lives in selectedDay, which starts at -1 so no row is checked. It is
 * changed only by DelayItemClickListener, which reaches days, selectedDay and listener through
 * package access.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.util.ArrayList;
import java.util.List;

public class DelayReceiveAdapter extends BaseAdapter {

	private Context context;
	// 天数数据列表
	List<Integer> days = new ArrayList<Integer>();
	// 当前选中天数
	int selectedDay = -1;

	public DelayReceiveAdapter(Context context, List<Integer> days) {
		this.context = context;
		this.days = days;
	}

	public interface OnDaySelectedListener {
		void onDaySelected();
	}

	OnDaySelectedListener listener;

	public void setOnDaySelectedListener(OnDaySelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DelayItemViewHolder holder = null;
		if (convertView == null) {
			holder = new DelayItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dialog_delay_receive, parent, false);
			holder.textDelayDay = (TextView) convertView.findViewById(R.id.textDelayDay);
			holder.imgDayCheck = (ImageView) convertView.findViewById(R.id.imgDayCheck);
			convertView.setTag(holder);
		} else {
			holder = (DelayItemViewHolder) convertView.getTag();
		}

		// 绑定数据
		holder.textDelayDay.setText(String.valueOf(days.get(position)) + "天");
		// Comparing an int with an Integer unboxes, so the test is numeric. With days [3, 5, 7]
		// and selectedDay 5, only the second row shows its check mark.
		holder.imgDayCheck.setVisibility(selectedDay == days.get(position) ? View.VISIBLE : View.GONE);
		// 绑定事件
		convertView.setOnClickListener(new DelayItemClickListener(this, position));
		return convertView;
	}
	
	// 获取已选的天数
	public int getSelectedDay() {
		return selectedDay;
	}

	class DelayItemViewHolder {
		TextView textDelayDay; // 天数
		ImageView imgDayCheck; // 是否已选
	}
}
