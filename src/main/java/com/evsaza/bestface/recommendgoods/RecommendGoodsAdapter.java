/*
 * Binds RecommendGoods entries to list rows with a view-holder pattern and forwards delete, edit
 * and recommend taps to a GoodsActionListener. Each row's action views carry their item as a tag,
 * so one shared click listener per action can find the tapped item. The list type chosen at
 * construction hides the divider and praise area for GOODS lists. Each item's checked flag
 * switches the row between the action bar and the recommend-time record.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {
	
	/**
	 * Callbacks for the three row actions. Each receives the item bound to the tapped row.
	 */
	public interface GoodsActionListener {
		void onEdit(RecommendGoods goods);
		void onRecommend(RecommendGoods goods);
		void onDelete(RecommendGoods goods);
	}

	private Context context;
	private RecommendGoodsListFragment.GoodsListType type;
	/**
	 * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
	 * Null counts as empty.
	 */
	private List<RecommendGoods> items;
	/**
	 * One instance of each click listener serves every row, and the item comes from the clicked
	 * view's tag.
	 */
	private DeleteClickListener deleteClickListener = new DeleteClickListener();
	private EditClickListener editClickListener = new EditClickListener();
	private RecommendClickListener recommendClickListener = new RecommendClickListener();
	private GoodsActionListener listener;
	
	public RecommendGoodsAdapter(Context context, RecommendGoodsListFragment.GoodsListType type) {
		this.context = context;
		this.type = type;
	}
	
	public void setItems(List<RecommendGoods> items) {
		this.items = items;
	}
	
	public void setListener(GoodsActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before setItems is called.
		return items == null ? 0 : items.size();
	}

	public RecommendGoods getItemAt(int position) {
		return items == null ? null : items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_good, parent, false);
			
			holder = new ViewHolder();
			
			holder.goodsImage = (LPNetworkImageView) convertView.findViewById(R.id.img_good);
			holder.goodsImage.setDefaultDrawableRes(R.drawable.default_goods);
			holder.goodsImage.setDontLoadSameUrl(true);
			holder.statusView = convertView.findViewById(R.id.textStatus);
			holder.praiseStatusImage = (ImageView) convertView.findViewById(R.id.img_praise_status);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
			holder.soldText = (TextView) convertView.findViewById(R.id.text_sailed);
			holder.recommendWordText = (TextView) convertView.findViewById(R.id.text_recommend_word);
			holder.praiseCountText = (TextView) convertView.findViewById(R.id.text_praise_count);
			holder.recommendTimeText = (TextView) convertView.findViewById(R.id.text_recommend_time);
			holder.deleteLayout = convertView.findViewById(R.id.delete_layout);
			holder.editLayout = convertView.findViewById(R.id.edit_layout);
			holder.recommendLayout = convertView.findViewById(R.id.recommend_layout);
			holder.handleLayout = convertView.findViewById(R.id.handle_layout);
			holder.recordLayout = convertView.findViewById(R.id.record_layout);
			holder.dividerView = convertView.findViewById(R.id.v_divider);
			holder.praiseLayout = convertView.findViewById(R.id.praise_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RecommendGoods item = getItemAt(position);
		
		// note: 给各个地方设置点击效果
		holder.deleteLayout.setTag(item);
		// Tags are reset on every bind, because a recycled row would otherwise hand its previous
		// item to the listeners.
		holder.deleteLayout.setOnClickListener(deleteClickListener);
		
		holder.editLayout.setTag(item);
		holder.editLayout.setOnClickListener(editClickListener);
		
		holder.recommendLayout.setTag(item);
		holder.recommendLayout.setOnClickListener(recommendClickListener);
		
		holder.goodsImage.setImageUrl(ServerConfig.toResourceUrl(item.getPicUrl()));
		
		// The status view stays hidden only when goodsStatus is 1 and shows for any other value.
		holder.statusView.setVisibility(item.getGoodsStatus() == 1 ? View.GONE : View.VISIBLE);
		
		holder.nameText.setText(item.getName());
		
		holder.praiseCountText.setText(item.getLikeCount() + "");
		// Zero likes use gray text and the unchecked praise icon. Any other count switches both to
		// the red, checked look.
		holder.praiseCountText.setTextColor(context.getResources().getColor(
				item.getLikeCount() == 0 ? R.color.text_light_gray : R.color.text_light_red));
		holder.praiseStatusImage.setImageResource(item.getLikeCount() == 0 ? R.drawable.icon_praise_unchecked : R.drawable.icon_praise_checked);
		
		// Prices use two decimals; for example, 12.5 renders as ￥12.50.
		DecimalFormat doubleFormat = new DecimalFormat("0.00");
		
		// The text holds the minimum price plus two spaces. The market price is then appended in
		// smaller gray strikethrough, giving for example ￥9.90  ￥15.00.
		holder.priceText.setText("￥" + doubleFormat.format(item.getMinPrice()) + "  ");
		SpannableString spnPrice = new SpannableString("￥" + doubleFormat.format(item.getMarketPriceStr()));
		spnPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_light_gray)), 0, spnPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Scales the market price to about 92% of the price text size.
		spnPrice.setSpan(new RelativeSizeSpan(0.9167f), 0, spnPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spnPrice.setSpan(new StrikethroughSpan(), 0, spnPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceText.append(spnPrice);
		
		holder.soldText.setText("已卖出" + item.getSalesCount() + "件");
		
		holder.recommendWordText.setText(item.getRemark());
		
		// Checked items show the action buttons. Unchecked ones show the recommendation record and
		// its formatted time instead.
		if (item.isChecked()) {
			holder.recordLayout.setVisibility(View.GONE);
			holder.handleLayout.setVisibility(View.VISIBLE);
		} else {
			holder.recordLayout.setVisibility(View.VISIBLE);
			holder.handleLayout.setVisibility(View.GONE);
			
			holder.recommendTimeText.setText("推荐时间: " + DateFormatter.formatDate(item.getRecommendTime()));
		}
		
		// The divider and praise area appear only on RECORD lists.
		holder.dividerView.setVisibility(type == RecommendGoodsListFragment.GoodsListType.GOODS ? View.GONE : View.VISIBLE);
		holder.praiseLayout.setVisibility(type == RecommendGoodsListFragment.GoodsListType.GOODS ? View.GONE : View.VISIBLE);
		
		return convertView;
	}
	
	class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Taps are ignored until setListener has been called.
			if (listener != null) {
				RecommendGoods item = (RecommendGoods) v.getTag();
				listener.onDelete(item);
			}
		}
		
	}
	
	class EditClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (listener != null) {
				RecommendGoods item = (RecommendGoods) v.getTag();
				listener.onEdit(item);
			}
		}
	}
	
	class RecommendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				RecommendGoods item = (RecommendGoods) v.getTag();
				listener.onRecommend(item);
			}
		}
	}
	
	/**
	 * Caches a row's child views so that rebinding skips findViewById.
	 */
	class ViewHolder {
		LPNetworkImageView goodsImage;
		View statusView;
		TextView nameText;
		TextView priceText;
		TextView soldText;
		TextView recommendWordText;
		TextView praiseCountText;
		ImageView praiseStatusImage;
		TextView recommendTimeText;
		View deleteLayout;
		View editLayout;
		View recommendLayout;
		View handleLayout;
		View recordLayout;
		View dividerView;
		View praiseLayout;
	}
}
