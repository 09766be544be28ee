/*
 * Shows points records as list rows, each with the record's formatted creation time, the points
 * given and the running total, and reuses rows through a view holder. The records list is used as
 * passed in, so its size and contents are read again on every getCount and getView.
 */
package com.evsaza.bestface.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.IntegralRecord;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class PointsRecordAdapter extends BaseAdapter {
	private FragmentActivity activity;
	private List<IntegralRecord> records;

	public PointsRecordAdapter(FragmentActivity activity,
			List<IntegralRecord> records) {
		this.activity = activity;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointsViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_accumulate_points,
				parent, false);

			viewHolder = new PointsViewHolder();
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.textGivenTime);
			viewHolder.givenView = (TextView) convertView
					.findViewById(R.id.textGivenPoint);
			viewHolder.totalView = (TextView) convertView
					.findViewById(R.id.textTotalPoint);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PointsViewHolder) convertView.getTag();
		}
		IntegralRecord record = records.get(position);
		viewHolder.timeView.setText(DateFormatter.formatDate(record.getCreateTime()));
		// Joining with an empty string passes text to setText; a bare int would be read as a
		// resource id.
		viewHolder.givenView.setText(record.getIntegral() + "");
		viewHolder.totalView.setText(record.getStatisticsIntegral() + "");

		return convertView;
	}

	private static class PointsViewHolder {
		TextView timeView;
		TextView givenView;
		TextView totalView;
	}
}
