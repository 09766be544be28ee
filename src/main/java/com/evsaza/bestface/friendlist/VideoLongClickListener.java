/*
 * Builds and shows the long-press menu for a video chat message. The message and its list position
 * are read from the pressed view's tags, which VideoMessageHolder.bindMessage sets on the play
 * button and the video view. The actions offered depend on the message's state, direction and age.
 * The choice is handed to MessageMenuCallback.
 */
package com.evsaza.bestface.friendlist;

import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.im.ChatAdapter;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.order.AppUtils;

import java.util.ArrayList;
import java.util.List;

class VideoLongClickListener implements View.OnLongClickListener {

	final VideoMessageHolder owner;

	VideoLongClickListener(VideoMessageHolder owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		// 震动一下
		AppUtils.vibrateShort(owner.getContext());

		List<ChatAdapter.MenuAction> actions = new ArrayList<ChatAdapter.MenuAction>();

		// 获取消息
		final ChatMessage message = (ChatMessage) v.getTag();
		// 消息位置
		final Integer position = (Integer) v.getTag(R.id.list_position);

		// 转发
		if (message.getState() == 0
				|| message.getState() == 1) {
			actions.add(ChatAdapter.MenuAction.TRANSMITMSG);
		}

		if (message.getState() == 3
				&& owner.chatAdapter.isShowNewTip()) {
			actions.add(ChatAdapter.MenuAction.RESENDMSG);
		}

		// 消息显示两分钟以内
		if (message.isOutgoing() && message.getState() != 3) {
			long msgTime = message.getTime();
			long nowTime = System.currentTimeMillis();
			// The age must lie in (0, 120000] ms. A message sent 90 s ago gives 90000 and
			// qualifies. A timestamp ahead of the device clock gives a negative age and does not.
			if ((nowTime - msgTime) <= 2 * 60 * 1000 && (nowTime - msgTime) > 0) {
				actions.add(ChatAdapter.MenuAction.REVERTMSG);
			}
		}

		// Delete is always offered, so the menu is never empty.
		actions.add(ChatAdapter.MenuAction.DELETEMSG);

		// 弹出菜单
		MenuDialogUtils.showMenuDialog(owner.getContext(), null,
				actions.toArray(new ChatAdapter.MenuAction[actions.size()]),
				new MessageMenuCallback(this, message, position)).show();
		// Returning true consumes the long press, so the view's click listener does not also fire.
		return true;
	}

}
