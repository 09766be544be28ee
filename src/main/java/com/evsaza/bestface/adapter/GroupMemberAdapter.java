/*
 * Lists group members from FriendInfo objects, choosing between two row layouts by
 * showOwnerLayout. Each bind sets the avatar and a certification badge. It marks the row whose
 * user name equals ownerName and shows either a fish pond label or a prestige level. Name,
 * position and company lines are hidden when empty. Row taps and prestige taps go to listener
 * objects built with this adapter and the bound member.
 */
package com.evsaza.bestface.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

	Activity activity;
	private List<FriendInfo> members;
	boolean showOwnerLayout;
	MemberClickListener listener;
	/**
	 * Must be non-null: getView calls equals on it for every row.
	 */
	private String ownerName;
	
	public GroupMemberAdapter(Activity activity, List<FriendInfo> members, MemberClickListener listener, boolean showOwnerLayout, String ownerName) {
		this.activity = activity;
		this.members = members;
		this.showOwnerLayout = showOwnerLayout;
		this.listener = listener;
		this.ownerName = ownerName;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		if (convertView == null) {
			// Fixed per adapter, so a recycled view always has the right layout.
			convertView = LayoutInflater.from(activity).inflate(showOwnerLayout ? R.layout.item_group_change_owner_list : R.layout.item_group_member_list, parent, false);
			holder = new MemberViewHolder();
			holder.avatarView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
			// Avatar defaults are set once per inflated view, not each bind.
			holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
			holder.avatarView.setDontLoadSameUrl(true);
			holder.nameView = (TextView) convertView.findViewById(R.id.textName);
			holder.positionView = (TextView) convertView.findViewById(R.id.textPos);
			holder.companyView = (TextView) convertView.findViewById(R.id.textCom);
			holder.groupPositionView = (TextView) convertView.findViewById(R.id.textGroupPosition);
			holder.certifyView = (ImageView) convertView.findViewById(R.id.imgReal);
			holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.viewPL);
			holder.fishPondView = (FishTextView) convertView.findViewById(R.id.fishPond);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		
		final FriendInfo info = members.get(position);
		holder.avatarView.setImageUrl(info.getProfileUrl());
		// A shop certification takes precedence over a user one; neither hides the badge.
		if (info.isShopCertify()) {
            holder.certifyView.setImageResource(R.drawable.icon_default_certify_shop);
            holder.certifyView.setVisibility(View.VISIBLE);
        } else if (info.isCertify()) {
            holder.certifyView.setImageResource(R.drawable.icon_default_certify_user);
            holder.certifyView.setVisibility(View.VISIBLE);
        } else {
            holder.certifyView.setVisibility(View.GONE);
        }

		holder.groupPositionView.setVisibility(ownerName.equals(info.getUserName()) ? View.VISIBLE : View.GONE);
		// With 4 members, only position 3 hides its divider.
		convertView.findViewById(R.id.divider).setVisibility(position == members.size() - 1 ? View.GONE : View.VISIBLE);
		// findViewById returns null for ids absent from the inflated layout, so this block runs
		// only when both views exist.
		if (null != holder.prestigeView && null != holder.fishPondView) {
			int fishPond = info.getFishPond();
			// 鱼塘为0时显示声望等级，否则显示鱼塘
			holder.fishPondView.setVisibility(fishPond == 0 ? View.GONE : View.VISIBLE);
			holder.prestigeView.setVisibility(fishPond != 0 ? View.GONE : View.VISIBLE);
			// Pond 1 and 2 get fixed labels; for 0, the pond view is hidden and the prestige view
			// shows the member's prestige and takes a click listener.
			if (fishPond == 1) {
				holder.fishPondView.setText("12系");
			} else if (fishPond == 2) {
				holder.fishPondView.setText("24系");
			} else {
				holder.fishPondView.setText("");
				holder.prestigeView.setPrestigeStore(info.getPrestigeAmount());
				holder.prestigeView.setOnClickListener(new PrestigeClickListener(this, info));
			}
		}
		bindText(holder.nameView, info.getNickName());
		bindText(holder.positionView, info.getPosition());
		bindText(holder.companyView, info.getCompany());
		
		convertView.setOnClickListener(new FriendActionListener(this, position, info));
		return convertView;
	}
	
	public interface MemberClickListener {
		void onMemberClick(int position, FriendInfo member);
	}
	
	/**
	 * Hidden views keep old text; visibility alone keeps a recycled row from showing it.
	 */
	private void bindText(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	private static class MemberViewHolder {
		LPNetworkRoundedImageView avatarView;
		TextView nameView;
		TextView positionView;
		TextView companyView;
		TextView groupPositionView;
		ImageView certifyView;
		PrestigeLevelView prestigeView;
		FishTextView fishPondView;
	}
}
