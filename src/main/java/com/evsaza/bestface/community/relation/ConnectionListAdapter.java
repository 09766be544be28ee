/*
 * Binds each RelationUser to a recommended-contact row showing the name, avatar, company with
 * position, a certification badge and a follow button. The follow button's look follows the user's
 * follow state. Colors and backgrounds for the button come from the activity's
 * setFollowButtonStyle, so they are defined in one place. Clicks on the button are wired by the
 * activity, not here.
 */
package com.evsaza.bestface.community.relation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseRecyclerAdapter;
import com.evsaza.bestface.config.ServerConfig;

import java.util.List;

class ConnectionListAdapter extends BaseRecyclerAdapter<RelationUser> {
	final CommunityRelationListActivity activity;

	ConnectionListAdapter(CommunityRelationListActivity activity, Context context, List listData, RecyclerView recyclerView,
			int layoutId) {
		super(context, listData, recyclerView, layoutId);
		this.activity = activity;
	}

	@Override
	public void onBindItem(RecyclerViewHolder<RelationUser> viewHolder, int postion, RelationUser item) {
		viewHolder.setText(R.id.tv_username_item_community_fans, item.getNickname());
		// ServerConfig turns headImgUrl into a full resource URL, and default_profile is the
		// placeholder image.
		viewHolder.bindImage(R.id.img_profile_my_shop_header, ServerConfig.toResourceUrl(item.getHeadImgUrl()), R.drawable.default_profile);
		// Company and position are joined with no separator. The line is hidden only when the
		// joined text is empty.
		viewHolder.setText(R.id.tv_company_item_community_fans, item.getCompanyName() + item.getPosition())
				.setVisibility(R.id.tv_company_item_community_fans, TextUtils.isEmpty(item.getCompanyName() + item.getPosition()) ? View.GONE : View.VISIBLE);
		ImageView imgReal = (ImageView) viewHolder.findView(R.id.img_real);

		// getCertifyType ranks shop certification (2) above personal certification (1). For 0 the
		// image is left as it was and hidden below, so the badge from a recycled row is never
		// shown.
		int certifyType=item.getCertifyType();
		if (certifyType==1){
			imgReal.setImageResource(R.drawable.icon_default_certify_user);
		}else if (certifyType==2){
			imgReal.setImageResource(R.drawable.icon_default_certify_shop);
		}
		viewHolder.setVisibility(R.id.img_real, item.getCertifyType()==0 ? View.INVISIBLE : View.VISIBLE);

			// While a follow request is pending (states 2 and 3), a progress spinner replaces the
			// button, so it cannot be tapped again. Values outside 0 to 3 leave the row's widgets
			// as they were.
			switch (item.getFollowState()) {
				case RelationUser.FOLLOWED_WITHOUT_ME:
					viewHolder.setVisibility(R.id.tv_focus_state_item_fan, android.view.View.VISIBLE)
							.setText(R.id.tv_focus_state_item_fan, "+关注")
							.setVisibility(R.id.progress_item_fan, android.view.View.GONE);
					// false gives the red "+关注" look; the true passed below gives the gray
					// followed look.
					activity.setFollowButtonStyle((TextView) viewHolder.findView(R.id.tv_focus_state_item_fan), false);
					break;
				case RelationUser.FOLLOWED_BY_ME:
					viewHolder.setVisibility(R.id.tv_focus_state_item_fan, android.view.View.VISIBLE)
							.setText(R.id.tv_focus_state_item_fan, "已关注")
							.setVisibility(R.id.progress_item_fan, android.view.View.GONE);
					activity.setFollowButtonStyle((TextView) viewHolder.findView(R.id.tv_focus_state_item_fan), true);
					break;
				case RelationUser.UNDO_FOLLOW:
				case RelationUser.UNDO_UNFOLLOW:
					viewHolder.setVisibility(R.id.progress_item_fan, android.view.View.VISIBLE)
							.setVisibility(R.id.tv_focus_state_item_fan, android.view.View.GONE);
					break;
				default:
					break;
		}
	}

}
