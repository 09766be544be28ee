/*
 * Shows a chat thread as a list, inflating an incoming or an outgoing layout for each row based on
 * the message direction. The message list and the peer's avatar URL are set through setters after
 * construction, and until setMessages runs the adapter reports zero rows. Incoming rows show the
 * peer avatar and outgoing rows the current user's.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

public class ReplyMsgAdapter extends BaseAdapter {
	Context context;
	ArrayList<ChatMessage> messages;
	String avatarUrl;
	
	public ReplyMsgAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Converted once here so every incoming row reuses the same resource URL; it stays null until
	 * this is called.
	 */
	public void setAvatarUrl(String headImgUrl){
		avatarUrl = ServerConfig.toResourceUrl(headImgUrl);
	}
	
	/**
	 * Replaces the list reference without notifying; rows refresh only after notifyDataSetChanged.
	 */
	public void setMessages(ArrayList<ChatMessage> messages){
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	public ChatMessage getMessage(int position){
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the exact direction "IN" is type 0, and any other value, including null, counts as
		// outgoing. Declaring two types keeps the list from giving an incoming row's view to an
		// outgoing message.
		return "IN".equals(messages.get(position).getDirection()) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyMsgViewHolder holder = null;
		if(convertView == null){
			holder = new ReplyMsgViewHolder(); 
			convertView = LayoutInflater.from(context).inflate(getItemViewType(position) == 0 ? R.layout.item_reply_msg_in : R.layout.item_reply_msg_out, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.textMsg);
			holder.avatarView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
			holder.topSpaceView = convertView.findViewById(R.id.spaceTop);
			holder.bottomSpaceView = convertView.findViewById(R.id.spaceBottom);
			convertView.setTag(holder);
		} else holder = (ReplyMsgViewHolder) convertView.getTag();
		
		final ChatMessage message = getMessage(position);
		holder.contentView.setText(message.getContent());
		holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
		holder.avatarView.setImageUrl(getItemViewType(position) == 0 ? avatarUrl : ServerConfig.toResourceUrl(LPApplicationLike.getInstance().getUserInfo().getPinyin()));
		// The spacers pad only the first and last rows; with a single message both show.
		holder.topSpaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		holder.bottomSpaceView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
	class ReplyMsgViewHolder {
		TextView contentView;
		LPNetworkRoundedImageView avatarView;
		View topSpaceView;
		View bottomSpaceView;
	}

}
