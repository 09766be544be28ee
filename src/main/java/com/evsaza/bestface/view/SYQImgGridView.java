/*
 * Shows a three-column grid of network images from a list of URLs. setImgsUrls only stores the
 * list and asks for layout. onMeasure turns the pending list into a new ImageGridAdapter once the
 * measured width is non-zero, then clears the pending field. A list given after an adapter exists
 * calls notifyDataSetChanged, which requests another layout, and that next measure builds a fresh
 * adapter from the new list.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class SYQImgGridView extends FixedGridView {

	private Context context;
	/**
	 * Pending URL list; null after each measure that consumes it.
	 */
	private List<String> imageUrls;
	private ImageGridAdapter adapter;
	private int height;
	
	public SYQImgGridView(Context context) {
		super(context);
		this.context = context;
		setNumColumns(3);
	}
	
	public SYQImgGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setNumColumns(3);
	}
	
	public SYQImgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setNumColumns(3);
	}
	
	public void setHeight(int height){
		this.height = height;
	}

	public void setImgsUrls(List<String> urls){
		// Null or empty lists are ignored, so the grid keeps whatever it showed before.
		if(urls != null && urls.size() != 0){
			if(adapter != null){
				// Because imageUrls is cleared by onMeasure, this identity check only skips a list
				// that is the same object as one still pending.
				if(imageUrls != urls){
					imageUrls = urls;
					adapter.notifyDataSetChanged();
				}
			} else {
				// Nothing else asks for a measure, so one is requested; onMeasure builds the first
				// adapter from it.
				imageUrls = urls;
				requestLayout();
			}
		} 
	}
	
	// The adapter is only created once the view has a width, using the pending URLs.
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if(width != 0 && imageUrls != null){
			adapter = new ImageGridAdapter(imageUrls);
			setAdapter(adapter);
			imageUrls = null;
		}
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }

	class ImageGridAdapter extends BaseAdapter{
		private List<String> urls;
		
		public ImageGridAdapter(List<String> urls) {
			this.urls = urls;
		}
		
		@Override
		public int getCount() {
			return urls != null ? urls.size() : 0 ;
		}
		
		public String getUrl(int position) {
			return urls.get(position);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reused rows keep their holder in the tag, so the default drawable and view lookup
			// happen once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_img_community, parent, false);
				holder.imageView = (LPNetworkImageView) convertView.findViewById(R.id.img);
				holder.imageView.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageView.setImageUrl(getUrl(position));
			holder.imageView.setDontLoadSameUrl(true);
			return convertView;
		}
		
	}
	public static class ViewHolder {
		LPNetworkImageView imageView;
	}
}
