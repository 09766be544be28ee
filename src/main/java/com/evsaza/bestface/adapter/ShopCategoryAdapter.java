/*
 * Lists shop categories behind one extra first row that the adapter builds itself, so list
 * position n shows the category at index n-1. The showShopCategory flag picks the key and label of
 * that first row, and also the layout of every row: a plain layout with a background highlight, or
 * one with a check image and a count. The selected position is counted in list positions,
 * including the first row, and is highlighted on each bind.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.KeyValuePair2;

import java.util.List;

public class ShopCategoryAdapter extends BaseAdapter{
	
	public Context context;
	public List<KeyValuePair2> categories;
	private int selectedPosition;
	public boolean showShopCategory = false;
	
	public ShopCategoryAdapter(Context context,List<KeyValuePair2> categories,
			boolean showShopCategory,int selectedPosition) {
		this.context = context;
		this.categories = categories;
		this.showShopCategory = showShopCategory;
		this.selectedPosition = selectedPosition;
	}
	
	/**
	 * Does not refresh the list itself, so the highlight moves only after notifyDataSetChanged is
	 * called.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	/**
	 * Replaces the list and redraws at once, unlike setSelectedPosition.
	 */
	public void setCategories(List<KeyValuePair2> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One more than the category count, to hold the built-in first row, so an empty list still
		// shows that row.
		return categories.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Builds a fresh first-row pair on each call, and getView repeats the same choice, so both
		// must be changed together.
		if(position == 0){
			if(showShopCategory){
				return new KeyValuePair2("-1", "商家分类");
			}else {
				return new KeyValuePair2("-2", "全部");
			}
		}
		return categories.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int viewType = getItemViewType(position);
		CategoryViewHolder categoryViewHolder = null;
		if(convertView == null){
			categoryViewHolder = new CategoryViewHolder();
			// The view type 0 layout has only a name, while type 1 also has the check image and
			// the count, which stay null on type-0 holders.
			if(viewType == 0){
				convertView = LayoutInflater.from(context).
						inflate(R.layout.item_first_shop_category, parent, false);
				categoryViewHolder.nameText = (TextView) convertView.findViewById(R.id.textName);
			}else {
				convertView = LayoutInflater.from(context).
						inflate(R.layout.item_second_shop_category, parent, false);
				categoryViewHolder.selectImage = (ImageView) convertView.findViewById(R.id.imgSelect);
				categoryViewHolder.nameText = (TextView) convertView.findViewById(R.id.textName);
				categoryViewHolder.numText = (TextView) convertView.findViewById(R.id.textNum);
			}
			
			convertView.setTag(categoryViewHolder);
		}else {
			categoryViewHolder = (CategoryViewHolder) convertView.getTag();
		}
		
		KeyValuePair2 categoryPair = null;
		if(position == 0){
			if(showShopCategory){
				categoryPair = new KeyValuePair2("-1", "商家分类");
			}else {
				categoryPair = new KeyValuePair2("-2", "全部");
			}
		}else {
			categoryPair = categories.get(position -1);
		}
		categoryViewHolder.nameText.setText(categoryPair.value);
		
		if(viewType == 0){
			// Selection is compared with the list position, so the first row is position 0 and the
			// category at index 2 is position 3.
			if(selectedPosition == position){
				convertView.setBackgroundColor(context.getResources().getColor(R.color.nearly_white));
				categoryViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.unit_color_main));
			}else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				categoryViewHolder.nameText.setTextColor(context.getResources()
						.getColor(R.color.unit_text_tv_title_1));
			}
		}else {
			if(selectedPosition == position){
				categoryViewHolder.selectImage.setVisibility(View.VISIBLE);
				categoryViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.unit_color_main));
				categoryViewHolder.numText.setTextColor(context.getResources().getColor(R.color.unit_color_main));
			}else {
				categoryViewHolder.selectImage.setVisibility(View.INVISIBLE);
				categoryViewHolder.nameText.setTextColor(context.getResources()
						.getColor(R.color.unit_text_tv_title_1));
				categoryViewHolder.numText.setTextColor(context.getResources()
						.getColor(R.color.unit_text_tv_title_3));
			}
			// A positive rank is shown as the count, so rank 12 shows 12, and zero or a negative
			// rank hides the count view.
			if(categoryPair.rank > 0){
				categoryViewHolder.numText.setText(String.valueOf(categoryPair.rank));
				categoryViewHolder.numText.setVisibility(View.VISIBLE);
			}else {
				categoryViewHolder.numText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row has the same type, set by the flag, so the first row and the categories share
		// one layout.
		return showShopCategory ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	class CategoryViewHolder {
		private ImageView selectImage;
		private TextView nameText;
		private TextView numText;
	}
	

}
