/*
 * Binds one list row per member, showing name, avatar, company and position, a certification
 * badge, and a follow control whose look depends on the member's follow state. For the follow and
 * unfollow states the row also calls back into the host fans-list activity through
 * updateFollowState, so that activity decides the rest of the button's appearance.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseListAdapter;
import com.evsaza.bestface.community.model.MemberInfo;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;

import java.util.List;

class CommunityFansAdapter extends BaseListAdapter<MemberInfo> {

	/**
	 * Host activity; bindItem passes each row holder to its updateFollowState for the followed and
	 * not-followed states.
	 */
	CommunityFansListActivity activity;

	CommunityFansAdapter(CommunityFansListActivity activity, Context context,
			List<MemberInfo> dataList,
			AdapterView<ListAdapter> absListView, int layoutRes) {
		super(context, dataList, absListView, layoutRes);
		this.activity = activity;
	}

	@Override
	public void bindItem(ViewHolder<MemberInfo> holder, int position,
			MemberInfo data) {
		// The shown name comes from AppUtils.getRemarkOrNickName over the login account and
		// nickname.
		holder.setText(R.id.tv_username_item_community_fans, AppUtils.getRemarkOrNickName(data.getLoginAccount(), data.getNickname()));
		// Company and position are joined with no separator, so "Acme" and "Manager" show as
		// "AcmeManager". The row is hidden (GONE) only when that joined text is empty. The
		// certification badge shows only for certify == 1; otherwise it is INVISIBLE, so it keeps
		// its space.
		holder.bindImage(R.id.img_profile_my_shop_header, ServerConfig.toResourceUrl(data.getHeadImgUrl()), R.drawable.default_profile)
				.setText(R.id.tv_company_item_community_fans,
						data.getCompanyName() + data.getPosition())
				.setVisibility(R.id.img_real,
						data.getCertify() == 1 ? View.VISIBLE : View.INVISIBLE)
				.setVisibility(
						R.id.tv_company_item_community_fans,
						TextUtils.isEmpty(
								data.getCompanyName() + data.getPosition())
								? View.GONE : View.VISIBLE);
		// States 0 and 1 show the button with its label and hide the spinner. States 2 and 3 show
		// the spinner and hide the button, with no activity callback. Any other value changes none
		// of these views.
		switch (data.getFollowState()) {
		case 0:
			// 未关注的
			holder.setVisibility(R.id.tv_focus_state_item_fan, View.VISIBLE)
					.setText(R.id.tv_focus_state_item_fan, "+关注")
					.setVisibility(R.id.progress_item_fan, View.GONE);
			activity.updateFollowState(holder, false);
			break;
		case 1:
			// 已关注的
			holder.setVisibility(R.id.tv_focus_state_item_fan, View.VISIBLE)
					.setText(R.id.tv_focus_state_item_fan, "已关注")
					.setVisibility(R.id.progress_item_fan, View.GONE);
			activity.updateFollowState(holder, true);
			break;
		case 2:
		case 3:
			holder.setVisibility(R.id.progress_item_fan, View.VISIBLE).setVisibility(
					R.id.tv_focus_state_item_fan, View.GONE);
			break;
		default:
			break;
		}

	}

}
