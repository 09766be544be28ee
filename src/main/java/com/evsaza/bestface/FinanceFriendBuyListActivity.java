/*
 * Shows a paged list of friends who bought an investment product. onCreate reads the launch
 * extras: the product id, a friend count used in the title, and a flag for which screen opened it.
 * It then binds the adapter to the shared friends list and requests the first page. Later pages
 * come from the refresh listener calling loadFriends. Each response goes to FriendBuyListCallback,
 * which is handed this activity. Only the newest request is kept, and it is cancelled in
 * onDestroy.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ContactInfo2;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceFriendBuyListActivity extends BaseActivity {

	/**
	 * The adapter reads this list directly, so any change to it needs notifyDataSetChanged before
	 * the rows reflect it.
	 */
	List<ContactInfo2> friends;
	
	RefreshListLayout listLayout;

	FriendsAdapter adapter;
	
	/**
	 * When true, loadFriends calls the face-value endpoint and leaves productId out of the request
	 * body.
	 */
	private boolean comeFromFaceValue;
	
	private long productId;
	
	DecimalFormat decimalFormat = new DecimalFormat("##0.##");

	/**
	 * Holds the in-flight request, and only the newest one. Both loadFriends and onDestroy cancel
	 * it.
	 */
	private Request<?> request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_finance_friends_buy_list);
		readIntentExtras();
		initViews();
	}

	/**
	 * Missing extras leave productId at 0 and the flag false. A missing or zero friendsCount gives
	 * the plain title, and a count of 3 gives "好友购买(3)".
	 */
	private void readIntentExtras() {
		Bundle b = getIntent().getExtras();
		if (null != b) {
			productId = b.getLong("productId");
			int friendsCount = b.getInt("friendsCount");
			if (friendsCount != 0) {
				setTitleText("好友购买(" + friendsCount +")");
			} else {
				this.setTitleText("好友购买");
			}
			comeFromFaceValue = b.getBoolean("isComeFromFaceValueActivity");
		}
		// Created outside the null check so the adapter never sees a null list, even without
		// extras.
		friends = new ArrayList<ContactInfo2>();
	}

	private void initViews() {
		listLayout = (RefreshListLayout) findViewById(R.id.friendsBuyListView);
		
		adapter = new FriendsAdapter();
		
		listLayout.setAdapter(adapter);
		listLayout.setOnLoadListener(new FriendBuyListRefreshListener(this));
		// Asks for the first page: start 0, 20 rows, error tips on, onlyTop off, waiting dialog
		// shown.
		loadFriends(0, 20, true, false, true);
		listLayout.setOnItemClickListener(new FriendBuyItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a late Volley response from being delivered to the destroyed
		// activity.
		if (null != request && !request.isCanceled()) {
			request.cancel();
		}
	}

	final void loadFriends(final int start, final int pageSize,
			final boolean showErrorTips, final boolean onlyTop,
			final boolean showWaitingDailog) {
		// The older request goes through cancel() before request is overwritten, so only the latest one
		// stays referenced here.
		if (null != request && !request.isCanceled()) {
			request.cancel();
		}
		final JSONObject json = new JSONObject();
		String method = null;
		if (comeFromFaceValue) { // 从百变面值理财进入
			method = "/ass/investment/friendsLastBuyIfProduct.json";
		} else {
			method = "/ass/investment/getFriendsList.json";
		}
		final String url = ServerConfig.toApiUrl(method);
		try {
			json.put("start", start);
			// Page numbers are one-based and come from integer division. Start 0 with pageSize 20
			// gives page 1, start 40 gives page 3, and start 30 rounds down to page 2. A pageSize
			// of 0 throws ArithmeticException here.
			json.put("curPage", start / pageSize + 1);
			json.put("pageSize", pageSize);
			if (!comeFromFaceValue) {
				json.put("productId", productId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (showWaitingDailog) {
			showLoading();
		}

		// showWaitingDailog is passed to the callback as well as controlling showLoading above.
		request = HttpClient.request(url, json, new FriendBuyListCallback(this,
				this, showErrorTips, showWaitingDailog), true, onlyTop, true);
	}

	/**
	 * Backs the list with the outer friends list. Item ids are simply row positions.
	 */
	class FriendsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated and its child views are looked up once, then stored as the
			// tag. Recycled rows reuse that holder.
			ViewHolder holder = null;
			if (convertView == null) {
				
				convertView = LayoutInflater.from(
						FinanceFriendBuyListActivity.this).inflate(
						R.layout.item_finance_friends_buy, parent, false);
				
				holder = new ViewHolder();
				holder.avatar = (LPNetworkRoundedImageView) convertView.findViewById(R.id.friendsHead_img);
				holder.name = (TextView) convertView.findViewById(R.id.friendsName_text);
				holder.certifyIcon = (ImageView) convertView.findViewById(R.id.friendsIsCertify_img);
				holder.buyTime = (TextView) convertView.findViewById(R.id.buyFinanceTime_text);
				holder.divider1 = convertView.findViewById(R.id.divider_view1);
				holder.divider2 = convertView.findViewById(R.id.divider_view2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContactInfo2 f = friends.get(position);
			
			// Every view is set again on each bind because recycled rows still carry the previous
			// friend's state. The default drawable is set before the URL.
			holder.avatar.setDefaultDrawableRes(R.drawable.default_profile);
			holder.avatar.setImageUrl(ServerConfig.toResourceUrl(f.getAccount()));
			holder.name.setText(f.getRemark());
			if (f.isStarred()) {
				holder.certifyIcon.setVisibility(View.VISIBLE);
			} else {
				holder.certifyIcon.setVisibility(View.GONE);
			}
			holder.buyTime.setText("购买时间: " + f.getAvatarUrl());
			// Only the last row swaps dividers. With 5 friends, position 4 hides divider1 and
			// shows divider2.
			if (position == (friends.size() -1)) {
				holder.divider1.setVisibility(View.GONE);
				holder.divider2.setVisibility(View.VISIBLE);
			} else {
				holder.divider1.setVisibility(View.VISIBLE);
				holder.divider2.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			LPNetworkRoundedImageView avatar;
			TextView name;
			ImageView certifyIcon;
			TextView buyTime;
			View divider1;
			View divider2;
		}
	}
}
