/*
 * Shows a face-value ranking, each row with rank, name, score as "N点" and a round avatar loaded
 * from a resource URL. The top three positions get fixed rank text and colors, with a crown only
 * on the first; later rows take their rank from the item. The caller's own rank, set through
 * setMyRank and counted from 1, picks which row gets the highlight background.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.RankingItem;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

/**
 * 类名：FaceValuesAdapter.java<br/>
 * 内容：颜值榜适配器
 */
public class FaceValuesAdapter extends BaseAdapter {

	private Context context;
	private List<RankingItem> items;
	/**
	 * Counted from 1. Left at 0, it would match position -1, which never occurs, so no row is
	 * highlighted.
	 */
	private int myRank;

	public FaceValuesAdapter(Context context, List<RankingItem> items) {
		this.context = context;
		this.items = items;

	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceValuesViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the root layout params from the XML are not applied.
			convertView = View.inflate(context, R.layout.face_values_item,
					null);
			holder = new FaceValuesViewHolder();
			convertView.setTag(holder);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.face_values_item_score);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.face_values_item_name);
			holder.rankText = (TextView) convertView
					.findViewById(R.id.face_values_item_rank);
			holder.iconImage = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.face_values_item_icon);
			holder.kingIcon = (ImageView) convertView
					.findViewById(R.id.face_values_item_king);
		} else {
			holder = (FaceValuesViewHolder) convertView.getTag();
		}
		// Positions, not the items' own ranks, decide the first three rows: position 0 always
		// reads "1." whatever getRank returns. The crown and both colors are set in every branch
		// because a recycled row may carry another position's styling.
		if (position == 0) {
			holder.kingIcon.setVisibility(View.VISIBLE);
			holder.rankText.setText("1.");
			holder.rankText.setTextColor(Color.parseColor("#F63A3A"));
			holder.scoreText.setTextColor(Color.parseColor("#F63A3A"));
		} else if (position == 1) {
			holder.kingIcon.setVisibility(View.GONE);
			holder.rankText.setText("2.");
			holder.rankText.setTextColor(Color.parseColor("#F66B3A"));
			holder.scoreText.setTextColor(Color.parseColor("#F66B3A"));
		} else if (position == 2) {
			holder.kingIcon.setVisibility(View.GONE);
			holder.rankText.setText("3.");
			holder.rankText.setTextColor(Color.parseColor("#FABD01"));
			holder.scoreText.setTextColor(Color.parseColor("#FABD01"));
		} else {
			holder.kingIcon.setVisibility(View.GONE);
			holder.rankText.setText(items.get(position).getRank() + ".");
			holder.rankText.setTextColor(Color.parseColor("#666666"));
			holder.scoreText.setTextColor(Color.parseColor("#999999"));
		}
		// 高亮自己的排名
		convertView.setBackgroundColor((myRank - 1) == position ? -2315 : -1);
		holder.nameText.setText(items.get(position).getName());
		holder.scoreText.setText(items.get(position).getScore() + "点");
		// The placeholder is set on every bind, before the item's icon path is turned into a full
		// URL.
		holder.iconImage.setDefaultDrawableRes(R.drawable.default_profile);
		holder.iconImage.setImageUrl(ServerConfig.toResourceUrl(items.get(
				position).getIconUrl()));
		return convertView;
	}

	class FaceValuesViewHolder {

		TextView rankText;
		TextView nameText;
		TextView scoreText;
		LPNetworkRoundedImageView iconImage;
		ImageView kingIcon;
	}
}
