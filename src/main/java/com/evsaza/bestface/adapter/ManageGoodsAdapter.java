/*
 * Binds MemberProfile items to goods-management rows. Each row has an image, a name, a red
 * currency-prefixed price, a stock line and a HandleGoodsView. Per bind it attaches a
 * ManageHandleClickListener to the handle view and a ManageInfoClickListener to the info area.
 * Both report to itemListener, which setOnHandleItemClickListener sets.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.view.HandleGoodsView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class ManageGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<MemberProfile> goods;
	/**
	 * Only mode 1 turns on the handle view's mode flag.
	 */
	private int mode;
	ManageItemListener itemListener;

	public ManageGoodsAdapter(Context context, List<MemberProfile> goods,
			int mode) {
		this.context = context;
		this.goods = goods;
		this.mode = mode;
	}

	/**
	 * Does not notify, so visible rows keep the old mode until the list is redrawn, for example by
	 * notifyDataSetChanged.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOnHandleItemClickListener(
			ManageItemListener l) {
		this.itemListener = l;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManageViewHolder holder = null;
		if (convertView == null) {
			holder = new ManageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_manage, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textGoodsName);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.textPrice);
			holder.storeView = (TextView) convertView
					.findViewById(R.id.textStore);
			holder.imageView = (LPNetworkImageView) convertView
					.findViewById(R.id.img);
			holder.imageView.setDefaultDrawableRes(R.drawable.default_goods);
			holder.handleGoodsView = (HandleGoodsView) convertView
					.findViewById(R.id.handleGoodsView);
			holder.infoLayout = convertView.findViewById(R.id.goodsInfoLayout);
			convertView.setTag(holder);
		} else {
			holder = (ManageViewHolder) convertView.getTag();
		}
		final MemberProfile item = goods.get(position);
		holder.imageView.setImageUrl(item.getName());
		holder.nameView.setText(item.getSignature());

		// Example: getAvatarUrl "12" yields the currency sign followed by 12, colored red across
		// its whole length.
		SpannableString ss = new SpannableString("\uffe5"
				+ item.getAvatarUrl());
		ss.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.red)), 0, ss.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// setText then append keeps the label in the default color, with only the span red.
		holder.priceView.setText("价格: ");
		holder.priceView.append(ss);

		holder.storeView.setText("库存: " + item.getGender());
		// A fresh listener each bind carries this row's position and item.
		holder.handleGoodsView.setOnHandleItemClickListener(new ManageHandleClickListener(this, position, item));
		holder.handleGoodsView.setMode(mode == 1);
		// The profile's blocked flag decides whether the handle view is editable.
		holder.handleGoodsView.setEditable(item.isBlocked());

		holder.infoLayout.setOnClickListener(new ManageInfoClickListener(this, position, item));

		return convertView;
	}
	
	public interface ManageItemListener {
		void onInfoClick(int position, MemberProfile goods);
		void onHandleClick(int position, MemberProfile goods, int action);
	}

	private static class ManageViewHolder {
		TextView nameView;
		TextView priceView;
		LPNetworkImageView imageView;
		HandleGoodsView handleGoodsView;
		TextView storeView;
		View infoLayout;
	}
}
