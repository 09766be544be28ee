/*
 * Shows nearby users built from a device location fix. initView calls loadNearbyBosses, which
 * either runs loadCache or shows a tip dialog first. loadCache asks for a location and redisplays
 * cached JSON; each fix then fires two requests in parallel. NearbyBossCallback and
 * CommonFriendCallback meet through the shared bossList, commonFriends and the bossListLoaded and
 * commonFriendLoaded flags, so either response can land first. The refreshing flag separates full
 * loads, which drive loadingView's loading and error states, from pull-to-refresh. Friend request
 * and accept results come back through FriendManager callbacks and update the matching row.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.NearbyBossAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.model.ProductInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.a.CoordinateUtils;
import com.evsaza.utils.a.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyBossFragment extends BaseLoadingFragment implements MainPageActivity.UserStateListener,
		NearbyBossAdapter.NearbyBossListener, LocationManager2.LocationListener, FriendManager.FriendCallback,
		LoadingView.ReloadListener {

	RefreshListLayout listLayout;

	LoadingView loadingView;

	/**
	 * Backing list of the adapter, which wraps this same instance. Only parseBossList adds to it,
	 * and it never clears, so every caller clears first.
	 */
	List<ProductInfo> bossList = new ArrayList<ProductInfo>();

	List<CommonFriend> commonFriends = new ArrayList<CommonFriend>();

	NearbyBossAdapter adapter;

	/**
	 * The latest nearby-people request. It is cancelled before a new one starts and in
	 * onDestroyView.
	 */
	private com.android.volley.Request<?> request;

	/**
	 * True for loads from initView or onReload. NearbyRefreshListener sets it false for
	 * pull-to-refresh.
	 */
	boolean refreshing;

	/**
	 * False while a nearby-people request is in flight. CommonFriendCallback then only stores its
	 * counts instead of writing them into rows.
	 */
	boolean bossListLoaded;

	/**
	 * State of the dialog's don't-show-again box, toggled by CheckBoxClickListener and read by
	 * NearbyTipDialogListener.
	 */
	boolean tipChecked;
	
	boolean commonFriendLoaded;

	/**
	 * Coordinates of the last fix, reused by onUserState after login. Before any fix they are
	 * still 0.0.
	 */
	private double latitude;

	private double longitude;
	
	/**
	 * Set by loadCache, so setUserVisibleHint starts at most one load.
	 */
	private boolean hasLoaded;

	/** 是否正在等待用户登录，没登录时用户状态改变后继续刷新数据 */
	private boolean loginPending;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_boss, container, false);
		initView(view);
		return view;
	}

	private void initView(View container) {
		listLayout = (RefreshListLayout) container.findViewById(R.id.nearbyBossListView);
		loadingView = (LoadingView) container.findViewById(R.id.loadingLayout);
		loadingView.setReloadListener(this);
		loadingView.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		// The adapter holds bossList itself, so list changes show after notifyDataSetChanged.
		adapter = new NearbyBossAdapter(getContext(), bossList, this);
		listLayout.addFooterSpace(0);
		listLayout.setAdapter(adapter);
		listLayout.setOnLoadListener(new NearbyRefreshListener(this));
		// Marks the first load as a full load, so the loading view is used.
		refreshing = true;
		loadNearbyBosses(false);
	}

	/**
	 * While the tip is still wanted, loading goes ahead only if a location was saved before.
	 * Otherwise the dialog appears only when userVisible, so initView's call with false just waits
	 * for setUserVisibleHint.
	 */
	private void loadNearbyBosses(boolean userVisible) {
		if (PrefsStore.isNeedShowNearByBossTipDialog(getContext())) {
			if(PrefsStore.isLocationInfoSaved(getContext())){
				loadCache();
			}else if(userVisible){
				showTipDialog();
			}
		} else {
			loadCache();
		}
	}

	/**
	 * Starts a location request, whose result triggers the network requests, then shows cached
	 * rows at once. loginPending lets onUserState start the requests once the user logs in.
	 */
	final void loadCache() {
		hasLoaded = true;
		LocationManager2.getInstance().requestLocation(this);
		loadingView.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.VISIBLE);
		loginPending = !LPApplicationLike.isLogin();
		// json to list
		try {
			String content = InterfaceCacheData.getNearbyBossData(LPApplicationLike.getUserName());
			if (!TextUtils.isEmpty(content)) {
				// Cleared only when a cache exists, so an empty cache keeps whatever rows are
				// already shown.
				bossList.clear();
				parseBossList(new JSONObject(content.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the first visible moment while logged in, once the view exists, starts a load.
		if (isVisibleToUser && ! hasLoaded && LPApplicationLike.isLogin() && loadingView != null) {
			loadNearbyBosses(true);
		}
	}

	private void showTipDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_nearby_boss_tip, null);
		View checkLayout = view.findViewById(R.id.checkLayout);
		View checkImg = view.findViewById(R.id.checkImg);
		// Reset each time so a previous dialog's choice does not carry over.
		tipChecked = false;
		checkLayout.setOnClickListener(new CheckBoxClickListener(this, checkImg));
		new DialogUtils.DialogBuilder(getActivity()).setTitle("提示").setContentView(view).setLeftText("取消").setRightText("确定")
				.setCanceledOnTouchOutside(false).setListener(new NearbyTipDialogListener(this)).build().show();
	}

	private void requestNearbyBosses(double latitude, double longitude) {
		// Cancels an older request so its response does not replace the newer list.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		// While this is false, a common-friend response arriving now only fills commonFriends.
		// parseBossList applies the counts once the new rows are built.
		bossListLoaded = false;
		if (refreshing)
			loadingView.showLoading(getContext());
		String apiName = "/ass/user/gis/findPersonWithCard.json";
		String getAttentionUrl = ServerConfig.toApiUrl(apiName);
		ApiCallback callback = new NearbyBossCallback(this, getActivity());

		JSONObject js = new JSONObject();
		try {
			js.put("longitude", longitude);
			js.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request = HttpClient.request(getAttentionUrl, js, callback, true, false, true);
	}

	/**
	 * Appends to bossList without clearing it, so callers must clear first. A missing "person",
	 * "my_latitude" or "my_longitude" throws. Then entries added so far stay, bossListLoaded stays
	 * false and the adapter is still notified.
	 */
	void parseBossList(JSONObject json) {
		try {
			if (refreshing) {
				loadingView.showContent(getContext());
			}
			// 将返回的json字符串转成list;
			JSONArray bossArray = json.getJSONArray("person");
			// 处理经纬度
			// A null coordinate reads as NaN; an entry without a usable distance is skipped.
			GeoPoint current = new GeoPoint(json.optDouble("my_latitude"), json.optDouble("my_longitude"));
			for (int i = 0; i < bossArray.length(); i++) {
				JSONObject jsobj = bossArray.getJSONObject(i);
				GeoPoint target = new GeoPoint(jsobj.optDouble("latitude"), jsobj.optDouble("longitude"));
				// One check covers all four values, because a sum is NaN as soon as any operand is
				// NaN.
				if (Double.isNaN(current.getLatitude() + current.getLongitude() + target.getLatitude() + target.getLongitude())) {
					continue;
				}
				double distance = CoordinateUtils.distance(current, target);
				ProductInfo bossinfo = new ProductInfo();
				String userName = jsobj.getString("loginAccount");
				Object jsName = jsobj.opt("nickname");
				Object jsSignature = jsobj.opt("signature");
				// An absent or JSON-null nickname falls back to the masked login account.
				String swName = (jsName != null && !JSONObject.NULL.equals(jsName)) ? (String) jsName : AppUtils
						.maskText(userName);
				String signature = (jsSignature != null && !JSONObject.NULL.equals(jsSignature)) ? (String) jsSignature
						: "";
				// ProductInfo fields are reused here. category is the avatar URL, imageUrl is the
				// login account and weight is the raw distance. brand is the formatted distance,
				// color the company and size the position. inStock is certify==1, free is
				// shopCertify==2, rank is fishPond and quantity is prestigeAmount/10. minOrder is
				// the common-friend count and maxOrder marks a sent request.
				bossinfo.setName(swName);
				bossinfo.setCategory(ServerConfig.toImageHost(jsobj.getString("headimgurl")));
				bossinfo.setImageUrl(userName);
				bossinfo.setDescription(signature);
				bossinfo.setWeight(distance);
				bossinfo.setBrand(CoordinateUtils.formatDistance(distance));
				bossinfo.setColor(jsobj.optString("company"));
				bossinfo.setSize(jsobj.optString("position"));
				bossinfo.setInStock(jsobj.optInt("certify") == 1);
				bossinfo.setFree(jsobj.optInt("shopCertify") == 2);
				bossinfo.setRank(jsobj.optInt("fishPond"));
				// Integer division drops the remainder, so 57 becomes 5.
				bossinfo.setQuantity(jsobj.optInt("prestigeAmount") / 10);
				// Applies counts when the common-friend response arrived before this list.
				if (commonFriendLoaded) {
					for(CommonFriend friend : commonFriends){
						if(friend.getLoginAccount().equals(bossinfo.getImageUrl())){
							bossinfo.setMinOrder(friend.getCommonFriendCount());
						}
					}
				}
				bossList.add(bossinfo);
			}

			// Set only after the whole array parsed. A JSONException part way leaves it false
			// while earlier rows stay in the list.
			bossListLoaded = true;
			adapter.notifyDataSetChanged();
			listLayout.stopRefreshing();
			updateEmptyState();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}
	}

	private void requestCommonFriends(double latitude, double longitude) {
		String apiName = "/ass/user/gis/findCommonFriendNumberNear.json";
		String url = ServerConfig.toApiUrl(apiName);
		JSONObject js = new JSONObject();
		try {
			js.put("longitude", longitude);
			js.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reset so parseBossList ignores counts until the new response arrives. The old
		// commonFriends entries stay until then.
		commonFriendLoaded = false;

		HttpClient.request(url, js, new CommonFriendCallback(this, getActivity()), true, false, true);
	}

	/**
	 * Pairs a login account with its common-friend count. It is a non-static inner class, so
	 * CommonFriendCallback creates it through the fragment instance.
	 */
	public class CommonFriend {
		private String loginAccount;
		private int commonFriendCount;

		public CommonFriend(String loginAccount, int commonFriendCount) {
			super();
			this.loginAccount = loginAccount;
			this.commonFriendCount = commonFriendCount;
		}

		public String getLoginAccount() {
			return loginAccount;
		}

		public int getCommonFriendCount() {
			return commonFriendCount;
		}
	}

	/**
	 * Switches between the empty message and the list after each successful parse.
	 */
	private void updateEmptyState() {
		if (bossList.isEmpty()) {
			loadingView.showEmpty(getContext(), "没找到附近的人哟", false);
			listLayout.setVisibility(View.GONE);
		} else {
			loadingView.showContent(getContext());
			listLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		// Stops location updates so no fix reaches this fragment after its views are gone.
		LocationManager2.getInstance().stop();
	}

	@Override
	public void onItemClick(int position, ProductInfo info) {
		// imageUrl holds the login account, which is what the user card opens.
		UserCardActivity.open(getContext(), info.getImageUrl(), false);
	}

	@Override
	public void onAddClick(int position, ReplyChatUser chatUser, String type) {
		// A chat user of type 0 is accepted as a friend; otherwise a request is sent. The type
		// argument is passed to both calls as the other user's name.
		if (chatUser != null && chatUser.getType() == 0) {// 加为好友
			addFriendByUser(chatUser, type);
		} else {// 请求
			sendFriendRequest(type, position);
		}
	}

	private void addFriendByUser(ReplyChatUser replyUser, String mUserName) {
		LoadingDialog.show(getContext(), null, null);

		if (replyUser.getType() == 0) {
			FriendManager.acceptFriend(getActivity(), mUserName, this);
		}
	}

	private void sendFriendRequest(String mUserName, int position) {
		LoadingDialog.show(getContext(), null, null);
		FriendManager.requestFriend(getActivity(), mUserName, this);
	}

	@Override
	public void onFriendResult(int opt, Bundle data) {
		LoadingDialog.dismiss();
		if (data != null) {
			String theFriend = data.getString("username");
			switch (opt) {
			case 1:
				ReplyChatUserDao.updateReplyChatUser(theFriend, 1);
				ChatMessageSender.sendMessage(getContext(), XmppChatHelper.toJid(theFriend), "我是"
						+ LPApplicationLike.getNickName() + "<添加好友请求>");
				for (int i = 0; i < bossList.size(); i++) {
					ProductInfo pInfo = bossList.get(i);
					if (pInfo.getImageUrl().equals(theFriend)) {
						pInfo.setMaxOrder(1);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				showToastText("添加朋友请求已发送，请等待对方确认");
				break;
			case 2:
				Intent intent = new Intent("com.evsaza.bestface.im.newfriend");
				getContext().sendBroadcast(intent);
				NewReplyMessageCount.saveCount(LPApplicationLike.getUserName(), theFriend, 0);
				adapter.notifyDataSetChanged();
				UserCardActivity.open(getContext(), theFriend, false);
				break;
			}
		}
	}

	@Override
	public void onFriendError(RequestError error, int opt, Bundle data) {
		LoadingDialog.dismiss();
		{// 错误提示
			switch (opt) {
			case 1:
				// The server text is shown only for codes 2600 and 2601 with a non-empty message;
				// any other error gets the generic text.
				if ((error.getCode() == 2601 || error.getCode() == 2600) && !TextUtils.isEmpty(error.getMessage()))
					showToastText(error.getMessage());
				else
					showToastText("添加朋友失败，请稍后再试");
				break;
			case 2:
				if ((error.getCode() == 2601 || error.getCode() == 2600) && !TextUtils.isEmpty(error.getMessage()))
					showToastText(error.getMessage());
				else
					showToastText("操作失败，请稍后再试");
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReload() {
		// A reload is a full load. It reuses the last fix if one exists, so both requests start at
		// once.
		refreshing = true;
		BDLocation location = LocationManager2.getInstance().getLastLocation();
		if (location != null) {
			onLocationReceived(location);
		} else {
			LocationManager2.getInstance().requestLocation(this);
		}
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// Requests run only for a non-empty user name. When that name is present the
		// saved-location flag is set even without login, which lets loadNearbyBosses skip the
		// dialog later.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String userName = LPApplicationLike.getUserName();
			if (!TextUtils.isEmpty(userName)) {
				if (LPApplicationLike.isLogin()) {
					requestNearbyBosses(latitude, longitude);
					requestCommonFriends(latitude, longitude);
				} else {
					showToastRes(R.string.server_internal_error);
					listLayout.finishRefresh();
				}
				PrefsStore.saveLocationInfoSaved(getContext(), true);
			}
		}
	}

	@Override
	public void onUserState(int state) {
		// Runs only after loadCache saw no login and state 1 then arrives. The requests use the
		// last stored coordinates.
		if (loginPending && state == 1) {
			requestNearbyBosses(latitude, longitude);
			requestCommonFriends(latitude, longitude);
			loginPending = false;
		}
	}

	/**
	 * 将列表滚动到顶部。
	 */
	public void scrollToTop() {
		// Scrolls only when this page is visible and its views exist.
		if (getUserVisibleHint() && listLayout != null) {
			listLayout.getListView().smoothScrollToPosition(0);
		}
	}
}
