/*
 * Paged list of CircleFeed items for one user's community page, loaded from the @Url endpoint with
 * acceptUserId added to each page request. It also sends like, delete, grab and open requests
 * through CommunityApi and HttpClient, and registers each with the request manager under a tag.
 * Callbacks and broadcasts then patch the shared items list in place, matching by id through
 * findTimeline, and call notifyDataChanged on the view.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.PageView;
import com.evsaza.bestface.support.mvc.annotation.Url;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

@Url(url = "/ass/community/new/homePage/communityList.json")
public class CommunityListPresenter extends ListPresenter<CircleFeed, CommunityListPresenter.CommunityListView> {

	/**
	 * Kept next to getView() because callbacks such as RedEnvelopeGrabCallback read this field
	 * directly.
	 */
	CommunityListView view;
	/**
	 * Sent as the acceptUserId parameter on every page request.
	 */
	String acceptUserId;

	public CommunityListPresenter(CommunityListView view, String acceptUserId) {
		super(view);
		this.view = view;
		this.acceptUserId = acceptUserId;
	}

	@Override
	public CircleFeed parseItem(JSONObject json) {
		return parseCommunity(json);
	}

	@Override
	public JSONObject addParams(JSONObject params) throws JSONException {
		params.put("acceptUserId", acceptUserId);
		return super.addParams(params);
	}

	public CircleFeed parseCommunity(JSONObject json) {
		CircleFeed mMessage = CircleFeed.fromJson(json);
		return mMessage;
	}

	/**
	 * 点赞/取消赞
	 */
	public void likeTimeline(CircleFeed mMessage) {
		// A like still registered under doLikeRequest blocks a new one with a retry-later toast.
		// LikeCallback removes the tag on both success and error, which lets the next like
		// through.
		if (getRequestManager().contains("doLikeRequest")) {
			getView().showToast("操作太快，请稍后再试");
		} else {
			getRequestManager().cancel("doLikeRequest");
			try {
				// Exceptions while building the request are printed and swallowed, so no tag is
				// registered and the next tap can try again.
				com.android.volley.Request<?> task = CommunityApi.likeMessage(
						getView().getContext2(),
						mMessage, new LikeCallback(this));
				getRequestManager().add("doLikeRequest", task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 抢红包
	 * @param senderId 发送红包人id
	 * @param senderName 发送红包人昵称
	 * @param redenvelopeId 红包ID
	 */
	public void grabRedEnvelope(final long senderId, String senderName, final long redenvelopeId) {
		JSONObject params = new JSONObject();
		// The full URL is also the request-manager tag, and the callback receives it so it can
		// remove that tag when the response arrives.
		String requestUrl = ServerConfig.toApiUrl("/ass/redenvelope/grap.json");
		try {
			params.put("redenvelopeId", redenvelopeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		com.android.volley.Request<?> task = HttpClient.request(requestUrl, params,
				new RedEnvelopeGrabCallback(this, view.getContext2(), requestUrl, 
						senderName, senderId, redenvelopeId), true, true, true);
		getRequestManager().add(requestUrl, task);
	}

	public void deleteTimeline(Context context, long timelineId) {
		// Any earlier delete still pending is cancelled, so only the newest delete's
		// DeleteCallback can remove an item.
		getRequestManager().cancel("reqDeleteTimeLine");
		com.android.volley.Request<?> task = CommunityApi.deleteTimeLine(context, timelineId,
				new DeleteCallback(this));
		getRequestManager().add("reqDeleteTimeLine", task);
	}

	public void openRedEnvelope(final long senderId, final long redenvelopeId,
			String senderName) {
		JSONObject params = new JSONObject();
		// Same pattern as grabRedEnvelope, with the response going to HongBaoInfoRequest instead.
		String requestUrl = ServerConfig.toApiUrl("/ass/redenvelope/open.json");
		try {
			params.put("redenvelopeId", redenvelopeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		com.android.volley.Request<?> task = HttpClient.request(requestUrl, params,
				new HongBaoInfoRequest(this, view.getContext2(), requestUrl,
						senderName, senderId, redenvelopeId), true, true, true);
		getRequestManager().add(requestUrl, task);
	}

	/**
	 * Mirrors a like toggled elsewhere onto the matching item. Success adds one to the count and
	 * marks the item praised; otherwise it subtracts one and unmarks it. For example, count 4 with
	 * isSucceed true becomes 5. A null argument, or an id not in the list, leaves the view
	 * untouched.
	 */
	public void setPraised(CircleFeed clicked, boolean isSucceed) {
		if (clicked != null) {
			boolean isChanged = false;
			CircleFeed mMessage = findTimeline(clicked.getId());// 查询
			if (mMessage != null) {
				int currentNum = mMessage.getPraiseCount();
				if (isSucceed) {
					currentNum = currentNum + 1;
				} else {
					currentNum = currentNum - 1;
				}
				mMessage.setPraiseCount(currentNum);
				mMessage.setPraised(isSucceed);
				isChanged = true;
			}
			if (isChanged) {
				view.notifyDataChanged();
			}
		}
	}

	/**
	 * Overwrites the comment count of the item with the same id rather than incrementing it; no
	 * redraw if no item matches.
	 */
	public void setCommentCount(CircleFeed clicked, int commentCount) {
		if (clicked != null) {
			boolean isChanged = false;
			CircleFeed mMessage = findTimeline(clicked.getId());// 查询
			if (mMessage != null) {
				mMessage.setCommentCount(commentCount);
				isChanged = true;
			}
			if (isChanged) {
				view.notifyDataChanged();
			}
		}
	}

	/**
	 * Removes the first item with this id. When that leaves the list empty, the view also receives
	 * onDataLoaded(0, 0).
	 */
	public void removeTimeline(long timelineId) {
		boolean isChanged = false;
		CircleFeed mMessage = findTimeline(timelineId);// 查询
		if (mMessage != null) {
			items.remove(mMessage);
			isChanged = true;
		}
		if (isChanged) {
			view.notifyDataChanged();
			if (items.size() == 0) {
				view.onDataLoaded(0, 0);
			}
		}
	}
	
	/**
	 * Linear scan in list order that returns the first item whose id matches, or null.
	 */
	public CircleFeed findTimeline(long timelineId) {
		for (int i = 0; i < items.size(); i++) {
			CircleFeed mMessage = items.get(i);
			if (mMessage.getId() == timelineId) {
				return mMessage;
			}
		}
		return null;
	}

	/**
	 * Implemented by the page's view; showGrabResult and showRedEnvelopeDetail are driven by
	 * RedEnvelopeGrabCallback.
	 */
	public interface CommunityListView extends PageView<CircleFeed> {
		void setPraiseInfo(boolean isPraised, int praiseNum);

		void showGrabResult(long senderId, long redenvelopeId,
				String senderName, String portraitUrl, boolean isMyRed,
				boolean isOverTime, boolean isLate, boolean isFinished,
				boolean isFinishedForLuck);

		// 显示红包详细信息
		void showRedEnvelopeDetail(HongBaoDetail info);

		void showLoading3();

		void hideLoading3();
	}

    /**
     * Starts a publish-limit check whose response goes to ProfileTabCallback. Any earlier check
     * under the same tag is cancelled first, and a null request from CommunityApi is not tracked.
     */
    public void dispatchItems() {
        com.android.volley.Request<?> task = CommunityApi.checkPublishLimit(view.getContext2(),
                new ProfileTabCallback(this));
        cancelRequest("requestGetPublishNum");
        if (task!=null) {
            trackRequest("requestGetPublishNum", task);
        }
    }

}
