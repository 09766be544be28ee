/*
 * Shows a pop-up list menu anchored below a view. Items are collected with addItem(). Each show()
 * inflates a fresh list and wraps it in a new PopupWindow sized to the configured width or the
 * anchor's width. It also attaches DropMenuItemClickHandler and DropMenuDismissHandler, which read
 * this object's listener fields and popupWindow. MenuAdapter renders every entry of the shared
 * items list in insertion order.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.util.ArrayList;
import java.util.List;

public class DropMenu {

	private List<MenuItem> items = new ArrayList<DropMenu.MenuItem>();
	/**
	 * Holds the window from the latest show(); the item click handler dismisses through it.
	 */
	PopupWindow popupWindow;
	MenuItemSelectedListener itemClickListener;
	PopupWindow.OnDismissListener dismissListener;

	/**
	 * offsetX and offsetY are passed to showAsDropDown. A width of zero or less means the popup
	 * matches the anchor's width.
	 */
	private int width, offsetX, offsetY;

	public static class MenuItem {
		public String text;
		/**
		 * -1 marks an item without an icon; any other value is used as a drawable resource id.
		 */
		public int icon;

		public MenuItem(String text, int icon) {
			this.text = text;
			this.icon = icon;
		}

		public MenuItem(String text) {
			this(text, -1);
		}
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setItemClickListener(MenuItemSelectedListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public void show(View anchor) {
		Context context = anchor.getContext();

		View menuView = LayoutInflater.from(context).inflate(
				R.layout.view_drop_menu_ideal, null);
		ListView listView = (ListView) menuView.findViewById(R.id.listView);
		listView.setAdapter(new MenuAdapter(context));

		popupWindow = new PopupWindow(menuView);

		// Example: with width never set (0) and a 240-pixel anchor, the popup is 240 pixels wide.
		int width = this.width > 0 ? this.width : anchor.getWidth();
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable and focusable lets a touch outside
		// the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		/* set item click listener */
		listView.setOnItemClickListener(new DropMenuItemClickHandler(this));
		popupWindow.showAsDropDown(anchor, offsetX, offsetY);
		popupWindow.setOnDismissListener(new DropMenuDismissHandler(this));
	}

	public interface MenuItemSelectedListener {
		void onItemSelected(int position);
	}

	class MenuAdapter extends BaseAdapter {

		private Context context;

		public MenuAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_drop_menu_ideal, parent, false);

				viewHolder = new MenuViewHolder();

				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textMenu);
				// The layout's original left margin is captured once per inflated row, so a
				// recycled row that was shifted for an icon-less item can be restored.
				viewHolder.textLeftMargin = ((RelativeLayout.LayoutParams) viewHolder.textView
						.getLayoutParams()).leftMargin;
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.img);
				viewHolder.contentLayout = convertView
						.findViewById(R.id.content_layout);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}

			MenuItem item = items.get(position);
			viewHolder.textView.setText(item.text);
			// Icon-less rows hide the image and pull the text in to the common_sw320dp_of_10
			// margin. Rows with an icon restore the captured margin.
			if (item.icon == -1) {
				viewHolder.iconView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) viewHolder.textView
						.getLayoutParams();
				params.leftMargin = context.getResources().getDimensionPixelSize(
						R.dimen.common_sw320dp_of_10);
				viewHolder.textView.setLayoutParams(params);
			} else {
				viewHolder.iconView.setVisibility(View.VISIBLE);
				viewHolder.iconView.setImageResource(item.icon);
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) viewHolder.textView
						.getLayoutParams();
				params.leftMargin = viewHolder.textLeftMargin;
				viewHolder.textView.setLayoutParams(params);
			}

			// The last row hides its divider so no line appears below the final item.
			if (position == getCount() - 1) {
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.divider).setVisibility(
						View.VISIBLE);
			}
			// The background depends on position: a single item gets the whole selector; otherwise
			// the first row gets top, the last gets bottom and the rest get the middle one.
			// Example: with 3 items, positions 0, 1 and 2 get top, middle and bottom.
			if (position == 0 && position == getCount() - 1) {
				viewHolder.contentLayout
						.setBackgroundResource(R.drawable.selector_item_hover_whole);
			} else if (position == 0) {
				viewHolder.contentLayout
						.setBackgroundResource(R.drawable.selector_item_hover_top);
			} else if (position == getCount() - 1) {
				viewHolder.contentLayout
						.setBackgroundResource(R.drawable.selector_item_hover_bottom);
			} else {
				viewHolder.contentLayout
						.setBackgroundResource(R.drawable.selector_item_hover);
			}
			return convertView;
		}

		/**
		 * Stored in the row's tag so recycled rows skip the view lookups and keep the margin
		 * captured at inflation.
		 */
		private class MenuViewHolder {
			TextView textView;
			ImageView iconView;
			View contentLayout;
			int textLeftMargin;
		}
	}
}
