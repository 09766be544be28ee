/*
 * Shows business menu entries in a four-column grid with a fixed header, built on
 * BaseRecyclerAdapter. The constructor attaches the grid manager, the span lookup, the divider
 * decoration and the header to the given RecyclerView, so this adapter owns that view's layout.
 * View type 0 becomes a full-width group row, type 1 a grid cell with an icon and a title, and
 * type 2 a white square filler.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.bestface.view.SquareView;

import java.util.List;

public class ShopManagerAdapter extends BaseRecyclerAdapter<BusinessMenu> {

	GridLayoutManager layoutManager;

	public ShopManagerAdapter(Context context, List<BusinessMenu> dataList, RecyclerView recyclerView) {
		super(context, dataList, recyclerView);
		// Four spans, which match the span sizes that GroupSpanSizeLookup returns.
		layoutManager = new GridLayoutManager(context, 4);
		layoutManager.setSpanSizeLookup(new GroupSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);
		// A divider of thickness 1 in the divider colour, with its edges chosen per view type by
		// DividerItemDecoration.
		recyclerView.addItemDecoration(new DividerItemDecoration(this, this.getContext().getResources()
				.getColor(R.color.unit_color_divider), 1));
		// The key header is how getHeaderView finds this holder again, so both places must use the
		// same string.
		addHeader(new HeaderHolder(context), "header");
	}

	@Override
	public BaseViewHolder<BusinessMenu> createHolder(Context context, int viewType) {
		BaseViewHolder<BusinessMenu> holder = null;
		// Any view type other than 0, 1 or 2 gets a null holder.
		switch (viewType) {
		case 0:
			holder = new GroupItemHolder(View.inflate(context, R.layout.item_group_business_item, null));
			break;
		case 1:
			holder = new ManageItemHolder(View.inflate(context, R.layout.item_grid_business_item, null));
			break;
		case 2:
			// The filler is a blank white square, and no data is bound to it.
			SquareView squareView = new SquareView(context);
			squareView.setBackgroundResource(R.color.white);
			holder = new SquareHolder(squareView);
			break;
		default:
			break;
		}
		return holder;
	}

	/**
	 * Returns the item view of the holder registered under header in the constructor.
	 */
	public View getHeaderView() {
		return getHeader("header").itemView;
	}

	/**
	 * Finds its views once in initViews, then sets the label and the icon resource on each bind.
	 */
	private static class ManageItemHolder extends BaseViewHolder<BusinessMenu> {
		TextView titleText;
		ImageView iconImage;

		public ManageItemHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(int viewType) {
			titleText = (TextView) findView(R.id.text_manage_item);
			iconImage = (ImageView) findView(R.id.icon_manage_item);
		}

		@Override
		public void bindData(int position, BusinessMenu data, int viewType) {
			titleText.setText(data.label);
			iconImage.setImageResource(data.iconRes);
		}
	}

	private static class GroupItemHolder extends BaseViewHolder<BusinessMenu> {
		public GroupItemHolder(View itemView) {
			super(itemView);
		}

		LPItemArrowRightView arrowItemView;

		@Override
		public void initViews(int viewType) {
			arrowItemView = (LPItemArrowRightView) findView(R.id.tv_group_item_business);
		}

		@Override
		public void bindData(int position, BusinessMenu data, int viewType) {
			arrowItemView.setTitleText(data.label);
			arrowItemView.setLeftImage(data.iconRes);
		}
	}

	/**
	 * A static inflated layout, with nothing looked up or bound.
	 */
	private static class HeaderHolder extends BaseViewHolder<BusinessMenu> {
		public HeaderHolder(Context context) {
			super(View.inflate(context, R.layout.item_header_shop_manager, null));
		}

		@Override
		public void initViews(int viewType) {
		}

		@Override
		public void bindData(int position, BusinessMenu data, int viewType) {

		}
	}

	private static class SquareHolder extends BaseViewHolder<BusinessMenu> {
		public SquareHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(int viewType) {
		}

		@Override
		public void bindData(int position, BusinessMenu data, int viewType) {
		}
	}

}
