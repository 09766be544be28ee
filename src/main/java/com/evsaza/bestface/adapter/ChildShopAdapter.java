/*
 * Shows a company's child shops as list rows, and handles every tap on those rows itself. getView
 * stores the row's ShopBase under the tag key R.id.divider1 on the row and on its three action
 * areas. onClick reads that tag back and picks an action by view id: unbind asks for confirmation
 * through a dialog, chat opens a chat session, and edit or a tap on the row itself opens the shop
 * detail screen for a result. The role passed in at construction decides the commission label and
 * which album entry feeds the detail screen.
 */
package com.evsaza.bestface.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.ChildShopDetailActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class ChildShopAdapter extends BaseAdapter implements View.OnClickListener {
	Activity activity;
	private List<ShopBase> shops;
	/**
	 * A role of 1 gets the "实付款" commission label; any other value gets "我的佣金". The role also
	 * selects the album Item in showShopDetail.
	 */
	private int role;

	public Object getItem(int position) {
		return getShop(position);
	}



	public ChildShopAdapter(Activity activity, List<ShopBase> shops, int role) {
		super();
		this.activity = activity;
		this.shops = shops;
		this.role = role;
	}

	public int getCount() {
		return shops.size();
	}

	public ShopBase getShop(int position) {
		return shops.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the usual view-holder recycling. Every field is rewritten on each call, so a recycled
	 * row never shows the previous shop's data.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildShopViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_child_shop, parent, false);
			vh = new ChildShopViewHolder();
			vh.shopName = (TextView) convertView.findViewById(R.id.shopName);
			vh.ownerName = (TextView) convertView.findViewById(R.id.ownerName);
			vh.commission = (TextView) convertView
					.findViewById(R.id.commission);
			vh.unbindLayout = (LinearLayout) convertView
					.findViewById(R.id.unbindLayout);
			vh.chatLayout = (LinearLayout) convertView
					.findViewById(R.id.chatLayout);
			vh.shopEditLayout = (LinearLayout) convertView
					.findViewById(R.id.shopEditLayout);
			vh.shopImage = (LPNetworkImageView) convertView.findViewById(R.id.shopImg);
			convertView.setTag(vh);
		} else {
			vh = (ChildShopViewHolder) convertView.getTag();
		}
		
		ShopBase shop = getShop(position);
		vh.shopImage.setDefaultDrawableRes(R.drawable.default_profile);
		// The shopSlogan field holds the image path and is resolved with
		// ServerConfig.toResourceUrl. When it is empty, the image is reset to the default, so a
		// recycled row does not keep another shop's picture.
		if(!TextUtils.isEmpty(shop.getShopSlogan())){
			vh.shopImage.setImageUrl(ServerConfig.toResourceUrl(shop.getShopSlogan()));
		}else{
			vh.shopImage.setImageResource(R.drawable.default_profile);
		}
		vh.shopName.setText("公司名称: " + shop.getShopName());
		// The owner line prefers shopSlogan2 and uses userName only when shopSlogan2 is empty.
		if(TextUtils.isEmpty(shop.getShopSlogan2())){
			vh.ownerName.setText("姓名: " + shop.getUserName());
		}else{
			vh.ownerName.setText("姓名: " + shop.getShopSlogan2());
		}
		// The rating is shown in red. For example, a rating of 15 with role 1 gives "基础佣金比例:
		// 实付款×15%", where only "15%" is red.
		SpannableString rateText = new SpannableString(shop.getRating() + "%");
		rateText.setSpan(new ForegroundColorSpan(activity.getResources()
				.getColor(R.color.red)), 0, rateText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// The label is set first and then replaced for roles other than 1. The append below must
		// come after this choice, or the rate would be attached to the wrong label.
		vh.commission.setText("基础佣金比例: 实付款×");
		if(role != 1){
			vh.commission.setText("基础佣金比例: 我的佣金×");
		}
		
		vh.commission.append(rateText);
		// The shop is tagged on each clickable view because onClick is shared by all rows and has
		// no other way to know which row was tapped.
		vh.unbindLayout.setTag(R.id.divider1, shop);
		vh.chatLayout.setTag(R.id.divider1, shop);
		vh.shopEditLayout.setTag(R.id.divider1, shop);
		convertView.setTag(R.id.divider1, shop);

		vh.unbindLayout.setOnClickListener(this);
		vh.chatLayout.setOnClickListener(this);
		vh.shopEditLayout.setOnClickListener(this);
		convertView.setOnClickListener(this);

		// The divider under the last row is hidden. It is set back to visible for every other row
		// because recycled views may carry the GONE state.
		if (position == (getCount() - 1)) {
			convertView.findViewById(R.id.dividerLayout).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.dividerLayout).setVisibility(View.VISIBLE);
		}
		return convertView;
	}



	private static class ChildShopViewHolder {
		TextView shopName;
		TextView ownerName;
		TextView commission;
		LPNetworkImageView shopImage;
		LinearLayout unbindLayout;
		LinearLayout chatLayout;
		LinearLayout shopEditLayout;
	}

	/**
	 * Unbind, chat and edit are told apart by view id. Any other view is the row itself and falls
	 * through to the detail screen. Chat does nothing when the shop's notice field, used as the
	 * chat address, is empty.
	 */
	@Override
	public void onClick(View v) {
		ShopBase shop = (ShopBase) v.getTag(R.id.divider1);
		if (v.getId() == R.id.unbindLayout) {
			confirmUnbind(shop);
		} else if (v.getId() == R.id.chatLayout) {
			if (!TextUtils.isEmpty(shop.getNotice()))
				ChatActivity
						.start(activity, XmppChatHelper.toJid(shop.getNotice()));
		} else if (v.getId() == R.id.shopEditLayout) {
			showShopDetail(shop);
		} else {
			showShopDetail(shop);
		}
	}

	/**
	 * Reads the user's albums from the application singleton to get the count limits for the
	 * current role. The detail screen starts with request code 101, so the activity's
	 * onActivityResult must check 101 to pick up its result.
	 */
	private void showShopDetail(ShopBase shop) {
		ArrayList<Item> items = LPApplicationLike.getInstance().getUserInfo().getAlbums();
		// falls back to the first entry when no entry has the current role
		Item in = items.get(0);
		for (Item i : items) {
			if (i.getRole() == role) {
				in = i;
				break;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("SHOP_INOF", shop);
		bundle.putInt("role", role);
		// The matched Item's maxCount travels under "deliver" and its minCount under "type". The
		// receiving screen has to use these same keys.
		bundle.putInt("deliver", in.getMaxCount());
		bundle.putInt("type", in.getMinCount());
		bundle.putString("profileUrl", shop.getShopSlogan());
		ActivityLauncher.startForResult(activity, ChildShopDetailActivity.class,
				bundle, 101);
	}

	/**
	 * The dialog's listener carries this adapter and the shop. The unbind request and its result
	 * callback can then reach the activity through the adapter.
	 */
	private void confirmUnbind(ShopBase shop) {

		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(activity);
		builder.setTitle("提示")
				.setContent("确定要解除与其的总-分公司关系吗？解除后该公司下级分公司的关系也将随之解除")
				.setLeftText("取消").setRightText("解除")
				.setListener(new UnbindConfirmListener(this, shop));
		builder.build().show();

	}

}
