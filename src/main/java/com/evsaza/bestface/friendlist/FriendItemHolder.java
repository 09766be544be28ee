/*
 * Binds a FriendInfo into a friend-list row that shows an avatar, a certification badge, a name
 * and a mute-toggle button. Taps become calls on the abstract onContentClick and onOptionsClick,
 * which subclasses implement. initViews must run before bindData, since it looks up the views
 * bindData fills. Each bind tags both clickable views with the row position, which onClick reads
 * back.
 */
package com.evsaza.bestface.friendlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public abstract class FriendItemHolder extends BaseViewHolder<FriendInfo>
		implements View.OnClickListener {

	LPNetworkRoundedImageView profileImage;
	ImageView certifyIcon;
	TextView nameText;
	TextView optionsText;
	View contentLayout;
	/**
	 * When false, bindData swaps in the fetcher's latest record for the user; when true, the bound
	 * bean is used as is.
	 */
	boolean fetchIfMissing;

	public FriendItemHolder(View convertView, boolean fetchIfMissing) {
		super(convertView);
		this.fetchIfMissing = fetchIfMissing;
	}

	@Override
	public void initViews(int position) {
		contentLayout = itemView.findViewById(R.id.mainContentLayout);
		profileImage = (LPNetworkRoundedImageView) itemView
				.findViewById(R.id.imgProfile);
		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		profileImage.setDontLoadSameUrl(true);
		certifyIcon = (ImageView) itemView.findViewById(R.id.imgReal);
		nameText = (TextView) itemView.findViewById(R.id.textFriendName);
		optionsText = (TextView) itemView.findViewById(R.id.textOptions);
	}

	@Override
	public void bindData(int position, FriendInfo bean, int type) {
		int disableSendMsg;
		// 根据用户名查询最新的好友信息
		if (!fetchIfMissing) {
			// The list's own mute state is kept and copied onto any fetched record, so only the
			// other fields come from the fetcher.
			disableSendMsg = bean.getDisableSendMsg();

			FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(
					bean.getUserName(), new FriendInfoCallback(FriendItemHolder.this),
					false, false, false);

			// 查询不到时直接使用当前bean，查到时沿用当前的禁言状态
			if (friendInfo != null) {
				friendInfo.setDisableSendMsg(disableSendMsg);
				bean = friendInfo;
			}
		}

		profileImage.setImageUrl(ServerConfig.toResourceUrl(bean
				.getProfileUrl()));
		int certifyType = bean.getCertifyType();
		// Types 2 and 1 each select their own badge drawable; any other value hides the icon.
		if (certifyType == 2) {
			certifyIcon.setImageResource(R.drawable.icon_default_certify_shop);
			certifyIcon.setVisibility(View.VISIBLE);
		} else if (certifyType == 1) {
			certifyIcon.setImageResource(R.drawable.icon_default_certify_user);
			certifyIcon.setVisibility(View.VISIBLE);
		} else {
			certifyIcon.setVisibility(View.GONE);
		}
		// A value of 1 shows the lift-mute label in the common style; any other value shows the
		// mute label in the emphasis style.
		if (bean.getDisableSendMsg() == 1) {
			optionsText.setText("解除禁言");
			optionsText.setTextAppearance(getContext(),
					R.style.styleListBtnCommonRound);
			optionsText
					.setBackgroundResource(R.drawable.unit_selector_list_btn_common_big_radius);
		} else {
			optionsText.setText("禁言");
			optionsText.setTextAppearance(getContext(),
					R.style.styleListBtnEmphasisRound);
			optionsText
					.setBackgroundResource(R.drawable.unit_selector_list_btn_emphasis_big_radius);
		}

		optionsText.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		contentLayout.setTag(position);
		optionsText.setTag(position);
		setTextOrHide(nameText, bean.getNickName());
		String userName = bean.getUserName();
		// This second call decides the name shown: the fetcher's cached name if non-empty, else
		// the nickname, else the user name. For example, no cached name and an empty nickname
		// shows the user name. If all three are empty, the view is hidden.
		setTextOrHide(
				nameText,
				TextUtils.isEmpty(FriendInfoFetcher.getCachedName(userName)) ? (TextUtils
						.isEmpty(bean.getNickName()) ? bean.getUserName()
						: bean.getNickName()) : FriendInfoFetcher
						.getCachedName(userName));
	}

	static void setTextOrHide(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	public abstract void onContentClick(int position);

	public abstract void onOptionsClick(View itemView, int position);

	@Override
	public void onClick(View v) {
		int position = (Integer) (v.getTag());
		// The tapped view is disabled for 500 ms so that a quick second tap does not fire the
		// action twice.
		v.setEnabled(false);
		v.postDelayed(new ReEnableRunnable(FriendItemHolder.this, v), 500);
		switch (v.getId()) {
		case R.id.mainContentLayout:
			onContentClick(position);
			break;
		case R.id.textOptions:
			onOptionsClick(itemView, position);
			break;
		default:
			break;
		}
	}
}
