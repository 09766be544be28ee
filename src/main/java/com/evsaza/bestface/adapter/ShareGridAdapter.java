/*
 * Backs a share-target grid in which each ShareItem supplies an icon resource and a title. getView
 * inflates a cell only when none is recycled, then looks up its two views on every bind. The
 * ShareType on each item is not read here and is left for the code that handles the chosen cell.
 */
package com.evsaza.bestface.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.util.ArrayList;

/**
 * 分享界面 网格的适配器
 * 
 * 
 */
public class ShareGridAdapter extends BaseAdapter {

	public static class ShareItem {
		public String title;
		public int iconRes;
		public ShareType type;
		
		/**
		 * Leaves type null; code that reads type has to allow for items built this way.
		 */
		public ShareItem(String title, int iconRes){
			this.title = title;
			this.iconRes = iconRes;
		}
		public ShareItem(String title, int iconRes,ShareType type){
			this.title = title;
			this.iconRes = iconRes;
			this.type = type;
		}
	}

	ArrayList<ShareItem> items;

	public ShareGridAdapter(ArrayList<ShareItem> items) {
		this.items = items;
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
		View v = null;
		// No holder is kept, so findViewById runs for both views on each bind.
		if (convertView == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_share_grid, parent, false);
		} else {
			v = convertView;
		}
		ImageView icon = (ImageView) v.findViewById(R.id.icon_share_grid_item);
		TextView title = (TextView) v.findViewById(R.id.text_share_grid_item);
		ShareItem item = items.get(position);
		icon.setImageResource(item.iconRes);
		title.setText(item.title);
		return v;
	}
	
	/**
	 * The share destinations that a ShareItem can carry.
	 */
	public static enum ShareType{
		/**
		 * 微信好友
		 */
		WX_FRIEND,
		/**
		 * 朋友圈
		 */
		WX_TIME_LINE,
		SHUALIAN_FRIEND,
		/**
		 * 复制链接
		 */
		COPY_LINK,
		COMMUNITY,
		/**
		 * 收藏
		 */
		FAVORITE,
		BROWSER,
		QR_CODE,
	}
}
