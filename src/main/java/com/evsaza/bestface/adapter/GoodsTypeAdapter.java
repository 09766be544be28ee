/*
 * Lists choices in one of two modes, chosen by the constructor. The DeliveryOption constructor
 * makes a single-choice list in which the option whose id equals selectedId shows a check, and
 * tapping a row hands its option to GoodsTypeItemClickListener. The ShopType constructor makes a
 * multi-choice list backed by the caller's selectedIds set; GoodsTypeToggleListener adds or
 * removes a row's id and redraws, and getSelectedItems reads the set back. Each ShopType row
 * appends its count, styled by buildCountText.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.GoodsDetail.DeliveryOption;
import com.evsaza.bestface.model.GoodsDetail.ShopType;

import java.util.ArrayList;
import java.util.HashSet;

public class GoodsTypeAdapter extends BaseAdapter {
	/**
	 * Package-visible fields let the click listeners reach the context, the ShopType list and the
	 * selected set.
	 */
	Context context;
	private ArrayList<DeliveryOption> items;
	/**
	 * Set only by the DeliveryOption constructor. It decides which list every method reads; the
	 * other list stays null.
	 */
	private boolean singleChoice;
	private int selectedId;
	ArrayList<ShopType> allItems;
	/**
	 * Holds the caller's set object itself, so toggles made through this adapter are seen by the
	 * caller.
	 */
	HashSet<Long> selectedIds;
	private int selectedColor;
	private int normalColor;

	public GoodsTypeAdapter(Context context, ArrayList<ShopType> allTypes,
			HashSet<Long> selectedIds) {
		this.context = context;
		this.allItems = allTypes;
		this.selectedIds = selectedIds;
		selectedColor = context.getResources().getColor(R.color.text_light_red);
		normalColor = context.getResources().getColor(R.color.text_light_gray);
	}

	public GoodsTypeAdapter(Context context,
			ArrayList<DeliveryOption> deliveryOptions, int selectedId) {
		this.context = context;
		this.items = deliveryOptions;
		this.selectedId = selectedId;
		this.singleChoice = true;
		selectedColor = context.getResources().getColor(R.color.text_light_red);
		normalColor = context.getResources().getColor(R.color.text_light_gray);
	}

	@Override
	public int getCount() {
		return singleChoice ? items.size() : allItems.size();
	}

	@Override
	public Object getItem(int position) {
		return singleChoice ? items.get(position) : allItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsTypeViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GoodsTypeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dialog_goodtype, parent, false);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.goodBelongType_text);
			viewHolder.checkView = (ImageView) convertView
					.findViewById(R.id.selectGoodBelongType_image);
			// The single-check image is set once, at inflation, and afterwards only its visibility
			// changes. Multi-choice rows instead swap between the check and uncheck images on
			// every bind.
			if (singleChoice) {
				viewHolder.checkView
						.setImageResource(R.drawable.default_single_check);
			}
			viewHolder.firstDivider = convertView
					.findViewById(R.id.firstTopDivider);
			viewHolder.lastDivider = convertView
					.findViewById(R.id.lastBottomDivider);
			viewHolder.itemDivider = convertView
					.findViewById(R.id.itemDivider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsTypeViewHolder) convertView.getTag();
		}
		// The top divider appears only above the first row and the item divider above every other
		// row. The bottom divider appears only under the last row, so a one-row list shows both
		// outer dividers.
		viewHolder.firstDivider.setVisibility(position == 0 ? View.VISIBLE
				: View.GONE);
		viewHolder.itemDivider.setVisibility(position == 0 ? View.GONE
				: View.VISIBLE);
		if (singleChoice) {
			DeliveryOption item = items.get(position);
			viewHolder.nameView.setText(item.name);
			viewHolder.checkView.setVisibility(item.id == selectedId ? View.VISIBLE
					: View.GONE);
			viewHolder.lastDivider
					.setVisibility(position == items.size() - 1 ? View.VISIBLE
							: View.GONE);
			// A new listener on each bind ties a recycled row to the option it currently shows.
			convertView.setOnClickListener(new GoodsTypeItemClickListener(this,
					item));
		} else {
			ShopType item = allItems.get(position);
			Long id = item.id;
			viewHolder.nameView.setText(item.name);
			viewHolder.nameView.append(buildCountText(item.count));
			int checkImg = selectedIds.contains(id) ? R.drawable.default_check
					: R.drawable.default_uncheck;
			viewHolder.checkView.setImageResource(checkImg);
			viewHolder.lastDivider
					.setVisibility(position == allItems.size() - 1 ? View.VISIBLE
							: View.GONE);
			convertView.setOnClickListener(new GoodsTypeToggleListener(this,
					position));
		}

		return convertView;
	}

	/**
	 * Example: a count of 5 gives （ 5 件商品）. The prefix length i is 2 and j is 3, so only the digit
	 * between 2 and 3 takes the selected color, and the whole text is drawn at 0.9 size. A count
	 * of 0 keeps the digit in the normal color.
	 */
	private CharSequence buildCountText(int count) {
		String countStr = "" + count;

		String countText = "（ " + countStr + " 件商品）";
		Spannable sp = new SpannableString(countText);
		sp.setSpan(new RelativeSizeSpan(0.9f), 0, sp.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		int i = "（ ".length();
		int j = i + countStr.length();
		sp.setSpan(new ForegroundColorSpan(normalColor), 0, i,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(count > 0 ? selectedColor
				: normalColor), i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(normalColor), j, sp.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * Walks allItems, so the result follows list order rather than set order; ids with no matching
	 * item are ignored.
	 */
	public ArrayList<ShopType> getSelectedItems() {
		ArrayList<ShopType> selectedItems = new ArrayList<ShopType>();
		for (ShopType item : allItems) {
			if (selectedIds.contains(item.id)) {
				selectedItems.add(item);
			}
		}

		return selectedItems;
	}

	private static class GoodsTypeViewHolder {
		TextView nameView;
		ImageView checkView;
		View firstDivider;
		View lastDivider;
		View itemDivider;
	}
}
