/*
 * Lays out up to four images from URL strings in a grid sized to the view's width: one full-width
 * column for a single image, two half-width columns otherwise. setImgsUrls trims the list, fixes
 * the column count and stores the list as pending. The next onMeasure with a nonzero width builds
 * a UserSYQImgAdapter with the derived cell size and clears the pending list, and the adapter
 * fills each ImageView through Glide.
 */
package com.evsaza.bestface.view;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.R;

import java.util.List;

/**
 * 用户生意圈被点赞时的展示view
 */
public class UserSYQImgGridView extends FixedGridView {

	/**
	 * Pending list that onMeasure consumes and then sets to null.
	 */
	private List<String> imgUrls;
	private int numColumns;
	UserSYQImgAdapter adapter;

	public UserSYQImgGridView(Context context) {
		super(context);
	}

	public UserSYQImgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSYQImgGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImgsUrls(List<String> imgUrls){
		if(imgUrls!=null){
			final int size = imgUrls.size();
			if(size!=0){
				if(size>4)
					imgUrls = imgUrls.subList(0, 4);	//最多放4个图
				// The untrimmed size is used here; that is harmless because any count above 1
				// gives 2 columns.
				numColumns = computeNumColumns(size);
				setNumColumns(numColumns);
				this.imgUrls = imgUrls;
			}
		}
		// Runs even when the new list was null or empty, which refreshes the current adapter with
		// its old items.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 根据图片数量计算得到列数
	 */
	private int computeNumColumns(int imgSize){
		int columns;
		if(imgSize ==1){
			columns = 1;
		}else
			columns = 2;
		Log.d("UserSYQImgGridView","numColumns "+columns);
		return columns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度确定后才创建适配器
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width != 0 && imgUrls != null) {
			int itemRes;
			// With a 600px width, a single image gets a 600px cell, and two to four images get
			// 300px cells.
			if(numColumns!=1){
				itemRes = width/2;
			}else{
				itemRes = width;
			}
			adapter = new UserSYQImgAdapter(imgUrls,itemRes);
			setAdapter(adapter);
			imgUrls = null;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	class UserSYQImgAdapter extends BaseAdapter{
		private List<String> imgUrls;
		private LayoutParams itemParams;

		public UserSYQImgAdapter(List<String> imgUrls ,int itemRes){
			this.imgUrls = imgUrls;
			Log.d("UserSYQImgGridView", "itemWidth "+itemRes);
			// Exactly two images sit side by side in tall cells: itemRes 300 gives 300 by 600
			// pixels each, while one, three or four images get squares.
			if(imgUrls.size()==2){
				itemParams = new LayoutParams(itemRes, itemRes*2);
			}else
				itemParams = new LayoutParams(itemRes, itemRes);

		}

		@Override
		public int getCount() {
			return imgUrls != null?imgUrls.size():0;
		}

		public String getUrl(int position){
			return imgUrls.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getUrl(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imv;
			if(convertView==null){
				imv = new ImageView(getContext());
				imv.setLayoutParams(itemParams);
				imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				imv = (ImageView) convertView;
			}

			String url = getUrl(position);
			Glide.with(getContext()).load(ServerConfig.toResourceUrl(url)).asBitmap()
			.placeholder(R.color.unit_color_loadimv_main).into(imv);
			return imv;
		}
	}
}
