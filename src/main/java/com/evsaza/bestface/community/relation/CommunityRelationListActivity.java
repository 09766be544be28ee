/*
 * Shows one list of related users, either colleagues, alumni or people from the same hometown,
 * chosen by the "type" extra. A ConnectionListRequest presenter loads the data and a
 * ConnectionListAdapter draws it. The career, education and hometown error codes replace the usual
 * error display with a prompt, and the prompt's button opens a profile editor with request code
 * 104. A successful result from that editor reloads the list. Clicking a row opens the user's
 * card, and clicking a row's follow button goes through FollowClickListener to the presenter's
 * toggleFollow.
 */
package com.evsaza.bestface.community.relation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.LPBaseMVCRecyclerViewActivity;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LoadingView;

import java.util.ArrayList;

public class CommunityRelationListActivity extends LPBaseMVCRecyclerViewActivity<RelationUser, ConnectionListRequest.ConnectionListView, ConnectionListRequest> implements ConnectionListRequest.ConnectionListView,
		ItemEventListener {

	/**
	 * These are the error type codes that onLoadError turns into fill-in-your-profile prompts. Any
	 * other code falls back to the parent's default error display.
	 */
	private static final int CAREER_LOAD_ERROR=3300;
	private static final int ALUMNUS_LOAD_ERROR=3301;
	private static final int HOMETOWN_LOAD_ERROR=3302;

	/**
	 * Delegates to createRequest, which also sets the title from the intent extras, so the title
	 * is in place before any data loads.
	 */
	@Override
	protected ConnectionListRequest createPresenter() {
		return createRequest();
	}

	/**
	 * type chooses the list kind; createRequest titles only 2, 3 and 4. timeStamp becomes the
	 * presenter's initial last query time.
	 */
	public static void launch(Context context, int type, long timeStamp) {
		Intent intent = new Intent(context, CommunityRelationListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("timeStamp", timeStamp);
		context.startActivity(intent);
	}

	@Override
	protected BaseRecyclerAdapter createAdapter(ArrayList dataList) {
		ConnectionListAdapter listAdapter = new ConnectionListAdapter(this, this, dataList, getRecyclerView(),
				R.layout.item_contacts_recommend);
		// The follow button inside each row gets its own child listener, separate from whole-row
		// clicks, which go to onItemClick.
		listAdapter.addChildListener(R.id.layout_focus_state_item_follow_community, new FollowClickListener(
				this));
		listAdapter.setItemEventListener(this);
		return listAdapter;
	}

	/**
	 * true means already followed and gives gray text on the unfollowed-named shape. false gives
	 * red text on the followed-named shape.
	 */
	void setFollowButtonStyle(TextView tv, boolean state) {
		if (state) {
			tv.setTextColor(getResources().getColor(R.color.text_dark_gray));
			tv.setBackgroundResource(R.drawable.shape_community_unfollowed);
		} else {
			tv.setTextColor(getResources().getColor(R.color.color_red_point));
			tv.setBackgroundResource(R.drawable.shape_community_followed);
		}
	}

	@Override
	public void onEmptyClick(LoadingView loadingView) {
		// Hides the list container so that only the empty view with its invite button is visible.
		findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
		loadingView.showEmptyWithButton(this, "未找到相关人脉", true, "邀请好友");
		loadingView.setEmptyImage(R.drawable.loading_failure);
		loadingView.setEmptyListener(new InviteEmptyListener(this));
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadError(int type, String error) {
		// Example: type 3301 shows the education prompt and installs EducationReloadListener,
		// whose button opens an editor instead of repeating the request.
		switch (type) {
			case CAREER_LOAD_ERROR:
				getLoadingView().showLoadErrorWithImage(this, R.drawable.default_empty_img1,
						"完善事业经历信息后可拓展人脉", "完善信息");

				getLoadingView().setReloadListener(new CareerPathReloadListener(this));
				break;
			case ALUMNUS_LOAD_ERROR:
				getLoadingView().showLoadErrorWithImage(this, R.drawable.default_empty_img1,
						"完善教育经历信息后可拓展人脉", "完善信息");

				getLoadingView().setReloadListener(new EducationReloadListener(this));
				break;
			case HOMETOWN_LOAD_ERROR:
				getLoadingView().showLoadErrorWithImage(this, R.drawable.default_empty_img1,
						"完善家乡信息后可拓展人脉", "完善信息");
				getLoadingView().setReloadListener(new HometownReloadListener(this));
				break;
			default:
				super.onLoadError(type, error);
				break;
		}
		// Runs after every case, the default path included, so the loading view comes to the front
		// in whatever state was just set.
		showLoadingView();
	}

	@Override
	public void onItemClick(View view, int postion) {
		// The adapter position maps directly onto the presenter's item list.
		RelationUser relationUser = getPresenter().getItem(postion);
		UserCardActivity.open(this, relationUser.getLoginAccount(), false);
	}

	protected ConnectionListRequest createRequest() {
		// Missing extras default to type 2 and timestamp 0. An unknown type keeps the current
		// title but still builds a request for that type.
		int type = getIntent().getIntExtra("type", 2);
		long timeStamp = getIntent().getLongExtra("timeStamp", 0l);
		switch (type) {
			case 2:
				setTitleText((CharSequence) "同事");
				break;
			case 3:
				setTitleText((CharSequence) "校友");
				break;
			case 4:
				setTitleText((CharSequence) "同乡");
				break;
			default:
				break;
		}
		return new ConnectionListRequest(this, type, timeStamp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 104 is the request code that all three reload listeners use. After the editor returns
		// RESULT_OK, the list shows the loading state and calls loadPage(true). A cancelled result
		// leaves the prompt in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 104:
				showLoadingRetry();
				getPresenter().loadPage(true);
				break;
			}
		}

	}
}
