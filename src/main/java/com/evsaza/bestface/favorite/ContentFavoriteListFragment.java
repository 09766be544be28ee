/*
 * Shows the user's favorites in a pull-to-refresh list with an edit mode for deleting them, or,
 * when opened from a chat, lets the user pick one favorite to send back to the calling activity.
 * loadData creates a FavoriteLoader with this fragment as its callback, and the loader then drives
 * the view through showFavorites, setLoadedCount, setTotalCount, showError and notifyDataChanged.
 * onCheckedChanged keeps the edit checkbox, the adapter's edit mode, the delete bar and the list's
 * bottom padding in step. In chat mode a tap opens a send dialog whose confirm listener leads to
 * one of the return methods, which set the activity result and finish it.
 */
package com.evsaza.bestface.favorite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.FavoriteDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

public class ContentFavoriteListFragment extends BaseViewFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CompoundButton.OnCheckedChangeListener,
		FavoriteAdapter.OnSelectionChangedListener, FavoriteListCallback,
		LoadingView.ReloadListener, RefreshListLayout.OnLoadListener {

	@Bind(R.id.list_mall_favorite)
	RefreshListLayout mListLayout;
	@Bind(R.id.checkbox_mall_favorite)
	CheckBox mEditCheckBox;
	@Bind(R.id.tv_count_mall_favorite)
	TextView mCountView;
	@Bind(R.id.loading_mall_favorite)
	LoadingView mLoadingView;
	@Bind(R.id.tv_delete_fragment_favorite_list)
	TextView mDeleteView;
	@Bind(R.id.divider_mall_favorite_list)
	View mDivider;
	ListView listView;
	FavoriteAdapter adapter;
	FavoriteLoader presenter;
	
	private View dialogView;

	boolean fromChat;
	private FriendInfo friendInfo;

	/**
	 * The argument keys here must match the ones read back in onCreate; friendInfo travels as a
	 * Serializable.
	 */
	public static ContentFavoriteListFragment newInstance(boolean isFromChat,
			FriendInfo friendInfo) {

		ContentFavoriteListFragment fragment = new ContentFavoriteListFragment();

		Bundle args = new Bundle();
		args.putBoolean("isFromChat", isFromChat);
		args.putSerializable("friendInfo", friendInfo);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments fromChat stays false and friendInfo stays null, so the fragment acts
		// as a plain favorites list.
		if (getArguments() != null) {
			fromChat = getArguments().getBoolean("isFromChat");
			friendInfo = (FriendInfo) getArguments().getSerializable(
					"friendInfo");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mall_favorite_list;
	}

	@Override
	public void initViews(@Nullable View savedInstanceState) {
		ButterKnife.bind(this, savedInstanceState);
		mListLayout.setOnLoadListener(this);

		listView = mListLayout.getListView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		mEditCheckBox.setOnCheckedChangeListener(this);
		mLoadingView.setReloadListener(this);
		mCountView.setCompoundDrawables(null, null, null, null);

		// In chat mode the edit checkbox and divider are hidden and long press is removed, so no
		// item can be edited or deleted from there.
		if (fromChat) {
			mEditCheckBox.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
			listView.setOnItemLongClickListener(null);
		} else {
			listView.setOnItemLongClickListener(this);
		}
	}

	@Override
	public void loadData() {
		// presenter is first assigned here; onRefresh, onLoadMore, onReload and onDestroy all use
		// it, so loadData must run before them. The full-screen loading view goes up before the
		// first request.
		presenter = new FavoriteLoader(this);
		presenter.notifyFavorites();
		showLoading();
		presenter.loadFavorites(true);
	}

	@Override
	public void setTotalCount(int total) {
		// Puts the total into the favorite_all format string, so a total of 12 fills its
		// placeholder with the text 12.
		mCountView
				.setText(String.format(
						getString(R.string.favorite_all),
						String.valueOf(total)));
	}

	@Override
	public void onRefresh() {
		// true asks the loader for a fresh load, as onReload also does; onLoadMore passes false to
		// extend the list.
		presenter.loadFavorites(true);
	}

	@Override
	public void onLoadMore() {
		presenter.loadFavorites(false);
	}

	@OnClick(R.id.tv_delete_fragment_favorite_list)
	public void deleteSelectedItem() {
		// Nothing is deleted here; the confirm dialog's ContentConfirmDeleteListener receives this
		// fragment and handles the user's choice.
		new DialogUtils.DialogBuilder(getActivity())
				.setContent("确定要删除选中项吗？")
				.setLeftText("取消")
				.setRightText("删除")
				.setListener(new ContentConfirmDeleteListener(this)).build().show();

	}

	@Override
	public void onSelectionChanged(int count) {

		// The delete bar is enabled only while at least one item is selected; a count of zero
		// disables it.
		if (count > 0) {
			mDeleteView.setEnabled(true);
		} else {
			mDeleteView.setEnabled(false);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Favorite favorite = adapter.getItem(position);

		// Chat mode is checked before edit mode, so a tap there opens the send dialog rather than
		// toggling selection.
		if (fromChat) {

			showSendDialog(favorite.getType(), favorite);

		} else if (adapter.isEditMode()) {
			adapter.toggleSelection(position);
		} else {
			switch (favorite.getType()) {
			case 1:
				// Type 1 opens the link, falling back to the description when the link is empty.
				String webUrl = TextUtils.isEmpty(favorite.getLink()) ? favorite.getDesc() : favorite.getLink();
				WebViewActivity.open(getActivity(), null, webUrl, true);
				break;
			case 2:
			case 3:
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra_favorite", favorite);
				// Types 2 and 3 open the detail screen for a result with request code 1; any other
				// type ignores the tap.
				ActivityLauncher.startForResult(getActivity(),
						FavoriteDetailActivity.class, bundle, 1);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final Favorite favorite = adapter.getItem(position);
		// Long press gives a 25 ms vibration and a one-entry menu that hands this favorite to
		// ContentDeleteSingleFavoriteCallback. Returning true consumes the press, so no item click
		// follows.
		Vibrator vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(25);
		MenuDialogUtils.showMenuDialog(getActivity(),
				favorite.getTitle(), new String[] { "删除" },
				new ContentDeleteSingleFavoriteCallback(this, favorite)).show();

		return true;
	}

	@Override
	public void hideLoading() {
		LoadingDialog.dismiss();
	}

	@Override
	public void setLoading(boolean refreshing) {
		mListLayout.startRefreshing();
	}

	@Override
	public void onReload() {
		showLoading();
		presenter.loadFavorites(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mEditCheckBox.setText(isChecked ? "完成" : "编辑");
		// The adapter's mode is flipped only when it differs from the checkbox.
		if (adapter.isEditMode() != isChecked) {
			adapter.toggleEditMode();
		}
		// Entering edit mode hides the total count, slides in the delete bar and pads the list
		// bottom by the bar's measured height so the last rows can scroll clear of it; leaving
		// edit mode restores both.
		if (isChecked) {
			mCountView.setVisibility(View.INVISIBLE);
			showDeleteButton();
			mListLayout.setPadding(0, 0, 0, mDeleteView.getMeasuredHeight());
		} else {
			mCountView.setVisibility(View.VISIBLE);
			mListLayout.setPadding(0, 0, 0, 0);
			hideDeleteButton();
		}
	}

	@Override
	public void showFavorites(ArrayList<Favorite> list) {
		// Each delivery builds a new adapter and registers the selection listener again. If the
		// checkbox is already checked, the new adapter is switched into edit mode so a reload
		// during editing keeps that mode.
		adapter = new FavoriteAdapter(getActivity(), list);
		adapter.setSelectionListener(this);
		if (mEditCheckBox.isChecked() && !adapter.isEditMode()) {
			adapter.toggleEditMode();
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showToast(String in) {
		showToastText(in);
	}

	public void finishLoading() {
		mListLayout.finishLoadMore();
		mListLayout.setRefreshing(false);
	}

	@Override
	public Context getCallbackContext() {
		return getActivity();
	}

	// 编辑模式的动画
	private void hideDeleteButton() {
		// Any running animation on the bar is cancelled first so a quick toggle does not stack
		// animations. The bar slides down by its own height over 100 ms and becomes INVISIBLE only
		// when that animation ends.
		ViewCompat.animate(mDeleteView).cancel();
		ViewCompat
				.animate(mDeleteView)
				.translationY(0)
				.setDuration(100)
				.translationY(mDeleteView.getMeasuredHeight())
				.setListener(new ViewPropertyAnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(View view) {
						mDeleteView.setVisibility(View.INVISIBLE);
					}
				}).start();
	}

	private void showDeleteButton() {
		ViewCompat.animate(mDeleteView).cancel();
		// The bar must be visible before it slides back to translation 0, or the slide would not
		// show.
		mDeleteView.setVisibility(View.VISIBLE);
		ViewCompat
				.animate(mDeleteView)
				.setListener(new ViewPropertyAnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(View view) {
					}
				}).setDuration(100)
				.translationY(mDeleteView.getMeasuredHeight())
				.translationY(0).start();
	}

	public void showLoading() {
		// The list stays GONE while the loading view is up; setLoadedCount makes it visible again.
		showLoadingAlt(mLoadingView);
		mListLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// presenter is null if loadData never ran, hence the check; unbind then nulls the bound
		// view fields.
		if (presenter != null) {
			presenter.cancelRequests();
		}
		ButterKnife.unbind(this);
	}

	private void showSendDialog(final int type, final Favorite favorite) {
		// Types 1, 2 and 3 each build a dialog body; any other type returns without showing a
		// dialog.
		dialogView = null;
		switch (type) {
		case 1:
			// Type 1 shows the favorite's image, with a link icon as its default, and its title
			// behind a prefix.
			dialogView = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_select_goods_company, null);
			LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) dialogView
					.findViewById(R.id.iv_headImage);
			iv_headImage.setDefaultDrawableRes(R.drawable.icon_unknown_link);
			iv_headImage.setImageUrl(favorite.getImgUrl());
			TextView tv_info = (TextView) dialogView.findViewById(R.id.tv_info);
			tv_info.setText("[收藏]" + favorite.getTitle());
			break;
		case 2:
		case 3:
			dialogView = View.inflate(getActivity(),
					R.layout.dialog_new_send_favorite, null);
			TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
			tv_name.setText(friendInfo.getNickName());
			LPNetworkRoundedImageView headImage = (LPNetworkRoundedImageView) dialogView
					.findViewById(R.id.iv_headImage);
			headImage.setDefaultDrawableRes(R.drawable.default_profile);
			String profileUrl = friendInfo == null ? "" : friendInfo
					.getProfileUrl();

			if (!friendInfo.getUserName().startsWith("group_")) {
				headImage.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
			} else {// 群组
				if (friendInfo != null) {
					headImage
							.setDefaultDrawableRes(friendInfo.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile
									: R.drawable.default_group_profile);
					if (!TextUtils.isEmpty(friendInfo.getProfileUrl())) {
						if (profileUrl.startsWith("file://")
								&& friendInfo.isUpgradeGroup()) {
							profileUrl = "";
						}
						if (!TextUtils.isEmpty(profileUrl)) {
							headImage.setImageUrl(ServerConfig
									.toResourceUrl(profileUrl));
						}
					} else {
						headImage.setImageUrl("");
					}
				} else {
					headImage.setDefaultDrawableRes(R.drawable.default_group_profile);
					headImage.setImageUrl("");
				}
			}
			// Type 2 adds the description text, while type 3 shows the favorite's image instead.
			if (type == 2) {
				TextView tv = (TextView) dialogView.findViewById(R.id.tv_info);
				tv.setVisibility(View.VISIBLE);
				tv.setText("[收藏]" + favorite.getDesc());
			} else {
				String url = (favorite.getImgUrl().startsWith("lpprotocol://image/")) ? ServerConfig
						.toResourceUrl(favorite.getImgUrl().substring(
								"lpprotocol://image/".length()))
						: ServerConfig.toResourceUrl(favorite.getImgUrl());
				LPNetworkRoundedImageView imgProfile = (LPNetworkRoundedImageView) dialogView
						.findViewById(R.id.imgProfile_normal);
				imgProfile.setVisibility(View.VISIBLE);
				loadImage(imgProfile, url);
			}
			break;

		default:
			return;
		}
		// Only type 1 puts the friend's nickname in the title. The action codes map type 1 to 3,
		// type 2 to 1 and type 3 to 2, so a type 3 favorite is sent as an image.
		new DialogUtils.DialogBuilder(getActivity())
				.setMaxTitleLines(1)
				.setTitle(
						type == 1 ? "发送给：" + friendInfo.getNickName()
								: "发送给").setContentView(dialogView).setLeftText("取消")
				.setRightText("发送")
				// ContentFavoriteActionListener codes: 1 text, 2 image, 3 web share.
				.setListener(new ContentFavoriteActionListener(this, type == 1 ? 3 : type == 2 ? 1 : 2,
						favorite)).build().show();
	}

	void returnImage(Favorite favorite) {
		// Each return method sets RESULT_OK with a sendType extra and finishes the activity.
		// sendType has its own numbering: 3 for an image here, 1 for web share and 2 for text.
		Intent intent = new Intent();
		intent.putExtra("sendType", 3);
		intent.putExtra("imgUrl", favorite.getImgUrl());
		getActivity().setResult(getActivity().RESULT_OK, intent);
		getActivity().finish();
	}

	void returnWebShare(Favorite favorite) {
		String shareWebDesc = favorite.getDesc();
		String shareWebLinkUrl = favorite.getLink();
		String title = favorite.getTitle();
		String shareWebImgUrl = favorite.getImgUrl();
		Intent intent = new Intent();
		// Web share sends the description, link, title and image URL as separate extras.
		intent.putExtra("sendType", 1);
		intent.putExtra("shareWebDesc", shareWebDesc);
		intent.putExtra("shareWebLinkUrl", shareWebLinkUrl);
		intent.putExtra("shareWebTitle", title);
		intent.putExtra("shareWebImgUrl", shareWebImgUrl);
		getActivity().setResult(getActivity().RESULT_OK, intent);
		getActivity().finish();
	}

	void returnText(Favorite favorite) {
		String textMsgDesc = favorite.getDesc();
		Intent intent = new Intent();
		intent.putExtra("sendType", 2);
		intent.putExtra("textMsgDesc", textMsgDesc);
		getActivity().setResult(getActivity().RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void setLoadedCount(int loadedCount) {
		// Stops both the refresh and load-more indicators, then clears any selection and redraws
		// the list.
		finishLoading();
		mListLayout.stopRefreshing();
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
		// An empty list keeps the list layout visible next to the timed empty-state message;
		// otherwise the loading view is hidden.
		if (adapter.isEmpty()) {
			mListLayout.setVisibility(View.VISIBLE);
			showLoadingTextTimed(mLoadingView, "还没有相关内容", true, R.drawable.img_empty_mall_favorite);
		} else {
			mLoadingView.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
		}
		// The load-more footer shows while the adapter holds fewer items than loadedCount: 20 of
		// 35 shows the footer, while 35 of 35 shows the finish text.
		if (adapter.getCount() < loadedCount) {
			mListLayout.showLoadMore();
		} else {
			mListLayout.showFinishText();
		}
	}

	@Override
	public void showError(String loadFavoritesError) {
		showToastText(loadFavoritesError);
		finishLoading();
		// Items already listed stay on screen; the failure message replaces them only when nothing
		// is listed.
		if (adapter.isEmpty()) {
			showLoadingMessage(mLoadingView, R.string.load_failed);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.cancelRequests();
	}
	/**
	 * 为ImageView加载指定尺寸的图片
	 * 
	 * @param imageView
	 * @param url
	 */
	private void loadImage(LPNetworkRoundedImageView imageView, String url) {
		imageView.setDontLoadSameUrl(true);
		// Requests a square image sized by the dp_750_320 dimension; at 320 px the URL gains
		// ?imageView2/2/w/320/h/320.
		int requestSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.dp_750_320);
		url = url + "?imageView2/2/w/" + requestSize + "/h/" + requestSize;
		imageView.loadImageWithSize(url, requestSize, requestSize);
	}
}
