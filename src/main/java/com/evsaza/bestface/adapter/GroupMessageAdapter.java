/*
 * Shows group join applications in a list, one row per ApplyForGroupMessage, with the layout
 * chosen by whether the message carries a reason. Each bind fills the name, subtitle and avatar
 * according to the revert type, shows either accept/reject buttons or a status text according to
 * the group type, and wires the buttons to new AcceptClickListener and RejectClickListener
 * objects. Those handlers read the package-private listener field at click time and report the
 * captured message through ApplyActionListener.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class GroupMessageAdapter extends BaseAdapter {

	private List<Message> messages;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private so that the accept and reject click handlers can call it; when it is null,
	 * no button handlers are attached.
	 */
	ApplyActionListener listener;

	public GroupMessageAdapter(List<Message> messages, ApplyActionListener listener, Context context) {
		this.messages = messages;
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Only swaps the reference; rows change after the caller invokes notifyDataSetChanged.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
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
		// Every element must be an ApplyForGroupMessage or the cast throws. A null or empty reason
		// gives type 0 (the no-reason layout); otherwise the type is 1.
		ApplyForGroupMessage message = (ApplyForGroupMessage) messages.get(position);
		String reason = message.getReason();
		return TextUtils.isEmpty(reason) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMessageViewHolder holder = null;
		ApplyForGroupMessage message = (ApplyForGroupMessage) messages.get(position);
		String reason = message.getReason();
		if (convertView == null) {
			
			holder = new GroupMessageViewHolder();
			// The inflater is fetched from the context once and kept for later rows.
			if (inflater == null) {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			int itemType = getItemViewType(position);
			int inflateId = 0;
			if (itemType == 0) {
				inflateId = R.layout.item_group_message_no_reson;
			} else if (itemType == 1) {
				inflateId = R.layout.item_group_message;
			}
			convertView = inflater.inflate(inflateId, null);
	
			// 申请群消息原因
			holder.reasonText = (TextView) convertView.findViewById(R.id.text_reason);
		
			// 头像
			holder.avatar = (LPNetworkRoundedImageView) convertView.findViewById(R.id.img_profile);
		
			// 申请人/群名称
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name_group_or_applyer);
		
			// 群名称/申请说明
			holder.actionText = (TextView) convertView.findViewById(R.id.tv_do_or_apply);
		
			// 通过/拒绝
			holder.acceptRejectText = (TextView) convertView.findViewById(R.id.text_accept_reject);
		
			// 拒绝
			holder.rejectButton = (TextView) convertView.findViewById(R.id.text_reject);
		
			// 接受
			holder.acceptButton = (TextView) convertView.findViewById(R.id.text_accept);
		
			// 同意/拒绝布局
			holder.acceptRejectLayout = convertView.findViewById(R.id.layout_accept_reject);
		
			// item分割线
			holder.topDivider = convertView.findViewById(R.id.divider1);
			holder.bottomDivider = convertView.findViewById(R.id.divider2);
		
			convertView.setTag(holder);
		} else{
			holder = (GroupMessageViewHolder) convertView.getTag();
		}
		String headUrl = ServerConfig.toResourceUrl(message.getImageProfile());
		String groupUrl = ServerConfig.toResourceUrl(message.getImageGroupProfile());
		
		holder.avatar.setDefaultDrawableRes(R.drawable.default_group_profile);
		// Revert type 0 shows the group name as the title, the applicant's nickname below it and
		// the group avatar; any other value swaps title and subtitle and uses the applicant's
		// avatar.
		if (message.getRevertType() == 0) {
			holder.nameText.setText(message.getGroupName());
			holder.actionText.setText(message.getPersonNickName() + "");
			holder.avatar
					.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
			holder.avatar.setImageUrl(TextUtils.isEmpty(groupUrl) ? "" : groupUrl);
		} else {
			holder.nameText.setText(message.getPersonNickName());
			holder.actionText.setText(message.getGroupName() + "");
			holder.avatar
					.setDefaultDrawableRes(R.drawable.default_profile);
			holder.avatar.setImageUrl(TextUtils.isEmpty(headUrl) ? "" : headUrl);
		}

		// Group type 0 shows the accept/reject buttons, and types 1 and 2 show the status text
		// instead. Any other value leaves both views as a recycled row last had them.
		if (message.getGroupType() == 0) {
			holder.acceptRejectLayout.setVisibility(View.VISIBLE);
			holder.acceptRejectText.setVisibility(View.GONE);
		} else if (message.getGroupType() == 1) {
			holder.acceptRejectText.setVisibility(View.VISIBLE);
			holder.acceptRejectLayout.setVisibility(View.GONE);
			holder.acceptRejectText.setText("");
		} else if (message.getGroupType() == 2) {
			holder.acceptRejectText.setVisibility(View.VISIBLE);
			holder.acceptRejectLayout.setVisibility(View.GONE);
			holder.acceptRejectText.setText("");
		} 
		
		// reasonText is set for both view types, so each of the two layouts needs a text_reason
		// view.
		holder.reasonText.setText(TextUtils.isEmpty(reason) ? "" : reason);
		// instanceof is false for null, so this only checks that a listener exists; the new
		// handlers replace those left from the row's previous binding.
		if (listener instanceof ApplyActionListener) {
			holder.acceptButton.setOnClickListener(new AcceptClickListener(this, message));
			holder.rejectButton.setOnClickListener(new RejectClickListener(this, message));
		}
		
		// The last row shows the bottom divider in place of the top one.
		if (position == messages.size() - 1) {
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class GroupMessageViewHolder {
		private LPNetworkRoundedImageView avatar;
		private TextView nameText;
		private TextView actionText;
		private TextView reasonText;
		private TextView rejectButton, acceptButton;
		private TextView acceptRejectText;
		private View acceptRejectLayout;
		private View topDivider;
		private View bottomDivider;
	}
	
	/**
	 * Callback for the row buttons; each method receives the message of the row that was tapped.
	 */
	public interface ApplyActionListener {
		public void onAccept(ApplyForGroupMessage message);
		public void onReject(ApplyForGroupMessage message);
	}
}
