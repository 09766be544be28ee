/*
 * Lists people near the device's location and lets the user send or accept friend requests from
 * that list. onCreate binds the list and adapter, asks LocationManager2 for a fix and starts a
 * refresh; each received fix triggers a list request and a separate common-friend count request,
 * whose results go to callback classes that receive this activity. nearbyUsers is the one list the
 * adapter shows, and onTitleReady rebuilds it in place before notifying the adapter. Friend
 * actions go through FriendManager and come back through onFriendResult or onFriendError, which
 * update local chat state and the row.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.NearbyBossAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.model.ProductInfo;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人
 */
public class NearbyBossActivity extends BaseActivity implements NearbyBossAdapter.NearbyBossListener,
		LocationManager2.LocationListener, FriendManager.FriendCallback {

	/**
	 * Removed from the list's queue in onDestroy; nothing in this class assigns or posts it.
	 */
	Runnable delayedLoad;

	/** 刷新列表 */
	RefreshListLayout listLayout;

	/** 适配器 */
	NearbyBossAdapter adapter;

	/** 加载请求 */
	private com.android.volley.Request<?> request;

	/** 纬度 */
	private double latitude;
	/** 经度 */
	private double longitude;

	/** 加载第一页 */
	boolean loadingFirstPage;

	/** 刷新任务 */
	Runnable refreshRunnable = new NearbyBossCountdownTask(this);

	/** 能否加载更多用户 */
	boolean canLoadMore;

	/** 共同好友数量加载状态 */
	boolean friendCountLoading;

	/** 附近用户 */
	List<ProductInfo> nearbyUsers = new ArrayList<ProductInfo>();

	List<MenuItem> menuItems = new ArrayList<MenuItem>();

	/** Toast2 */
	Toast toast;

	/** 每页数量 */
	int pageSize = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("附近的人");
		setContentView(R.layout.page_nearby_boss);

		setRightButtonImage(R.drawable.icon_nav_more);
		setRightButtonListener(this);

		// Marks the location-saved preference as soon as the page opens, before any fix arrives.
		PrefsStore.saveLocationInfoSaved(context, true);

		isAppInForeground();
	}

	/**
	 * Binds the list, then asks for a location and starts a refresh; the adapter holds nearbyUsers
	 * itself, so changes to that list show after notifyDataSetChanged.
	 */
	private void isAppInForeground() {
		listLayout = (RefreshListLayout) findViewById(R.id.nearbyBossListView);
		// 含有请求好友动作
		adapter = new NearbyBossAdapter(this, nearbyUsers, this);

		listLayout.addFooterSpace(0);
		listLayout.setAdapter(adapter);
		listLayout.setOnLoadListener(new NearbyBossRefreshListener(this));

		// The fix arrives in onLocationReceived, which sends the actual requests.
		LocationManager2.getInstance().requestLocation(this);

		startRefresh();
	}

	/** 重新加载第一页 */
	private void startRefresh() {
		// Resets paging to a first page of 12 and posts refreshRunnable, so it runs on a later
		// pass of the UI thread rather than inside this call.
		showLoading();
		loadingFirstPage = true;
		pageSize = 12;
		listLayout.post(refreshRunnable);
	}

	/** 加载附近的人 */
	private void loadNearbyUsers(boolean continueward, double latitude, double longitude) {
		// Only one list request is kept; cancelling the old one stops a stale response from being
		// delivered over a newer one.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

		// Cleared while a request is in flight; nothing in this method sets it back.
		canLoadMore = false;

		// Only continuing loads show the loading view here; the first-page path already showed it
		// in startRefresh.
		if (continueward) {
			showLoading();
		}

		String url = ServerConfig.toApiUrl("/ass/user/gis/findPersonWithCard.json");
		NearbyBossListCallback callback = new NearbyBossListCallback(this,
				this, continueward);
		JSONObject param = new JSONObject();
		try {
			param.put("longitude", longitude);
			param.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request = HttpClient.request(url, param, callback, true, false, true);
	}

	/** 加载通用好友 */
	private void loadCommonFriendCounts(double latitude, double longitude) {
		String url = ServerConfig.toApiUrl("/ass/user/gis/findCommonFriendNumberNear.json");
		NearbyBossCommonFriendsCallback callback = new NearbyBossCommonFriendsCallback(this,
				this);

		JSONObject param = new JSONObject();
		try {
			param.put("longitude", longitude);
			param.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The flag is cleared as the request goes out, and the request is not stored, so it runs
		// alongside the list request without cancelling it or being cancelled by it.
		friendCountLoading = false;
		HttpClient.request(url, param, callback, true, false, true);
	}

	/** 检测空数据 */
	final void checkEmptyState() {
		if (nearbyUsers.isEmpty()) {
			// With no users the empty text replaces the list; otherwise the loading view is
			// hidden.
			showLoadingWithTextFlag("没找到附近的人哟", false);
		} else {
			hideLoading();
		}
	}

	/** 显示清除菜单 */
	private void showClearLocationMenu() {
		// Single-item menu anchored to the title button; the dark overlay is switched on here and
		// NearbyBossDismissListener is registered for the dismiss.
		DropMenu menu = new DropMenu();
		menu.addItem(new DropMenu.MenuItem("清除位置并退出", R.drawable.menu_clear_location));
		menu.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_200));
		menu.setItemClickListener(new NearbyBossMenuListener(this));
		menu.show(findViewById(R.id.right_title_btn));
		setDarkHoverVisible(true);
		menu.setOnDismissListener(new NearbyBossDismissListener(this));
	}

	/** 清除位置信息 */
	final void clearLocation() {
		String url = ServerConfig.toApiUrl("/ass/user/gis/clear.json");
		NearbyBossClearLocationCallback callback = new NearbyBossClearLocationCallback(this,
				this);
		// Posts an empty body; NearbyBossClearLocationCallback handles the result.
		HttpClient.request(url, new JSONObject(), callback, true, true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.right_title_btn:
			showClearLocationMenu();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

		// Both runnables are removed so neither runs against the destroyed activity, and location
		// updates are stopped.
		listLayout.removeCallbacks(refreshRunnable);
		LocationManager2.getInstance().stop();
		listLayout.removeCallbacks(delayedLoad);
	}

	@Override
	public void onItemClick(int position, ProductInfo product) {
		// A row's imageUrl is passed where a user is expected, and findNearbyUser compares it with
		// a username, so it serves as the user's key here.
		UserCardActivity.open(this, product.getImageUrl(), false);
	}

	@Override
	public void onAddClick(int position, ReplyChatUser replyChatUser, String imageUrl) {
		// A chat record of type 0 leads to acceptFriend; a missing record or any other type leads
		// to requestFriend.
		if (replyChatUser != null && replyChatUser.getType() == 0) {
			replyToChatUser(replyChatUser, imageUrl);
		} else {
			replyToStranger(imageUrl, position);
		}
	}

	/** 处理加好友请求 */
	private void replyToChatUser(ReplyChatUser replyChatUser, String imageUrl) {
		// The loading dialog stays up until onFriendResult or onFriendError dismisses it.
		LoadingDialog.show(this, null, null);
		if (replyChatUser.getType() == 0) {
			FriendManager.acceptFriend(this, imageUrl, this);
		}
	}

	/** 向陌生人添加好友 */
	private void replyToStranger(String imageUrl, int position) {
		LoadingDialog.show(this, null, null);
		FriendManager.requestFriend(this, imageUrl, this);
	}

	/** 根据imageUrl找到附近人 */
	private ProductInfo findNearbyUser(String imageUrl) {
		List<ProductInfo> nearbyUsers = this.nearbyUsers;
		// Linear scan; returns the first row whose imageUrl equals the key, skipping rows with a
		// null imageUrl, or null when none match.
		for (int i = 0; i < nearbyUsers.size(); i++) {
			ProductInfo user = nearbyUsers.get(i);
			if (user.getImageUrl() != null && user.getImageUrl().equals(imageUrl)) {
				return user;
			}
		}
		return null;
	}

	@Override
	public void onFriendResult(int type, Bundle data) {
		// A null data bundle only dismisses the dialog.
		LoadingDialog.dismiss();
		String username;
		if (data != null) {
			username = data.getString("username");
			switch (type) {
			case 1:// 发送添加好友请求
				LoadingDialog.dismiss();
				// Example: for type 1 with username u, the reply record becomes state 1, a message
				// with the user's nickname is sent to u's JID, and the matching row gets maxOrder
				// 1 before the list is redrawn.
				ReplyChatUserDao.updateReplyChatUser(username, 1);
				ChatMessageSender.sendMessage(
						context,
						XmppChatHelper.toJid(username),
						"我是" + LPApplicationLike.getNickName() + "<添加好友请求>");
				ProductInfo info = findNearbyUser(username);
				if (info != null) {
					info.setMaxOrder(1);
				}
				adapter.notifyDataSetChanged();
				showToastText("添加朋友请求已发送，请等待对方确认");
				break;
			case 2:// 接受添加好友
				LoadingDialog.dismiss();
				// 发送新好友广播
				sendBroadcast(new Intent("com.evsaza.bestface.im.newfriend"));
				// Resets the unread reply count for this user to 0, then opens the new friend's
				// card.
				NewReplyMessageCount.saveCount(LPApplicationLike.getUserName(), username, 0);
				adapter.notifyDataSetChanged();

				UserCardActivity.open(context, username, false);
				break;
			}
		}

	}

	@Override
	public void onFriendError(RequestError error, int type, Bundle data) {
		LoadingDialog.dismiss();
		// Types other than 1 and 2 show nothing.
		switch (type) {
		case 1:// 发送添加好友失败
			// Codes 2600 and 2601 show the server's message when it is non-empty; every other case
			// falls back to the fixed text, so code 2601 with an empty message still shows the
			// generic failure.
			if (error.getCode() == 2601 || error.getCode() == 2600) {
				if (!TextUtils.isEmpty(error.getMessage())) {
					showToastText(error.getMessage());
					return;
				}
			}
			showToastText("添加朋友失败，请稍后再试");
			break;
		case 2:// 接受好友请求失败
			if (error.getCode() == 2601 || error.getCode() == 2600) {
				if (!TextUtils.isEmpty(error.getMessage())) {
					showToastText(error.getMessage());
					return;
				}
			}
			showToastText("操作失败，请稍后再试");
			break;
		}
	}

	/** 菜单项 */
	public class MenuItem {

		private String title;
		private int iconResId;

		/**
		 * Plain holder of a title and an icon resource id.
		 */
		public MenuItem(String title, int iconResId) {
			this.title = title;
			this.iconResId = iconResId;
		}

		public String getTitle() {
			return title;
		}

		public int getIconResId() {
			return iconResId;
		}
	}

	@Override
	protected void onTitleReady() {
		super.onTitleReady();
		if (listLayout != null) {
			// 重新设置适配器并恢复数据
			List<ProductInfo> data = new ArrayList<ProductInfo>(nearbyUsers);
			// The rows are copied out and the shared list emptied before the adapter is
			// reattached, then refilled and notified, so the list is rebuilt with the same rows.
			nearbyUsers.clear();
			listLayout.setAdapter(adapter);
			listLayout.showFinishText();
			nearbyUsers.addAll(data);
			adapter.notifyDataSetChanged();
			// NearbyBossStopRefreshTask runs 100 ms later on the list's queue.
			listLayout.postDelayed(new NearbyBossStopRefreshTask(this), 100);
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Restarts the first page, then uses the last known fix at once when there is one instead
		// of waiting for a new location.
		startRefresh();
		BDLocation location = LocationManager2.getInstance().getLastLocation();
		if (location != null) {
			onLocationReceived(location);
		} else {
			LocationManager2.getInstance().requestLocation(this);
		}
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// A null fix or an empty user name shows the load-failed message and sends nothing.
		if (location == null) {
			showLoadingMessageById(R.string.load_failed);
		} else {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if (TextUtils.isEmpty(LPApplicationLike.getUserName())) {
				showLoadingMessageById(R.string.load_failed);
			} else {
				// The coordinates are kept in fields; both requests go out together, with
				// continueward false because startRefresh already showed loading.
				loadNearbyUsers(false, latitude, longitude);
				loadCommonFriendCounts(latitude, longitude);
			}
		}
	}
}
