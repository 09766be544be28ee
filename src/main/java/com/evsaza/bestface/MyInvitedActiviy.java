/*
 * Shows a paged list of users invited by the current user, at level 1 (TYPE_FIRST_LEVEL) or level
 * 2 (TYPE_SECOND_LEVEL) as passed to open. onCreate reads the level before building views, because
 * the title, the info button, the adapter and every request depend on it. loadPage posts requests
 * for pages of 10 carrying the level and user id, with InvitedRequestCallback as the handler.
 * updateEmptyState picks the empty message or the list according to invitedUsers. The overridden
 * show and hide methods draw loading, empty and error states in the page's own LoadingView.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.MyInvitedAdapter;
import com.evsaza.bestface.adapter.MyInvitedAdapter.InvitedClickListener;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderItem;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请ListActivity
 */

public class MyInvitedActiviy extends BaseActivity implements OnClickListener,
		InvitedClickListener {

	TextView todayInvitedText;
	TextView totalInvitedText;

	com.android.volley.Request<?> requestHandle;

	LoadingView loadingView;
	RefreshListLayout listLayout;
	MyInvitedAdapter adapter;

	List<OrderItem> invitedUsers = new ArrayList<OrderItem>();

	/**
	 * Static, so all instances share it and it holds the level of the most recently created one.
	 */
	private static int inviteLevel;

	private static String invitedLevelKey = "invitedLevel";

	public static int TYPE_FIRST_LEVEL = 1;
	public static int TYPE_SECOND_LEVEL = 2;

	public static void open(Context context, int level) {
		Bundle bundle = new Bundle();
		bundle.putInt(invitedLevelKey, level);
		ActivityLauncher.start(context, MyInvitedActiviy.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideRightTitle();
		// getExtras() is read without a null check, so the activity expects to be started through
		// open, which always supplies the level.
		inviteLevel = getIntent().getExtras().getInt(invitedLevelKey);
		if (inviteLevel == TYPE_SECOND_LEVEL) {
			setTitleText("二度邀请");
			// Only the second level shows the info button, which opens
			// SecondInvitedIntroduceActivity.
			setRightButtonImage(R.drawable.icon_nav_info);
			setRightButtonListener(this);
		} else {
			setTitleText("我的邀请");
		}
		setContentView(R.layout.page_my_invited);
		// Setting the shared flag here, before the first loadPage, makes that load take the
		// showLoading branch.
		AppState.getInstance().needRefresh = true;
		isAppInForeground();
	}

	/**
	 * initView
	 */
	private void isAppInForeground() {
		todayInvitedText = (TextView) findViewById(R.id.textTodayInvited);
		totalInvitedText = (TextView) findViewById(R.id.textTotleInvited);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setReloadListener(this);
		listLayout = (RefreshListLayout) findViewById(R.id.invitedListView);
		listLayout.addHeaderSpace(0);
		listLayout.setOnLoadListener(new InvitedRefreshListener(this));
		// The adapter shares invitedUsers by reference and receives the level and this activity as
		// its click listener.
		adapter = new MyInvitedAdapter(this, invitedUsers, inviteLevel, this);
		listLayout.setAdapter(adapter);
		loadPage(0, 10, true, true);
	}

	final void loadPage(int start, int pageSize, boolean smooth, boolean gotoTop) {
		if (requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
		// With an empty list and a jump to the top, needRefresh chooses between the plain loading
		// view and the retry state.
		if (gotoTop && invitedUsers.size() == 0) {
			if (AppState.getInstance().needRefresh) {
				showLoading();
			} else {
				showLoadingRetry();
			}
		}

		JSONObject request = new JSONObject();
		try {
			request.put("type", inviteLevel);
			request.put("userId", LPApplicationLike.getInstance()
					.getUserInfo().getUserId());

			request.put("start", start);
			// Pages start at 1: start 20 with pageSize 10 gives curPage 3.
			int curPage = start / pageSize + 1;
			request.put("curPage", curPage);
			request.put("pageSize", pageSize);

			// The request is sent inside the try, so if building the body throws, no request goes
			// out.
			requestHandle = HttpClient.request(
					ServerConfig
							.toApiUrl("/ass/user/findPageInvitationUser.json"),
					request, new InvitedRequestCallback(this, this, smooth,
							gotoTop), true, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_title_btn) {
			ActivityLauncher.start(context,
					SecondInvitedIntroduceActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
	}

	final void updateEmptyState() {
		if (invitedUsers.isEmpty()) {
			showLoadingWithTextFlag("暂无邀请好友", false);
		} else {
			hideLoading();
		}
	}

	@Override
	public void onItemClick(int position, String userId) {
		UserCardActivity.open(this, userId, false);
	}

	@Override
	public void onReload() {
		// Reloads the first page of 10 rows.
		loadPage(0, 10, true, true);
	}

	@Override
	public void showLoading() {
		loadingView.showLoading(this);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingView.showContent(this);
		// INVISIBLE rather than GONE, so the loading view keeps its place in the layout.
		loadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showLoadingMessageById(int msgId) {
		loadingView.showLoadError(this, msgId);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoadingWithTextFlag(String swith, boolean showLoadingView) {
		loadingView.showEmpty(context, swith, showLoadingView);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoadingRetry() {
		loadingView.showLoadingState(context);
		loadingView.setVisibility(View.VISIBLE);
	}

}
