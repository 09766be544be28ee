/*
 * Shows a grid of square praise thumbnails built from Feed.PhotoItem entries. setImgsUrls only
 * stores the list as pending. The next onMeasure with a nonzero width builds a fresh PraiseAdapter
 * from it, takes the column count from that width and the dimension-resource cell size, and clears
 * the pending field. Each cell is an ImageView filled through Glide.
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
import com.evsaza.bestface.model.Feed;

import java.util.List;

/**
 * 有新点赞时数据的显示
 * 内部操作的数据为Feed.PhotoItem
 */
public class PraiseGridView extends FixedGridView {

	/**
	 * Pending list waiting for a measure pass with a known width; onMeasure sets it back to null
	 * once an adapter has been built from it.
	 */
	private List<Feed.PhotoItem> imgUrls;
	private PraiseAdapter adapter;

	public PraiseGridView(Context context) {
		super(context);
	}

	public PraiseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PraiseGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setImgsUrls(List<Feed.PhotoItem> imgUrls){
		// Null or empty lists are ignored, so the grid keeps its current items; passing the same
		// list instance again while an adapter exists changes nothing.
		if(imgUrls != null && imgUrls.size()!=0){
			if(adapter!=null){
				if(this.imgUrls!=imgUrls){
					this.imgUrls = imgUrls;
					adapter.notifyDataSetChanged();
				}
			}else{
				this.imgUrls = imgUrls;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度确定后才创建适配器
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each measure that finds a pending list replaces the adapter instead of updating it, so a
		// list set after the first layout still reaches the screen on the next measure.
		if (width != 0 && imgUrls != null) {
			int itemRes = getContext().getResources().getDimensionPixelSize(
					R.dimen.common_sw320dp_of_35);
			updateColumns(width, itemRes);
			adapter = new PraiseAdapter(imgUrls,itemRes);
			setAdapter(adapter);
			imgUrls = null;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void updateColumns(int width,int itemRes){
		// Integer division: a 720px width with 105px cells gives 6 columns, and the leftover 90px
		// stays unused.
		int column = width/itemRes;
		Log.d("PraiseGridView", "columns "+column);
		setNumColumns(column);
	}
	
	class PraiseAdapter extends BaseAdapter{
		private List<Feed.PhotoItem> items;
		private LayoutParams itemParams;

		public PraiseAdapter(List<Feed.PhotoItem> items ,int itemRes){
			this.items = items;
			Log.d("PraiseGridView", "itemWidth "+itemRes);
			itemParams = new LayoutParams(itemRes, itemRes);
		}

		@Override
		public int getCount() {
			return items != null?items.size():0;
		}

		public Feed.PhotoItem getImage(int position){
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getImage(position);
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
				imv.setOnClickListener(clickListener);
				imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				imv = (ImageView) convertView;
			}
			
			Feed.PhotoItem url = getImage(position);
			// The tag is set on every bind, so a recycled view always carries the item it now
			// shows.
			imv.setTag(R.id.divider1, url);
			Glide.with(getContext()).load(ServerConfig.toResourceUrl(url.imageUrl)).asBitmap()
			.placeholder(R.color.unit_color_loadimv_main).into(imv);
			return imv;
		}
		/**
		 * One listener instance, built with this adapter, serves every cell.
		 */
		View.OnClickListener clickListener = new PraiseClickListener(this);
	}
}
