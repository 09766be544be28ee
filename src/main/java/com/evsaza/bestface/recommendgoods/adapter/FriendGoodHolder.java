/*
 * Base list row for a friend's goods recommendation: avatar, name, like count and liked state,
 * remark text, time, up to three pictures, prestige level and a certification mark. initView finds
 * the views and makes this holder their click listener; bindItem fills them and tags the tappable
 * views with the item. onClick reads the tag back and handles a prestige tap itself. Taps on
 * praise, content and profile go to three abstract methods that a subclass must supply.
 */
package com.evsaza.bestface.recommendgoods.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.recommendgoods.RecommendGoods;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

public abstract class FriendGoodHolder extends ItemHolder<RecommendGoods> implements OnClickListener {
	
	LPNetworkRoundedImageView avatarView;
	ImageView praiseIcon;
	ImageView vicIcon;
	TextView nameView;
	TextView praiseCountView;
	TextView timeView;
	TextView contentView;
	LPNetworkImageView picView1;
	LPNetworkImageView picView2;
	LPNetworkImageView picView3;
	View praiseLayout;
	View profileLayout;
	View imgsLayout;
	PrestigeLevelView prestigeView;

	public FriendGoodHolder(Context context) {
		super(context);
	}

	@Override
	public void bindItem(int position, RecommendGoods item, int viewType) {
		avatarView.setImageUrl(ServerConfig.toResourceUrl(item.getHeadUrl()));
		
		// The tags are reset on every bind, so a reused row reports its current item to onClick.
		profileLayout.setTag(item);
		imgsLayout.setTag(item);
		praiseLayout.setTag(item);
		nameView.setTag(item);
		prestigeView.setTag(item);
		contentView.setTag(item);
		
		nameView.setText(item.getDisplayName());
		praiseCountView.setText(String.valueOf(item.getLikeCount()));
		contentView.setText(item.getRemark());
		// The icon is chosen on each bind, so a reused row never keeps the liked state of its
		// previous item.
		praiseIcon.setImageResource(item.isPraised() ? R.drawable.icon_praise_checked : R.drawable.icon_praise_unchecked);
		timeView.setText(DateFormatter.format(getContext(), item.getRecommendTime(), true));
		String picUrl1 = item.getPicUrl1();
		String picUrl2 = item.getPicUrl2();
		String picUrl3 = item.getPicUrl3();
		// TextUtils.isEmpty counts null and "" as empty. Picture 1 goes INVISIBLE and keeps its
		// slot, while pictures 2 and 3 go GONE and collapse: with only picUrl1 set, one picture
		// shows and the other two take no space.
		if (TextUtils.isEmpty(picUrl1)) {
			picView1.setVisibility(View.INVISIBLE);
		} else {
			picView1.setVisibility(View.VISIBLE);
			picView1.setImageUrl(ServerConfig.toResourceUrl(picUrl1));
		}
		if (TextUtils.isEmpty(picUrl2)) {
			picView2.setVisibility(View.GONE);
		} else {
			picView2.setVisibility(View.VISIBLE);
			picView2.setImageUrl(ServerConfig.toResourceUrl(picUrl2));
		}
		if (TextUtils.isEmpty(picUrl3)) {
			picView3.setVisibility(View.GONE);
		} else {
			picView3.setVisibility(View.VISIBLE);
			picView3.setImageUrl(ServerConfig.toResourceUrl(picUrl3));
		}
		// Integer division as in the search row: prestige 57 shows level 5.
		prestigeView.setPrestigeStore(item.getPrestige() / 10);
		vicIcon.setVisibility(item.isCertified() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override public void initView(View root, int viewType) {
		vicIcon = findImageView(R.id.iv_vic_good_list);
		prestigeView = (PrestigeLevelView) findViewById(R.id.viewPL);
		avatarView = (LPNetworkRoundedImageView) findImageView(R.id.avatar_friend_good_list);
		praiseIcon = findImageView(R.id.icon_praise_item_good);
		nameView = findTextView(R.id.tv_name_friend_good_list);
		nameView.setFilters(new InputFilter[]{new LengthLimitFilter(12)});
		praiseCountView = findTextView(R.id.tv_praise_item_rec_good);
		timeView = findTextView(R.id.tv_time_good_item);
		contentView = findTextView(R.id.tv_content_friend_good_list);
		picView1 = (LPNetworkImageView) root.findViewById(R.id.iv1_friend_good_list);
		picView2 = (LPNetworkImageView) root.findViewById(R.id.iv2_friend_good_list);
		picView3 = (LPNetworkImageView) root.findViewById(R.id.iv3_friend_good_list);
		// Each picture slot shows the default goods image until its URL loads.
		picView1.setDefaultDrawableRes(R.drawable.default_goods);
		picView2.setDefaultDrawableRes(R.drawable.default_goods);
		picView3.setDefaultDrawableRes(R.drawable.default_goods);
		praiseLayout = root.findViewById(R.id.layout_praise_item_good);
		profileLayout = root.findViewById(R.id.layout_profile_good_list);
		imgsLayout = root.findViewById(R.id.layout_imgs_good_list);
		
		avatarView.setDontLoadSameUrl(true);
		// One listener serves every view; onClick tells them apart by id.
		praiseCountView.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		profileLayout.setOnClickListener(this);
		imgsLayout.setOnClickListener(this);
		contentView.setOnClickListener(this);
		prestigeView.setOnClickListener(this);
		avatarView.setDefaultDrawableRes(R.drawable.default_profile);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.item_friend_business_list;
	}
	
	@Override
	public void onClick(View v) {
		RecommendGoods item = (RecommendGoods) v.getTag();
		switch (v.getId()) {
			// A tap on the remark text and a tap on the picture strip both count as opening the
			// content.
			case R.id.tv_content_friend_good_list:
			case R.id.layout_imgs_good_list:
				onContentClicked(item);
				break;
			case R.id.layout_profile_good_list:
				onProfileClicked(item);
				break;
			case R.id.layout_praise_item_good:
				onPraiseClicked(item);
				break;
			// The prestige screen is opened here directly rather than through a subclass callback.
			case R.id.viewPL:
				UserPrestigeActivity.start(getContext(), item.getLoginAccount());
				break;
		}
	}
	
	/**
	 * Each callback gets the item taken from the tapped view's tag.
	 */
	public abstract void onPraiseClicked(RecommendGoods item);
	public abstract void onContentClicked(RecommendGoods item);
	public abstract void onProfileClicked(RecommendGoods item);

}
