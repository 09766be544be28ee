/*
 * Base for list adapters built on ClickableListAdapter that use a single row layout. The
 * constructor registers that layout under view type 0, and createHolder builds a ViewHolder with
 * the layout for the requested type. onBindItem casts the holder and hands it to the subclass's
 * bindItem.
 */
package com.evsaza.bestface.adapter.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.support.list.ClickableListAdapter;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class BaseListAdapter<T> extends ClickableListAdapter<T, BaseListAdapter.ViewHolder<T>>{
	
	/**
	 * Maps view type to layout resource; only type 0 is registered, and SparseIntArray.get returns
	 * 0 for any other type.
	 */
	private final SparseIntArray layoutIds=new SparseIntArray();

	public BaseListAdapter(Context context, List<T> list,
			AdapterView view, int layoutId) {
		super(context, list, view);
		layoutIds.put(0, layoutId);
	}
	
	@Override
	public ItemHolder<T> createHolder(Context context, int type) {
		return new ViewHolder<T>(context,layoutIds.get(type),this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onBindItem(ClickableListAdapter.ClickableHolder<T> holder, int position, T item) {
		// The cast holds because createHolder builds only ViewHolder instances for this adapter.
		bindItem((ViewHolder<T>)holder, position, item);
	}
	
	public abstract void bindItem(ViewHolder<T> holder,int position,T item);
	
	public static class ViewHolder<T> extends ClickableListAdapter.ClickableHolder<T>{

		public ViewHolder(Context context, int layout,
				ClickableListAdapter<T, ? extends ClickableListAdapter.ClickableHolder<T>> adapter) {
			super(context, layout, adapter);
		}
		
		/**
		 * Acts only when the view is one of the two network image types: it sets the default
		 * drawable, skips reloading an unchanged URL, then loads the path. For any other view it
		 * does nothing, and it returns this for chaining.
		 */
		public ClickableListAdapter.ClickableHolder<T> bindImage(int viewId,String imgPath,int defaultDrawableId){
			View view=findView(viewId);
			if(view instanceof LPNetworkImageView){
				LPNetworkImageView networkImageView = (LPNetworkImageView) view;
				networkImageView.setDefaultDrawableRes(defaultDrawableId);
				networkImageView.setDontLoadSameUrl(true);
				networkImageView.setImageUrl(imgPath);
			}
			if(view instanceof LPNetworkRoundedImageView){
				LPNetworkRoundedImageView networkImageView = (LPNetworkRoundedImageView) view;
				networkImageView.setDefaultDrawableRes(defaultDrawableId);
				networkImageView.setDontLoadSameUrl(true);
				networkImageView.setImageUrl(imgPath);
			}
			return this;
		}
	}

}
