/*
 * Lists staff history records, where each row shows a name, the transaction and customer counts
 * with the number in red, a price line and a profile image. Rows are recycled through a tag-held
 * holder, and each bind attaches a StaffClickHandler that passes the row's position and record to
 * the listener.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.HistoryRecord;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class StaffAdapter extends BaseAdapter{
	
	private Context context;
	private List<HistoryRecord> staffs;
	
	public StaffAdapter(Context context,List<HistoryRecord> staffs,
			OnStaffClickListener listener) {
		this.context = context;
		this.staffs = staffs;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return staffs.size();
	}
	

	@Override
	public Object getItem(int position) {
		return staffs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		StaffViewHolder staffViewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).
					inflate(R.layout.item_staff, parent, false);
			staffViewHolder = new StaffViewHolder();
			staffViewHolder.nameText = (TextView) convertView.findViewById(R.id.textName);
			staffViewHolder.orderCountText = (TextView) convertView.findViewById(R.id.textOrderCount);
			staffViewHolder.totalPriceText = (TextView) convertView.findViewById(R.id.textTotalOrderPrice);
			staffViewHolder.customerCountText = (TextView) convertView.findViewById(R.id.textCustomerCount);
			staffViewHolder.profileImage = (LPNetworkImageView) convertView.findViewById(R.id.imgProfile);
			convertView.setTag(staffViewHolder);
		}else {
			staffViewHolder = (StaffViewHolder) convertView.getTag();
		}
		final HistoryRecord staff = staffs.get(position);
		//如果员工的名字为空 则取ICON 如果ICON也为空 则使用默认值
		String staffName = staff.getName();
		staffViewHolder.nameText.setText(TextUtils.isEmpty(staffName) ? 
				( TextUtils.isEmpty(staff.getIcon()) ?  "(无名称)" : staff.getIcon()) : staffName);
		// setText clears the text left by a recycled row before the appends build the line, so a
		// total of 12 gives the prefix, a red 12 and then the suffix.
		staffViewHolder.orderCountText.setText("共");
		// Concatenating with an empty string turns the number into text, and the span covers all
		// of it, from 0 to its length.
		SpannableString countSpan = new SpannableString(staff.getTotal() + "");
		countSpan.setSpan(new ForegroundColorSpan(
				context.getResources().getColor(R.color.red)), 0, countSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		staffViewHolder.orderCountText.append(countSpan);
		staffViewHolder.orderCountText.append("笔交易");
		// The price line is the yen sign followed by the note field as returned, with no number
		// formatting.
		staffViewHolder.totalPriceText.setText(
				"￥" + staff.getNote());
		staffViewHolder.customerCountText.setText("共");
		// The customer count line is built the same way, from getCount.
		SpannableString customerCountSpan = new SpannableString(staff.getCount() + "");
		customerCountSpan.setSpan(new ForegroundColorSpan(
				context.getResources().getColor(R.color.red)), 0, customerCountSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		staffViewHolder.customerCountText.append(customerCountSpan);
		staffViewHolder.customerCountText.append("个客户");
		
		staffViewHolder.profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		staffViewHolder.profileImage.setImageUrl( staff.getUrl());
		
		// A new handler is made on each bind, so a recycled row reports its current position and
		// record rather than earlier ones.
		convertView.setOnClickListener(new StaffClickHandler(this, position, staff));
		
		return convertView;
	}
	
	public interface OnStaffClickListener {
		public void onItemClick(int position,HistoryRecord staff);
	}
	
	/**
	 * Package-private so that StaffClickHandler can read it, and when it is null, taps are
	 * ignored.
	 */
	OnStaffClickListener listener;
	
	private static class StaffViewHolder {
		TextView nameText;
		TextView orderCountText;
		TextView totalPriceText;
		TextView customerCountText;
		LPNetworkImageView profileImage;
	}
	
}
