/*
 * Shows the friends who bought from a shop or bought a particular good, as a paged list loaded
 * from the server. Each start overload fills a different set of extras: a shop number, or a user,
 * good and shop id. The isFromNearByShop flag chooses which server endpoint and parameters
 * loadBuyers sends. The buyers list backs BuyerAdapter, and each row's views carry the buyer's
 * username as a tag, which onClick uses to open that user's card, a chat or a prestige page. Only
 * one request is kept at a time, and it is cancelled in onDestroy.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.ContactInfo2;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsFriendBuyActivity extends BaseActivity implements
		LoadingView.ReloadListener {


	RefreshListLayout friendsList;
	BuyerAdapter adapter;
	List<ContactInfo2> buyers;
	private com.android.volley.Request<?> request;
	private boolean fromNearByShop = false;
	private String recordId;//shopNo
	private String shopId;
	private String userId;
	private String goodsId;


	/**
	 * Shop-number mode: pass isFromNearShop as true so loadBuyers sends this id as shopNo.
	 */
	public static void start(Context context, String shopNo,
			int friendsCount,boolean isFromNearShop) {
		Intent intent = new Intent(context,
				RecommendGoodsFriendBuyActivity.class);
		Bundle args = new Bundle();
		args.putString("id", shopNo);
		args.putInt("friendsCount", friendsCount);
		args.putBoolean("isFromNearByShop", isFromNearShop);
		intent.putExtras(args);
		context.startActivity(intent);
	}

	/**
	 * Good mode: pass isFromNearShop as false so loadBuyers sends userId, goodsId and shopId.
	 */
	public static void start(Context context ,String userId,String goodsId,String shopId , int friendsCount ,boolean isFromNearShop){
		Intent intent = new Intent(context,RecommendGoodsFriendBuyActivity.class);
		Bundle args = new Bundle();
		args.putString("userId", userId);
		args.putString("shopId", shopId);
		args.putString("goodsId", goodsId);
		args.putInt("friendsCount",friendsCount);
		args.putBoolean("isFromNearByShop", isFromNearShop);
		intent.putExtras(args);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_finance_friends_buy_list);
		// Must run before initViews, because initViews loads the first page straight away using
		// the ids read here, and the adapter needs buyers to be non-null.
		isAppInForeground();
		initViews();
	}

	/**
	 * Reads back the extras set by either start overload. Keys that overload did not set come back
	 * as null, and friendsCount as 0. buyers is created even when there are no extras, so getCount
	 * never sees null.
	 */
	private void isAppInForeground() {
		Bundle args = getIntent().getExtras();
		if(args!=null){
			recordId = args.getString("id");
			int friendsCount = args.getInt("friendsCount");
			shopId = args.getString("shopId");
			userId = args.getString("userId");
			goodsId = args.getString("goodsId");
			setTitleText("好友光顾(" + friendsCount + ")");
			fromNearByShop = args.getBoolean("isFromNearByShop");
		}
		buyers = new ArrayList<ContactInfo2>();
	}

	private void initViews() {
		friendsList = (RefreshListLayout) findViewById(R.id.friendsBuyListView);
		adapter = new BuyerAdapter();
		friendsList.setAdapter(adapter);
		friendsList.setOnLoadListener(new FriendBuyRefreshListener(this));
		// Loads the first 20 buyers as a refresh, not from cache, with the loading view shown.
		loadBuyers(0, 20, true, false, true);
	}
	

	class BuyerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buyers.size();
		}

		@Override
		public Object getItem(int position) {
			return getBuyer(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_recommendgoods_friend_buy, parent, false);
				holder = new ViewHolder();
				holder.imgProfile = (LPNetworkRoundedImageView) convertView
						.findViewById(R.id.img_profile);
				holder.imgProfile
						.setDefaultDrawableRes(R.drawable.default_profile);
				holder.imgReal = convertView.findViewById(R.id.img_real);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.prestigeView = (PrestigeLevelView) convertView
						.findViewById(R.id.viewPL);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.text_time);
				holder.friendInfoLayout = convertView.findViewById(R.id.friend_info_layout);
				holder.questionLayout = convertView.findViewById(R.id.question_layout);
				holder.dividerView = convertView.findViewById(R.id.dividerView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContactInfo2 buyer = getBuyer(position);
			holder.imgProfile.setImageUrl(ServerConfig.toResourceUrl(buyer
					.getProfileUrl()));
			holder.imgReal.setVisibility(buyer.isRealName() ? View.VISIBLE : View.GONE);
			// Falls back to the username when the nickname is empty.
			holder.nameText.setText(TextUtils.isEmpty(buyer.getNickname()) ? buyer.getUsername()
					: buyer.getNickname());
			// Passes the prestige value divided by 10 to the level view.
			holder.prestigeView.setPrestigeStore(buyer.getPrestige() / 10);
			holder.timeText.setText("成交时间: "
					+ DateFormatter.formatDate(buyer.getDealTime()));
			// The username tag on the three clickable views is the only link from a click back to
			// its buyer, and onClick casts it back to a String.
			holder.prestigeView.setTag(buyer.getUsername());
			holder.prestigeView.setOnClickListener(RecommendGoodsFriendBuyActivity.this);
			holder.friendInfoLayout.setTag(buyer.getUsername());
			holder.friendInfoLayout.setOnClickListener(RecommendGoodsFriendBuyActivity.this);
			holder.questionLayout.setTag(buyer.getUsername());
			holder.questionLayout.setOnClickListener(RecommendGoodsFriendBuyActivity.this);
			// The divider is hidden only under the last row.
			holder.dividerView.setVisibility(position != getCount()-1 ? View.VISIBLE : View.GONE);
			return convertView;
			
		}

		public ContactInfo2 getBuyer(int position) {
			return buyers.get(position);
		}

		class ViewHolder {
			LPNetworkRoundedImageView imgProfile;
			View imgReal;
			TextView nameText;
			PrestigeLevelView prestigeView;
			TextView timeText;
			View friendInfoLayout;
			View questionLayout;
			View dividerView;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(request != null && !request.isCanceled()){
			request.cancel();
		}
	}

	@Override
	public void onReload() {
		loadBuyers(0, 20, true, false, true);
	}

	final void loadBuyers(int start, int pageSize, boolean isRefresh,
			boolean isLoadCache, boolean isShowTip) {

		// Only the latest request is kept, with the same isCanceled()/cancel() check as in onDestroy.
		if(request != null && !request.isCanceled()){
			request.cancel();
		}
		JSONObject json = new JSONObject();
		// The endpoint and its parameters are chosen by the same flag, so the two start overloads
		// cannot be mixed.
		String apiUrl = ServerConfig.toApiUrl(fromNearByShop ? "/ass/shop/friendsBuyList.json"
				: "/ass/communitybusiness/friendsBuyListV3.json");
		try {
			json.put("start", start);
			// As with the goods list, page number = start/pageSize+1, for example 20/20+1 = 2.
			json.put("curPage", start/pageSize+1);
			json.put("pageSize", pageSize);
			if(fromNearByShop) {
				json.put("shopNo", this.recordId);
			}else {
				json.put("userId", this.userId);
				json.put("goodsId",this.goodsId);
				json.put("shopId",this.shopId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The loading view is shown only when asked. The same isShowTip value goes to
		// FriendBuyResponseCallback along with isRefresh.
		if (isShowTip) {
			showLoading();
		}
		request = HttpClient.request(apiUrl, json,
				new FriendBuyResponseCallback(this, this, isRefresh, isShowTip),
				true, isLoadCache, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Dispatch is by view id. Each branch reads the username tag set in getView.
		if(v.getId() == R.id.friend_info_layout){
			String userId = (String) v.getTag();
			UserCardActivity.openWithSendOption(context, userId, false, true);
		}else if(v.getId() == R.id.question_layout){
			String userId = (String) v.getTag();
			// Chat needs a jid, so the username is converted with XmppChatHelper.toJid.
			ChatActivity.start(context, XmppChatHelper.toJid(userId));
		}else if(v.getId() == R.id.viewPL){
			String userId = (String)v.getTag();
			UserPrestigeActivity.start(context, userId);
		}
	}


}
