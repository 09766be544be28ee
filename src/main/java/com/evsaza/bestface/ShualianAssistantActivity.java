/*
 * Runs a chat page between the user and an assistant account whose id is fixed in accountId.
 * Stored messages are loaded into messages, and MessageAdapter renders messages.list directly, so
 * every add or remove is followed by notifyDataSetChanged. Each locally created message is first
 * inserted into the chat record store and then appended. Typed text goes to a search request
 * through sendToSearch. Replies come back through appendReply, and pushed messages arrive through
 * the broadcast receiver registered in onCreate and unregistered in onDestroy. The searchAllowed
 * flag lets only one search start until it is set true again.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.MessageList;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.NoticeMessage;
import com.evsaza.bestface.model.NoticeMessage.NoticeItem;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.view.ShualianNaviView;
import com.evsaza.bestface.view.emoji.EmojiTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.date.DateFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷脸助手
 */
public class ShualianAssistantActivity extends BaseActivity implements
		View.OnLayoutChangeListener, View.OnTouchListener {
	
	/**
	 * sendLayout (the text input bar) and containerLayout (the navigation panel) are shown
	 * alternately by onClick and showNavigationPanel.
	 */
	private View rootView, sendLayout, containerLayout, hideLayout;

	/**
	 * Values returned by getItemViewType; they must stay in 0..2 because getViewTypeCount returns
	 * 3.
	 */
	private final int TYPE_IN = 0, TYPE_OUT = 1, TYPE_ASSISTANT = 2;
	
	EditText inputEdit;
	
	private View sendButton, showButton;

	private LayoutInflater inflater;

	ListView listView;
	
	MessageList messages;
	
	BaseAdapter adapter;
	
	private MessageReceiver receiver;

	/**
	 * The three requests are kept so that a new request of the same kind cancels the pending one,
	 * and so that onDestroy can cancel whatever is still running.
	 */
	private com.android.volley.Request<?> welcomeRequest;

	private com.android.volley.Request<?> searchRequest;

	com.android.volley.Request<?> navRequest;

	private ChatUser chatUser;

	String userName;
	
	/**
	 * Used as the broadcast authority, the chat record query key, the draft key and the
	 * unread-count key, so all of them refer to the same conversation.
	 */
	private final String accountId = "public_account_assistant_message";

	ShualianNaviView naviView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_shualian_assistant);

		setTitleText("刷脸助手");

		userName = LPApplicationLike.getUserName();

		// Messages must be loaded before the adapter is created and before isAppInForeground runs,
		// because both read messages.list.
		loadMessages();

		adapter = new MessageAdapter();

		// initViews attaches the adapter only when it is non-null, so the adapter has to be built
		// first.
		initViews();

		IntentFilter intentFilter = new IntentFilter("com.evsaza.bestface.im.message.action");
		// The receiver only matches intents with this action, an "xmpp" data scheme and accountId
		// as the authority with no port.
		intentFilter.addDataScheme("xmpp");
		intentFilter.addDataAuthority(accountId, null);
		this.receiver = new MessageReceiver();
		registerReceiver(receiver, intentFilter);
		
		// Shows the cached navigation JSON at once; loadNavigation then requests a fresh list from
		// the server.
		naviView.setData(GlobalSettings.getGlobalSettings().getAssistantNaviJSON());
		loadNavigation();
		
		// Opening the page resets this account's unread count to zero.
		NewChatMessageCount.saveCount(userName, accountId, 0);
		
		listView.setOnTouchListener(this);
		
		AppUtils.hideSoftInput(this);
		
		if (isAppInForeground()) {
			requestWelcome();
		}
		
		showNavigationPanel();

	}

	/**
	 * Returns true, meaning a welcome should be requested, only when no welcome is stored for
	 * today and the first loaded message is not of type 15. For example, a welcome stored
	 * yesterday with a type 15 first message gives false.
	 */
	private boolean isAppInForeground() {
		boolean appInForeground = true;
		ChatMessage lastWelcome = new ChatRecordQuery(userName, accountId).getWelcomeMessage(getContentResolver());
		if(lastWelcome == null || !DateFormatter.isToday(lastWelcome.getTime())) {
			appInForeground = true;
		} else {
			appInForeground = false;
		}
		
		if(appInForeground) {
			/* 首条消息已是欢迎语(类型15)时不再请求 */
			if(messages.list != null && messages.list.size() > 0) {
				ChatMessage topMsg = messages.list.get(0);
				if(topMsg != null && topMsg.getMessageType() == 15) {
					appInForeground = false;
				}
			}
		}
		
		return appInForeground;
	}

	/**
	 * With no chatUser the list comes straight from the store. With a cached list, its entries are
	 * copied into a new MessageList, so later adds and removes leave the cached list's membership
	 * unchanged. With no cached list, the queried list is stored on chatUser as the same object.
	 */
	private void loadMessages() {
		if (null == chatUser) {
			messages = new ChatRecordQuery(userName, accountId).getLatestMessages(getContentResolver());
			return;
		}
		ArrayList<ChatMessage> msgList = chatUser.getLatestMsgList();
		if (null == msgList) {
			messages = new ChatRecordQuery(userName, accountId).getLatestMessages(getContentResolver());
			chatUser.setLatestMsgList(messages.list);
		} else {
			messages = new MessageList();
			messages.list.addAll(msgList);
		}
	}

	private void initViews() {
		rootView = findViewById(R.id.rootView);
		rootView.addOnLayoutChangeListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		sendLayout = findViewById(R.id.ll_fasong);
		containerLayout = findViewById(R.id.container);
		hideLayout = findViewById(R.id.hidelayout);
		inputEdit = (EditText) findViewById(R.id.formclient_text);
		sendButton = findViewById(R.id.formclient_btsend);
		showButton = findViewById(R.id.showlayout);
		naviView = (ShualianNaviView) findViewById(R.id.shualianNaviView);
		
		sendButton.setOnClickListener(this);
		showButton.setOnClickListener(this);
		hideLayout.setOnClickListener(this);
		
		if (null != adapter) {
			listView.setAdapter(adapter);
			this.listView.setOnScrollListener(new PauseOnScrollListener(true, true));
			// Positions the list on the last row so the newest message is visible on open.
			listView.setSelection(adapter.getCount() - 1);
		}
		
		String lastDraft = ChatSettings.getDraft(context, accountId);
		LogUtils.log(getClass(), "draft:" + lastDraft);
		
		// A saved draft is restored with the caret at its end and focus in the field;
		// AssistantDataRunnable is posted 200 ms later.
		if (!TextUtils.isEmpty(lastDraft)) {
			inputEdit.setText(lastDraft);
			inputEdit.setSelection(lastDraft.length());
			inputEdit.requestFocus();
			inputEdit.postDelayed(new AssistantDataRunnable(this), 200);
		}
		
		listView.setOnScrollListener(new AssistantScrollListener(this));
		
	}
	
	private void loadNavigation() {
		// Only one navigation request is kept in flight; the older one is cancelled before posting
		// an empty JSON body.
		if (navRequest != null && !navRequest.isCanceled()) {
			navRequest.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/fancy/getNavigationList.json");
		AssistantNaviCallback callback = new AssistantNaviCallback(this, context);
		navRequest = HttpClient.request(url, new JSONObject(), callback, true, false, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		
		case R.id.formclient_btsend:
			
			String sendContent = inputEdit.getText().toString();
			
			// The new message starts as an outgoing message with state 2. If sendToSearch refuses
			// because a search is already pending, the same object is turned into an incoming wait
			// notice with state 0 in place of the user's text.
			if(sendContent.length() > 0) {
				ChatMessage message = new ChatMessage(LPApplicationLike.getUserName(), sendContent, System.currentTimeMillis(), "OUT", 2);
				if (!sendToSearch(message)) {
					message.setContent("老板请稍等，小刷还在帮您查找您需要的资料哟。");
					message.setDirection("IN");
					message.setState(0);
				}
				message.setOwnerId(AppUtils.generateUniqueId());
				// The value returned by insertRecord is kept as the message's server time.
				message.setServerTime(new ChatRecordValues(message, LPApplicationLike.getUserName(), accountId).insertRecord(getContentResolver()));
				
				// The row is appended only after the store insert, so the list and the store hold
				// the same message.
				messages.list.add(message);

				adapter.notifyDataSetChanged();
				
				// 滚动到底部
				listView.postDelayed(new ScrollToBottomRunnable2(this), 50);
				
				inputEdit.setText("");

			}else {
				Toast.makeText(context, "请输入要发送的信息",
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.showlayout:
			// The input bar and the navigation panel replace each other; hidelayout switches back
			// through showNavigationPanel.
			sendLayout.setVisibility(View.VISIBLE);
			containerLayout.setVisibility(View.GONE);
			break;
		case R.id.hidelayout:
			showNavigationPanel();
			break;
		}
		
	}

	private void showNavigationPanel() {
		// The keyboard is hidden before the input bar is removed.
		AppUtils.hideSoftInput(this);
		sendLayout.setVisibility(View.GONE);
		containerLayout.setVisibility(View.VISIBLE);
	}

	private void scrollToBottom() {
		listView.setSelection(adapter.getCount() - 1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (adapter != null) {
			// Rebuilds the visible rows from messages.list when the page returns.
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (welcomeRequest != null && !welcomeRequest.isCanceled()) {
			welcomeRequest.cancel();
		}

		if (navRequest != null && !navRequest.isCanceled()) {
			navRequest.cancel();
		}

		if (searchRequest != null && !searchRequest.isCanceled()) {
			searchRequest.cancel();
		}

		// Pairs with registerReceiver in onCreate; the receiver stays registered for the
		// activity's whole life.
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Hands the current input text and the last message (null for an empty list) to the
		// application under accountId.
		LPApplicationLike.getInstance().putChatUser(
				accountId, inputEdit.getText().toString(), false, 
				false, true, messages.list.isEmpty() ? null : messages.list.get(messages.list.size() - 1));
		
	}
	
	/**
	 * Builds an incoming message whose content is msgPacketId placed before reply, so an id "a"
	 * and a reply "b" give "ab". It is stored, appended and scrolled into view like a sent
	 * message.
	 */
	final void appendReply(String reply, String msgPacketId) {
		ChatMessage m = new ChatMessage(LPApplicationLike.getUserName(), msgPacketId + reply,
				System.currentTimeMillis(), "IN", 0);
		m.setOwnerId(AppUtils.generateUniqueId());
		m.setServerTime(new ChatRecordValues(m, LPApplicationLike.getUserName(), accountId).insertRecord(getContentResolver()));
		messages.list.add(m);
		
		adapter.notifyDataSetChanged();
		listView.postDelayed(new ScrollToLastItemRunnable(this), 50);
	}

	/**
	 * Only ChatMessage extras with direction "IN" are appended, but the adapter is refreshed and
	 * the unread count is reset for every broadcast received.
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			Serializable objMsg = intent.getSerializableExtra("upMessage");
			if (null != objMsg && objMsg instanceof ChatMessage) {
				ChatMessage upMessage = (ChatMessage) objMsg;
				
				if ("IN".equals(upMessage.getDirection())) {
					messages.list.add(upMessage);
				}
			}

			adapter.notifyDataSetChanged();

			// Auto-scrolls only if the user was already at the bottom. With 10 rows and the last
			// visible position at 9, one added row makes the count 11, and 11 - 2 = 9, so the list
			// moves to row 10.
			if (listView.getLastVisiblePosition() == adapter.getCount() - 2) {
				listView.setSelection(adapter.getCount() - 1);
			}
			NewChatMessageCount.saveCount(userName, accountId, 0);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(this);
		// Returning false leaves the touch to the ListView, so it still scrolls after the keyboard
		// is hidden.
		return false;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int screenHeight = DeviceInfo.getScreenHeight(context);
		// A bottom edge that shrinks by more than a third of the screen height, such as 1800 to
		// 1000 on a 1920-pixel screen (800 > 640), scrolls to the bottom. Zero values from the
		// first layout are skipped.
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom) > (screenHeight / 3)) {
			scrollToBottom();
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > (screenHeight / 3)) {
		}
	}
	
	/**
	 * Read by MessageAdapter.dismissDialog, which dismisses it only while it is showing.
	 */
	Dialog dialog;
	
	class MessageAdapter extends BaseAdapter {
		final ShualianAssistantActivity activity = ShualianAssistantActivity.this;

		
		private int itemPadding;
		
		/**
		 * One listener is shared by all answer item views; each item carries its own URL in its
		 * tag.
		 */
		private View.OnClickListener optionClickListener = new WebLinkClickListener(this);
		
		public MessageAdapter() {
			itemPadding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
		}

		@Override
		public int getCount() {
			return messages.list.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * The prefix checks come before direction. Assistant answers get their own layout, and
		 * welcome words always use the incoming layout whatever their direction.
		 */
		@Override
		public int getItemViewType(int position) {
			ChatMessage cm = messages.list.get(position);
			String content = cm.getContent();
			
			if (content.startsWith("lpprotocol://assistantOther/")) {
				return TYPE_ASSISTANT;
			}
			if (content.startsWith("lpprotocol://welcomeWord/")) {
				return TYPE_IN;
			}
			
			return cm.getDirection().equals("IN") ? TYPE_IN
					: TYPE_OUT;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ChatMessage cm = messages.list.get(position);
			// Despite its name, this is true for "IN" messages; it picks the assistant avatar and
			// skips the send-state views.
			final boolean msgFromMe = cm.getDirection().equals("IN");
			ViewHolder holder;
			if (convertView == null) {

				if (inflater == null) {
					inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				int resId = R.layout.chat_viewtype_textmsg_out;
				// A recycled convertView always has the same view type, since ListView recycles
				// per type, so the holder found in its tag matches the layout chosen here.
				switch (getItemViewType(position)) {
				case TYPE_IN:
					resId = R.layout.chat_viewtype_textmsg_in;
					break;
				case TYPE_OUT:
					resId = R.layout.chat_viewtype_textmsg_out;
					break;
				case TYPE_ASSISTANT:
					resId = R.layout.chat_viewtype_assistant_answer;
					break;
				default:
					break;
				}
				convertView = inflater.inflate(resId, null);
				
				holder = new ViewHolder();

				holder.timeView = (TextView) convertView
						.findViewById(R.id.formclient_row_date);

				holder.nameView = convertView.findViewById(R.id.textName);
				// The name view is hidden in every row layout.
				holder.nameView.setVisibility(View.GONE);
				holder.avatarView = (LPNetworkRoundedImageView) convertView
						.findViewById(R.id.imgProfile);
				holder.realIcon = convertView.findViewById(R.id.imgReal);
				holder.avatarView
						.setDefaultDrawableRes(msgFromMe ? R.drawable.profile_assistant
								: R.drawable.default_profile);
				holder.avatarView.setLongClickable(true);
				holder.avatarView.setDontLoadSameUrl(true);
				holder.msgLayout = convertView.findViewById(R.id.msgLayout);
				holder.clickSpanView = (TextView) convertView.findViewById(R.id.clickSpanText);
				
				if(msgFromMe) {
					holder.avatarView.setImageResource(R.drawable.profile_assistant);
				}
				
				holder.contentView = (EmojiTextView) convertView
						.findViewById(R.id.formclient_row_msg);
				if (getItemViewType(position) == TYPE_OUT) {
					holder.contentView.setBackgroundResource(R.drawable.selector_assistant_chat_msg_out_bg);
					// Sets uneven padding on outgoing bubbles: with itemPadding 20 the left, top,
					// right and bottom values are 20, 18, 28 and 18, truncated by the int casts.
					holder.contentView.setPadding(itemPadding, (int)(itemPadding * 0.9), (int)(itemPadding * 1.4), (int)(itemPadding * 0.9));
				}
				
				holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.answerLayout);
				holder.bottomView = (TextView) convertView.findViewById(R.id.bottom_msg);
				
				// Progress and failure views are looked up only for non-"IN" rows, and
				// bindSendState touches them only in that case.
				if (!msgFromMe) {
					holder.sendProgress = (ProgressBar) convertView
							.findViewById(R.id.sendProgressBar);
					holder.sendFailed = (ImageView) convertView
							.findViewById(R.id.sendFailedTip);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			bindTime(holder, cm, position);
			if (!msgFromMe) {
				UserProfile2 profile = LPApplicationLike.getInstance()
						.getUserInfo();
				if (null != profile) {
					// For non-"IN" rows the profile's getPinyin value is passed as the avatar
					// image URL; realIcon is shown only when sourceType is 1.
					holder.avatarView.setImageUrl(profile.getPinyin());
					if (null != holder.realIcon) {
						holder.realIcon.setVisibility(profile.getSourceType() == 1 ? View.VISIBLE
								: View.GONE);
					}
				}
			} else {
				if (null != holder.realIcon) {
					holder.realIcon.setVisibility(View.GONE);
				}
			}
			
			bindSendState(holder, cm, msgFromMe);
			
			bindContent(holder, msgFromMe, cm, position);

			return convertView;
		}

		/**
		 * The first row has previousTime 0 and always shows its time. Otherwise the time is hidden
		 * when the message is unread and less than 120000 ms newer than the previous one. For
		 * example, 90 s after the previous message it stays hidden.
		 */
		private void bindTime(ViewHolder holder, ChatMessage cm, int position) {
			long currentTime = cm.getTime();
			long previousTime = 0;
			if (messages.list.size() > (position - 1) && (position - 1) >= 0) {
				ChatMessage preMsg = messages.list.get(position - 1);
				previousTime = preMsg.getTime();
			}
			
			// 每两分钟的消息才显示一个时间
			if (previousTime != 0
					&& (currentTime - previousTime < 2*60*1000) && cm.getRead() == false) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(DateFormatter.format(context, currentTime, true));
			}
		}

		private void bindSendState(ViewHolder holder, ChatMessage cm,
				final boolean msgFromMe) {
			if (!msgFromMe) {
				// Both views are reset first because rows are recycled; state 3 then shows the
				// failure icon and state 2 the progress bar.
				holder.sendFailed.setVisibility(View.GONE);
				holder.sendProgress.setVisibility(View.GONE);
				if (cm.getState() == 3) {
					holder.sendFailed.setVisibility(View.VISIBLE);
				} else if (cm.getState() == 2) {
					holder.sendProgress.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/**
		 * Only the appended four-character suffix is clickable: for message text of length 5 the
		 * span covers 5 to 9.
		 */
		private SpannableStringBuilder buildSettingsSpan(NoticeMessage payload) {
			int msgType = payload.getMsgType();
			int divideIndex = payload.getMsgText().length();
			SpannableStringBuilder ssb = new SpannableStringBuilder(payload.getMsgText() + "前去设置");
			ssb.setSpan(new AccountIdentifySpan(this, msgType), divideIndex, divideIndex + "前去设置".length(), 0);
			return ssb;
		}

		private void bindContent(ViewHolder holder, final boolean msgFromMe, ChatMessage cm, final int position) {
			String content = cm.getContent();
			
			if (content.startsWith("lpprotocol://welcomeWord/")) {
				// Strips the welcome prefix so only the greeting text is shown.
				content = content.substring("lpprotocol://welcomeWord/".length());
				holder.contentView.setText(content);
				
			} else if (content.startsWith("lpprotocol://assistantOther/")) {
				// Cleared first because a recycled row may still hold another answer's item views.
				holder.answerLayout.removeAllViews();
				NoticeMessage payload = NoticeMessage.parse((String) cm.getPayload());
				if (null != payload) {
					String msg = payload.getMsgText();
					int msgType = payload.getMsgType();
					if(msgType == 2 || msgType == 3) {
						// LinkMovementMethod is needed for the span's click to fire.
						holder.clickSpanView.setMovementMethod(LinkMovementMethod.getInstance());
						SpannableStringBuilder ssb = buildSettingsSpan(payload);
						holder.clickSpanView.setText(ssb, TextView.BufferType.SPANNABLE);
						holder.msgLayout.setVisibility(View.GONE);
						holder.clickSpanView.setVisibility(View.VISIBLE);
					} else {
						holder.msgLayout.setVisibility(View.VISIBLE);
						holder.clickSpanView.setVisibility(View.GONE);
						holder.contentView.setText(msg);
						List<NoticeItem> items = payload.getItems();
						// Each item becomes a single-line, end-ellipsized TextView with the item's
						// URL as its tag, handled by optionClickListener.
						if (null != items) {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							for (NoticeItem noticeItem : items) {
								TextView item = new TextView(context);
								item.setText(noticeItem.getTitle());
								item.setTag(noticeItem.getUrl());
								item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_sw320dp_of_14));
								item.setSingleLine();
								item.setTextColor(getResources().getColor(R.color.text_color_637ee5));
								item.setBackgroundResource(R.drawable.selector_item_hover);
								item.setEllipsize(TextUtils.TruncateAt.END);
								item.setOnClickListener(optionClickListener);
								holder.answerLayout.addView(item, lp);
							}
						}
						holder.bottomView.setText(payload.getBottomText());
						holder.bottomView.setVisibility(TextUtils.isEmpty(payload.getBottomText()) ? View.GONE : View.VISIBLE);
					}
					
				}
			} else {
				holder.contentView.setText(content);
			}
			
			// The long-click handler goes on whichever content view is visible; clickSpanView is
			// null-checked before use.
			if(null != holder.clickSpanView && holder.clickSpanView.getVisibility() == View.VISIBLE) {
				bindLongClick(holder.clickSpanView, cm, position);
			}
			if(holder.msgLayout.getVisibility() == View.VISIBLE) {
				bindLongClick(holder.msgLayout, cm, position);
			}
		}
		
		private void bindLongClick(View view, final ChatMessage msg, final int position) {
			
			view.setOnLongClickListener(new MessageLongClickListener(this, view, msg, position));
		}

		final void dismissDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		class ViewHolder {
			TextView timeView;
			LPNetworkRoundedImageView avatarView;
			View nameView;
			ProgressBar sendProgress;
			ImageView sendFailed;
			View msgLayout;
			View realIcon;
			EmojiTextView contentView;
			LinearLayout answerLayout;
			TextView bottomView;
			TextView clickSpanView;
		}
	}
	
	/**
	 * Deletes the store row by the message's owner id. The list row is removed only if position is
	 * still in range, and the chatUser cache is then reloaded from the store.
	 */
	public void deleteMessage(final ChatMessage cm, int position) {
		new ChatRecordQuery(LPApplicationLike.getUserName(), accountId).deleteByPacketId(
				getContentResolver(), cm.getOwnerId());

		if (position < messages.list.size()) {
			messages.list.remove(position);
			adapter.notifyDataSetChanged();
		}

		if (null != chatUser) {
			chatUser.setLatestMsgList(new ChatRecordQuery(userName, accountId).
					getLatestMsgListDefault(getContentResolver()));
		}
	}
	
	/**
	 * Messages with empty content are ignored; whether the search actually started is not reported
	 * back.
	 */
	public void onUserMessage(ChatMessage msg) {
		if (TextUtils.isEmpty(msg.getContent())) {
			return;
		}
		sendToSearch(msg);
	}
	
	boolean searchAllowed = true;
	
	/**
	 * Returns true only when a request was issued. The previous search is cancelled first, and
	 * searchAllowed is cleared so later calls return false until it is set true again. A
	 * JSONException is printed and the request still goes out.
	 */
	private boolean sendToSearch(ChatMessage msg) {
		boolean success = false;
		if (searchAllowed) {
			if (searchRequest != null && !searchRequest.isCanceled()) {
				searchRequest.cancel();
			}
			JSONObject params = new JSONObject();
			try {
				params.put("content", msg.getContent());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String url = ServerConfig.toApiUrl("/ass/helper/search.json");
			AssistantMessageCallback searchCallback = new AssistantMessageCallback(this, this, msg);
			searchRequest = HttpClient.request(url, params, searchCallback, true, false, true);
			searchAllowed = false;
			success = true;
		}
		return success;
	}

	/**
	 * Cancels any pending welcome request and posts an empty JSON body.
	 */
	private void requestWelcome() {
		if (welcomeRequest != null && !welcomeRequest.isCanceled()) {
			welcomeRequest.cancel();
		}
		JSONObject params = new JSONObject();
		
		String url = ServerConfig.toApiUrl("/ass/helper/welcome.json");
		WelcomeWordCallback callback = new WelcomeWordCallback(ShualianAssistantActivity.this, this);
		welcomeRequest = HttpClient.request(url, params, callback, true, false, true);

	}

}
