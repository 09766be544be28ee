/*
 * Full-screen page that lists contacts-book friends and recommended users, each with a follow
 * button, and goes to MainPageActivity when finished. initViews merges the "contactsFriend" and
 * "recommendFriend" lists from the extras into friends, sometimes with a title placeholder card
 * between them, and uploads the contacts from ContactsLoader. FriendAdapter renders the cards and
 * routes button taps to toggleFollow, which posts a follow or cancel request keyed by the card's
 * label. As the scroll view moves, onScrolled swaps the pinned top title using emptyTitleOffset
 * and recommendTitleOffset.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ContactInfo;
import com.evsaza.bestface.model.MessageCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.view.NoneScrollView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttentionFriendActivity extends FundmentalActivity implements View.OnClickListener, NoneScrollView.OnScrollChangedListener {

	private TextView titleView;
	NoneScrollView scrollView;
	TextView headerView;
	FriendAdapter friendAdapter;
	/**
	 * Rows for FriendAdapter: contacts first, then an optional placeholder card, then
	 * recommendations; the adapter treats any card whose linkUrl is "-1" as a title row.
	 */
	public List<MessageCard> friends;
	/**
	 * Holds only the latest follow request, which onDestroy cancels.
	 */
	private Request<?> loadTask;
	/** 通讯录好友数量 */
	public int contactsCount;

	/** 隐藏标题栏的临界值 */
	int emptyTitleOffset;
	
	/** 显示推荐标题的临界值 */
	int recommendTitleOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.page_attention_friend);
		initViews();
	}

	private void initViews() {
		friends = new ArrayList<MessageCard>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			List<MessageCard> friendList = (List<MessageCard>) bundle
					.getSerializable("contactsFriend");
			List<MessageCard> list = (List<MessageCard>) bundle
					.getSerializable("recommendFriend");
			if (friendList != null) {
				contactsCount = friendList.size();
				friends.addAll(friendList);
			} 
			if (list != null && list.size() > 0) {
				// The placeholder card is added only with 1 to 9 contacts and at least one
				// recommendation. With 0 contacts the list header already announces
				// recommendations, and with 10 or more no title row is added.
				if (contactsCount != 0 && contactsCount < 10) {
					MessageCard title = new MessageCard("-1", "-1", "-1", "-1",
							"-1", 0);
					friends.add(title);
				}
				friends.addAll(list);
			}
		}

		titleView = (TextView) findViewById(R.id.attention_top_title);

		scrollView = (NoneScrollView) findViewById(R.id.attention_scrollView);

		scrollView.setScrollViewListener(this);

		findViewById(R.id.attention_complete_btn).setOnClickListener(this);

		ListView attentionFriend = (ListView) findViewById(R.id.attention_friend_lv);

		// With 0 contacts the header announces recommendations; with 3 it reads "共找到3位通讯录好友".
		if (contactsCount == 0) {
			attentionFriend.addHeaderView(createHeaderView("未找到通讯录好友，为你推荐"));
		} else {
			attentionFriend.addHeaderView(createHeaderView("共找到" + contactsCount + "位"
					+ "通讯录好友"));
		}

		friendAdapter = new FriendAdapter(this);
		attentionFriend.setAdapter(friendAdapter);

		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new AttentionLayoutListener(this));

		// The contacts are uploaded each time this screen is created, with null as the last
		// argument.
		ArrayList<ContactInfo> contactInfos = ContactsLoader.getInstance().getContactInfos();
			AssistantApi.uploadContacts(LPApplicationLike.getContext(),
					contactInfos, null);
	}

	private View createHeaderView(String text) {
		// Stores the created header in headerView, whose text onScrolled later copies into the top
		// title.
		headerView = new TextView(this);
		headerView.setTextColor(0xff999999);
		headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.sp_750_26));
		headerView.setText(text);
		return headerView;
	}

	class FriendAdapter extends BaseAdapter implements View.OnClickListener {

		AttentionFriendActivity activity;

		public FriendAdapter(AttentionFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.friends.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.friends.get(position);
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
			MessageCard card = activity.friends.get(position);
			// Placeholder rows use view type 1 and their own layout. ListView recycles views per
			// type, so a type-1 holder with empty fields is never reused for a friend row.
			if ("-1".equals(card.linkUrl)) {
				return 1;
			}
			return 0;
		}

		@Override
		public void onClick(View v) {
			// The tag is the adapter position set in getView, so it indexes friends directly.
			int index = (Integer) v.getTag();
			activity.toggleFollow(index);
		}

		class FriendViewHolder {
			LPNetworkRoundedImageView avatarView;
			TextView nameView;
			TextView shopView;
			Button actionButton;
			ImageView certifyIcon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendViewHolder holder;
			if (convertView == null) {
				holder = new FriendViewHolder();
				if (getItemViewType(position) == 0) {
					View view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.item_attention_contact_friend, parent, false);
					convertView = view;
					holder.avatarView = (LPNetworkRoundedImageView) convertView
							.findViewById(R.id.attention_friend_portrait);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.attention_friend_name);
					holder.shopView = (TextView) convertView
							.findViewById(R.id.attention_friend_shop);
					holder.actionButton = (Button) convertView
							.findViewById(R.id.attention_friend_operation);
					holder.certifyIcon = (ImageView) convertView
							.findViewById(R.id.attention_friend_certify);
				} else {
					View view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.item_attention_recommend_friend_title, parent, false);
					convertView = view;
				}
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}
			MessageCard item = activity.friends.get(position);

			if (getItemViewType(position) == 0) {
				holder.nameView.setText(item.subtitle);
				holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
				holder.avatarView.setImageUrl(ServerConfig
						.toResourceUrl(item.imageUrl));
				holder.shopView.setText(item.title);
				// The tag and listener are reset on every bind because a recycled button may carry
				// another position.
				holder.actionButton.setTag(position);
				holder.actionButton.setOnClickListener(this);
				// checked means already followed: show 取消关注 in the common style; otherwise show 关注
				// in the emphasis style.
				if (item.checked) {
					holder.actionButton.setTextColor(getResources()
							.getColorStateList(
									R.color.unit_selector_text_list_btn_common));
					holder.actionButton.setBackgroundResource(R.drawable.unit_selector_list_btn_common_big_radius);
					holder.actionButton.setText("取消关注");
				} else {
					holder.actionButton.setTextColor(getResources()
							.getColorStateList(
									R.color.unit_selector_text_list_btn_emphasis));
					holder.actionButton.setBackgroundResource(R.drawable.unit_selector_list_btn_emphasis_big_radius);
					holder.actionButton.setText("关注");
				}
				// kind 1 shows the certification icon; any other kind hides it, so a recycled row
				// does not keep it.
				if (item.kind == 1) {
					holder.certifyIcon.setVisibility(View.VISIBLE);
				}else{
					holder.certifyIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	@Override
	public void onScrolled(ScrollView scrollLayout, int x, int y, int oldx,
			int oldy) {
		// 隐藏顶部标题栏逻辑
		if (contactsCount == 0) {
			// With no contacts, scrolling past emptyTitleOffset pins the recommendation text at
			// the top.
			if (y > emptyTitleOffset) {
				titleView.setText("未找到通讯录好友，为你推荐");
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		} else if (contactsCount < 10) {
			// recommendTitleOffset is tested first, so past both offsets the title reads 为你推荐, and
			// between them it repeats the header's contact count.
			if (y > recommendTitleOffset) {
				titleView.setText("为你推荐");
				titleView.setVisibility(View.VISIBLE);
			} else if (y > emptyTitleOffset) {
				titleView.setText(headerView.getText().toString());
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}

		} else {
			// With 10 or more contacts there is no recommendation title row, so only the header
			// text is pinned.
			if (y > emptyTitleOffset) {
				titleView.setText(headerView.getText().toString());
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// 关注完成页面跳转
		ActivityLauncher
				.start(context, MainPageActivity.class, null, 268468224);
		// Only the complete button is wired to this listener; it opens the main page with the flag
		// value shown and closes this screen.
		finish();
	}

	private void toggleFollow(int index) {
		// Title rows are skipped. For a friend, checked picks the cancel endpoint with userId, and
		// otherwise the follow endpoint with acceptUserId; both send the card's label.
		final MessageCard card = friends.get(index);
		String url = "";
		if (!"-1".equals(card.linkUrl)) {
			JSONObject requestJson = new JSONObject();
			try {
				if (card.checked) {
					url = ServerConfig.toApiUrl("/ass/community/new/cancel.json");
					requestJson.put("userId", card.label);
				} else {
					url = ServerConfig.toApiUrl("/ass/community/new/homePage/focus.json");
					requestJson.put("acceptUserId", card.label);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog cannot be dismissed by back or an outside touch; it and the row index go
			// to AttentionFollowCallback along with the request.
			LoadingDialog dialog = LoadingDialog.show(this, null, null);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			AttentionFollowCallback callbackObject = new AttentionFollowCallback(this, this, dialog, index);
			// Overwrites loadTask, so onDestroy cancels only the most recent follow request.
			loadTask = HttpClient.request(url, requestJson, callbackObject, true, false, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// Stops a pending follow request from being delivered after the activity is destroyed.
			loadTask.cancel();
		}
	}

}
