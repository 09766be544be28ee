/*
 * Holds the state of one profile page, the CommunityDetail and the feed list, and sends its
 * network requests through one RequestManager. The callback classes in this package write results
 * straight back into these package-visible fields and then call the view. A null userId means the
 * logged-in user, and each method that needs an id resolves it that way. The constructor shows the
 * cached detail from ProfileCache at once, and saveCache cancels pending requests and stores the
 * detail back under the same key.
 */
package com.evsaza.bestface.community.profile;

import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.CommunityDetail;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.RequestManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter {

	/**
	 * Shared with the view by reference through onListCreated; ProfileListCallback appends to it
	 * and clears it.
	 */
	final ArrayList<CircleFeed> items;
	CommunityListView view;
	String userId;
	/**
	 * Null until a cached copy or a detail response arrives; most getters guard on it.
	 */
	CommunityDetail community;
	/**
	 * Keys are either a request URL or the fixed ids "likeCommunity" and "CommunityFocusRequest";
	 * the callbacks remove their key when done.
	 */
	RequestManager requestManager;

	public ProfilePresenter(CommunityListView view, String userId) {
		this.view = view;
		items = new ArrayList<CircleFeed>();
		this.userId = userId;
		this.requestManager = RequestManager.create();
		load();
	}

	/**
	 * 获取圈主的登录账号
	 */
	public String getCommunityName() {
		return community == null ? null : community.getLoginAccount();
	}

	/**
	 * 获取关注人数
	 * 
	 * @return
	 */
	public int getFocusCount() {
		if (!hasCommunity())
			return 0;
		else
			return community.getCommonNum();
	}

	public String getDisplayName() {
		return !hasCommunity() ? "" : AppUtils.getRemarkOrNickName(
				community.getLoginAccount(), community.getNikeName());
	}

	private void load() {
		view.onListCreated(items);
		String uid = userId;
		if (uid == null) {
			uid = String.valueOf(LPApplicationLike.getInstance().getUserInfo()
					.getUserId());
		}
		// The cache may have no entry, leaving community null; refreshView then does nothing until
		// loadDetail succeeds.
		community = ProfileCache.getInstance().get(uid); // 拿到缓存再显示
		refreshView();

	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public int getItemCount() {
		return items.size();
	}

	/**
	 * 更新赞的状态和数量
	 * 
	 * @param item
	 *            设置新的属性
	 * @param isLiked
	 *            true:点赞，false：取消点赞
	 */
	public void updateLiked(CircleFeed item, boolean isLiked) {
		if (item != null) {
			boolean dataChanged = false;
			// The passed item may be a different object, so the list entry with the same id is
			// updated instead; e.g. a count of 5 liked becomes 6 and praised. If no entry matches,
			// the view is not told.
			CircleFeed srcItem = findItem(item.getId());
			if (srcItem != null) {
				int praiseCount = srcItem.getPraiseCount();
				if (isLiked) {
					praiseCount++;
				} else {
					praiseCount--;
				}
				srcItem.setPraiseCount(praiseCount);
				srcItem.setPraised(isLiked);
				dataChanged = true;
			}
			if (dataChanged) {
				view.onListUpdated();
			}
		}
	}

	/**
	 * 更新评论总数
	 * 
	 * @param item
	 *            需要设置新的属性的fedd
	 * @param countOfAfter
	 *            新的评论总数
	 */
	public void updateCount(CircleFeed item, int countOfAfter) {
		if (item != null) {
			boolean dataChanged = false;
			CircleFeed src = findItem(item.getId());
			if (src != null) {
				src.setCommentCount(countOfAfter);
				dataChanged = true;
			}
			if (dataChanged) {
				view.onListUpdated();
			}
		}
	}

	/**
	 * 根据消息id查找消息实体
	 * 
	 * @param itemId
	 *            消息id
	 * @return
	 */
	public CircleFeed findItem(long itemId) {
		// Linear scan returning the first entry with that id, or null.
		for (int i = 0; i < items.size(); i++) {
			CircleFeed tmp = items.get(i);
			if (tmp.getId() == itemId) {
				return tmp;
			}
		}
		return null;
	}

	public void loadDetail() {
		String url = ServerConfig
				.toApiUrl("/ass/community/new/homePage/detail.json");
		// Cancelling first leaves only the latest detail request pending.
		requestManager.cancel(url);
		JSONObject params = new JSONObject();
		try {
			String uid = userId;
			if (uid == null) {
				uid = String.valueOf(LPApplicationLike.getInstance()
						.getUserInfo().getUserId());
			}
			params.put("acceptUserId", uid);
			com.android.volley.Request<?> request = HttpClient.request(url, params,
					new ProfileDetailCallback(this, view.getHostContext()), true,
					false, true);
			requestManager.add(url, request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新详细信息 ()
	 */
	final void refreshView() {
		if (community != null) {
			String nickName = AppUtils.getRemarkOrNickName(
					community.getLoginAccount(), community.getNikeName());
			// Every call pushes the whole header again; only a certify value of exactly 1 is
			// passed as true.
			view.onUserInfoLoaded(
					ServerConfig.toResourceUrl(community.getHeadUrl()),
					community.getCertify() == 1, community.isFocus(), nickName,
					community.getFewFriendsText(), community.getFocusNum(),
					community.getCommonNum(), community.getFanNum(),
					community.isSubbranch(), community.getBackgroundImg(),
					community.getShopCertify(), community.getFishPond());
			// The friends' head URLs are copied into a new list, so the view does not hold the
			// detail's own list.
			view.onFeedsLoaded(
					community.getShopName(),
					community.getShopGoodsNum(),
					ServerConfig.toResourceUrl(community.getShopPic()),
					new ArrayList<String>(community.getFriendsHeadUrl()),
					community.getFriendBuyNum());
		}
	}

	public void loadList(boolean isRefresh) {
		String url = ServerConfig
				.toApiUrl("/ass/community/new/homePage/communityList.json");
		requestManager.cancel(url);
		JSONObject params = new JSONObject();
		try {
			// Paging follows the loaded count: with 40 items, start is 40 and curPage is 40/20+1 =
			// 3; a refresh resets both to the first page.
			int start = items.size();
			if (isRefresh) {
				start = 0;
			}
			String uid = userId;
			if (uid == null) {
				uid = String.valueOf(LPApplicationLike.getInstance()
						.getUserInfo().getUserId());
			}
			params.put("acceptUserId", uid);
			params.put("start", start);
			params.put("curPage", start / 20 + 1);
			params.put("pageSize", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent even if a put failed, with whatever parameters were set.
		com.android.volley.Request<?> request = HttpClient.request(url, params,
				new ProfileListCallback(this, view.getHostContext(), isRefresh),
				true, false, true);
		requestManager.add(url, request);
	}

	/**
	 * 给圈子结点点赞
	 * 
	 * @param item
	 */
	public void likeCommunity(final CircleFeed item) {
		String requestId = "likeCommunity";
		// A like still pending under this key is refused with a message rather than sent twice.
		if (requestManager.contains(requestId)) {
			// 重复点赞
			view.showMessage("操作太快，请稍后再试");
			return;
		}
		try {
			requestManager.cancel(requestId);
			com.android.volley.Request<?> request = CommunityApi.likeMessage(view.getHostContext(),
					item, new LikeCallback2(this));
			requestManager.add(requestId, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void focusCommunity(final boolean isFish) {
		// Nothing is sent before the detail is known, since the requested state comes from it.
		if (community == null) {
			return;
		}
		String requestId = "CommunityFocusRequest";
		if (requestManager.contains(requestId)) {
			// 重复请求
			view.showMessage("操作太快，请稍后再试");
			return;
		}
		requestManager.cancel(requestId);
		try {
			String uid = userId;
			if (uid == null) {
				uid = String.valueOf(LPApplicationLike.getInstance()
						.getUserInfo().getUserId());
			}
			// The listener is built before Long.valueOf runs, so a non-numeric uid throws inside
			// the try and no request is sent.
			FocusCallback2 listener = new FocusCallback2(this, uid, isFish);
			com.android.volley.Request<?> request = CommunityApi.followUser(view.getHostContext(),
					Long.valueOf(uid), !community.isFocus(), listener);
			requestManager.add(requestId, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDescription() {
		return community == null ? null : community.getShopNo();
	}

	public String getCreateTime() {
		return !hasCommunity() ? null : ServerConfig.toWapUrl(community
				.getShopUrl());
	}

	public String getCoverUrl() {
		return !hasCommunity() ? null : community.getShopName();
	}

	public boolean hasCommunity() {
		return community != null;
	}

	public int getMemberCount() {
		return community == null ? 0 : community.getFriendBuyNum();
	}

	public String getLogoUrl() {
		return !hasCommunity() ? null : ServerConfig.toWapUrl(community
				.getCommunityUrl());
	}

	public String getUserIdText() {
		if (userId == null) {
			return String.valueOf(LPApplicationLike.getInstance()
					.getUserInfo().getUserId());
		} else {
			return userId;
		}
	}

	/**
	 * 获取头像
	 * 
	 * @return
	 */
	public String getAvatarUrl() {
		// For the logged-in user the value comes from the stored user info through toResourceUrl;
		// for others it is the detail's head URL as stored, or null.
		if (userId == null) {
			return ServerConfig.toResourceUrl(LPApplicationLike.getInstance()
					.getUserInfo().getPinyin());
		} else
			return !hasCommunity() ? null : community.getHeadUrl();
	}

	public String getShowName() {
		// Unlike the other getters this has no null check, so community must be loaded first; an
		// empty nickname falls back to the login account.
		String nikeName = community.getNikeName();
		if (TextUtils.isEmpty(nikeName))
			nikeName = community.getLoginAccount();
		return nikeName;
	}

	/**
	 * 当前用户是否关注该圈子主
	 * 
	 * @return
	 */
	public boolean isFocused() {
		return community == null ? false : community.isFocus();
	}

	/**
	 * 抢圈子红包
	 */
	public void grabRedEnvelope(long redenvelopeId, String nickName,
			long grabAmount) {
		JSONObject json = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/grap.json"); // 抢红包
		try {
			json.put("redenvelopeId", grabAmount);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		com.android.volley.Request<?> request = HttpClient.request(
				url,
				json,
				new RedEnvelopeGrabCallback2(this, view.getHostContext(), url,
						redenvelopeId, grabAmount, nickName), true, true, true);
		// Registered under its URL, which RedEnvelopeGrabCallback2 removes on either outcome.
		requestManager.add(url, request);
	}

	/**
	 * 打开圈子红包
	 */
	public void openRedEnvelope(long redenvelopeId, long openAmount,
			String resource) {
		JSONObject json = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/open.json"); 
		try {
			json.put("redenvelopeId", openAmount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.android.volley.Request<?> request = HttpClient.request(
				url,
				json,
				new RedEnvelopeOpenCallback(this, view.getHostContext(), url,
						redenvelopeId, openAmount), true, true, true);
		requestManager.add(url, request);
	}

	/**
	 * 保存数据，用户缓存
	 */
	public void saveCache() {
		// Pending requests are cancelled even when the method then returns early without caching.
		requestManager.cancelAll();
		String uid = userId;
		if (LPApplicationLike.getInstance().getUserInfo() == null)
			return;
		if (userId == null) {
			uid = String.valueOf(LPApplicationLike.getInstance()
					.getUserInfo().getUserId());
		}
		if (community != null) {
			// Stored under the same uid key that load reads, so the next page for this user starts
			// from this detail.
			ProfileCache.getInstance().put(uid, community);
		}
	}
}
