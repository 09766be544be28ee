/*
 * ListView adapter for push messages. Trade messages use a layout with a picture, a shop source
 * and a product line, system messages show their sender, and every row shows a title, time,
 * new-message tip and content. The constructor measures once how wide a title may be next to the
 * time text, and getView applies that limit to trade titles. For trade rows the content view shows
 * the order number, and the product name is shortened to fit a fixed width together with its
 * quantity suffix.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.SystemMessage;
import com.evsaza.bestface.push.model.TradeMessage;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<Message> messages;
	private LayoutInflater inflater;
	/**
	 * Width left for a trade title, computed once from the screen width.
	 */
	private float availableWidth;
	private Context context;

	public MessageAdapter(List<Message> messages, Context context) {
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.context = context;

		float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		TextPaint timeTextPaint = new TextPaint();
		timeTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.common_font_sw320dp_of_12));
		// A sample time string is measured at the time text size, so its width can be reserved
		// beside the title.
		float timeTextWidth = timeTextPaint.measureText("00-00 00:00");
		float leftRightPadding = context.getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_129);

		// Example: a 720 px screen, 90 px of time text and 300 px of padding leave 330 px for the
		// title.
		availableWidth = screenWidth - timeTextWidth - leftRightPadding;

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

		Message msg = messages.get(position);

		// A new view is inflated only when none is handed back for reuse, and its layout depends
		// on whether the message is a trade message.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					msg instanceof TradeMessage ? R.layout.item_trade_message : R.layout.item_message, parent, false);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.message_title);
		TextView timeTv = (TextView) convertView.findViewById(R.id.message_time);

		if (msg instanceof TradeMessage) {
			TradeMessage tradeMsg = (TradeMessage) msg;

			LPNetworkImageView pictureImg = (LPNetworkImageView) convertView.findViewById(R.id.message_picture);
			TextView fromTv = (TextView) convertView.findViewById(R.id.textFrom);
			pictureImg
					.setImageUrl(ServerConfig.toResourceUrl(tradeMsg.getPictureUrl()));

			TextView tvContent = (TextView) convertView.findViewById(R.id.message_content1);
			// The quantity suffix is measured by summing per-character widths, so its width can be
			// subtracted from the fixed line width.
			String countSuffix = "等" + tradeMsg.getQuantity() + "件商品";
			TextPaint textPaint = tvContent.getPaint();
			float[] suffixWidths = new float[countSuffix.length()];
			textPaint.getTextWidths(countSuffix, suffixWidths);
			float totalSuffixWidth = 0;
			for (float suffixWidth : suffixWidths) {
				totalSuffixWidth += suffixWidth;
			}
			// Example: a 400 px line and a 60 px suffix leave 340 px, and a longer product name is
			// cut with an ellipsis at the end to fit before the suffix is appended.
			float availableTitleWidth = context.getResources()
					.getDimensionPixelSize(R.dimen.common_sw320dp_of_200)
					- totalSuffixWidth;
			String productName = tradeMsg.getProductName();
			String ellipsisProductName = (String) TextUtils.ellipsize(productName, textPaint, availableTitleWidth,
					TextUtils.TruncateAt.END);
			tvContent.setText(ellipsisProductName + countSuffix);

			String shopName = tradeMsg.getShopName();
			// Visibility is set in both branches because a reused row may still hold another
			// message's state.
			if (TextUtils.isEmpty(shopName)) {
				fromTv.setVisibility(View.GONE);
			} else {
				fromTv.setVisibility(View.VISIBLE);
				fromTv.setText("来自: " + shopName);
			}

		} else if (msg instanceof SystemMessage) {
			SystemMessage sysMsg = (SystemMessage) msg;
			TextView fromTv = (TextView) convertView.findViewById(R.id.textFrom);

			String from = sysMsg.getFrom();
			if (TextUtils.isEmpty(from)) {
				fromTv.setVisibility(View.GONE);
			} else {
				fromTv.setVisibility(View.VISIBLE);
				fromTv.setText("来自: " + from);
			}
		}
		TextView contentTv = (TextView) convertView.findViewById(R.id.message_content);
		String messageTitle = msg.getMessageTitle();
		String messageTime = msg.getTimeStr();
		String messageContent = msg.getMessageContentForListViewDisplay();
		titleTv.setText(messageTitle);
		timeTv.setText(messageTime);
		TextView newMsgTipTv = (TextView) convertView.findViewById(R.id.new_msg_tip);
		// INVISIBLE rather than GONE keeps the tip's space in the row layout.
		newMsgTipTv.setVisibility(msg.getIsNew() ? View.VISIBLE : View.INVISIBLE);

		if (msg instanceof TradeMessage) {
			TradeMessage tradeMsg = (TradeMessage) msg;
			contentTv.setText(tradeMsg.getOrderNum());
			float titleMaxWidth = availableWidth;
			// When the tip is not visible, the title limit grows by a fixed extra width.
			if (newMsgTipTv.getVisibility() != View.VISIBLE) {
				titleMaxWidth += context.getResources().getDimensionPixelSize(
						R.dimen.common_sw320dp_of_10);
			}
			titleTv.setMaxWidth((int) titleMaxWidth);
		} else {
			contentTv.setText(messageContent);
		}

		return convertView;
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged before the
	 * ListView shows the new data.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

}
