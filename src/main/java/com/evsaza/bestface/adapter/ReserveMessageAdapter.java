/*
 * Lists reservation push messages as cards with a title, status tag, receive time, picture, and
 * labelled contact, time and note lines. Every element is cast to ReserveMessage when bound, so
 * the list must hold only that subtype even though it is typed as Message. Labels keep the default
 * text colour, and values are appended in light gray through toGrayText.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.ReserveMessage;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReserveMessageAdapter extends BaseAdapter {

	private List<Message> messages;
	private LayoutInflater inflater;
	private Context context;

	public ReserveMessageAdapter(List<Message> messages, Context context) {
		super();
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast comes before any view work, so an element of another type fails at once for
		// that row.
		ReserveMessage message = (ReserveMessage) messages.get(position);
		ReserveViewHolder holder;
		if (convertView == null) {
			holder = new ReserveViewHolder();
			convertView = inflater.inflate(R.layout.item_reserve_message,
					parent, false);
			holder.picView = (LPNetworkImageView) convertView.findViewById(R.id.appointImg);
			holder.nameView = (TextView) convertView.findViewById(R.id.textAppointName);
			holder.statusView = (TextView) convertView.findViewById(R.id.textAppointStatus);
			holder.appointTimeView = (TextView) convertView.findViewById(R.id.textAppointTime);
			holder.contactNameView = (TextView) convertView.findViewById(R.id.textContactName);
			holder.contactPhoneView = (TextView) convertView.findViewById(R.id.textContactPhone);
			holder.noteView = (TextView) convertView.findViewById(R.id.textNote);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.textCreateTime);
			convertView.setTag(holder);
		} else {
			holder = (ReserveViewHolder) convertView.getTag();
		}
		holder.nameView.setText(message.getTitle());
		// Only status 43 selects the gray background and the other label; every other status gets
		// the orange one. Both branches set the view fully, so recycled rows don't keep the other
		// state.
		if(message.getOrderStatus()==43){
			holder.statusView.setBackgroundResource(R.drawable.selector_btn_gray_with_white_content);
			holder.statusView.setText("预约(已取消)");
		}else{
			holder.statusView.setBackgroundResource(R.drawable.selector_btn_orange_with_white_content);
			holder.statusView.setText("预约");
		}
		holder.createTimeView.setText(formatTime(message.getReceiveTime()));
		holder.picView.setDefaultDrawableRes(R.drawable.default_goods);
		holder.picView.setImageUrl(ServerConfig.toResourceUrl(message.getPictureUrl()));
		// setText first clears the previous row's value, then append adds the gray value after the
		// plain label.
		holder.contactNameView.setText("联系人: ");
		holder.contactNameView.append(toGrayText(message.getBuyerName()));
		holder.contactPhoneView.setText("联系电话: ");
		holder.contactPhoneView.append(toGrayText(message.getPhone()));
		holder.appointTimeView.setText("预约时间: ");
		holder.appointTimeView.append(toGrayText(message.getTime()));
		holder.noteView.setText("备注: ");
		holder.noteView.append(toGrayText(message.getNote()));
		((TextView)convertView.findViewById(R.id.new_msg_tip)).setVisibility(message.getIsNew()?View.VISIBLE:View.INVISIBLE);
		return convertView;
	}
	
	/**
	 * Treats the value as milliseconds since the epoch and formats it in the device's default time
	 * zone and locale, with two spaces between date and time; each call makes a new formatter.
	 */
	private String formatTime(long time){
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");  
		return sdf.format(date);
	}
	
	/**
	 * Swaps the list reference only; new data appears after notifyDataSetChanged.
	 */
	public void setMessages(List<Message> messages){
		this.messages = messages;
	}
	
	public class ReserveViewHolder {
		TextView nameView;
		TextView statusView;
		TextView createTimeView;
		LPNetworkImageView picView;
		TextView contactNameView;
		TextView contactPhoneView;
		TextView appointTimeView;
		TextView noteView;
	}
	
	/**
	 * The span runs from 0 to the full length, so the whole value is gray; the colour is read from
	 * resources on every call.
	 */
	private SpannableString toGrayText(String text){
		SpannableString spannableString = new SpannableString(text);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.text_light_gray));  
		spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
}
