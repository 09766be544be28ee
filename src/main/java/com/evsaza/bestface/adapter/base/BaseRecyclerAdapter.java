/*
 * Base for RecyclerView adapters built on ClickableRecyclerAdapter that use a single item layout.
 * The constructor registers that layout under view type 0, and createHolder inflates it into a
 * RecyclerViewHolder. The final onBindItem casts the holder and calls the subclass's typed
 * onBindItem overload.
 */
package com.evsaza.bestface.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.support.recycler.ClickableRecyclerAdapter;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends
		ClickableRecyclerAdapter<T, BaseRecyclerAdapter.RecyclerViewHolder<T>> {
	
	public BaseRecyclerAdapter(Context context, List<T> items,
			RecyclerView listView, int layout) {
		super(context, items, listView);
		// layoutIds is declared below, but field initializers run before this constructor body
		// continues after super, so the map already exists here.
		layoutIds.put(0, layout);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onBindItem(ClickableRecyclerAdapter.ClickableRecyclerHolder<T> holder, int position, T item) {
		// The cast argument makes overload resolution pick the abstract RecyclerViewHolder
		// version, not this method again.
		onBindItem((RecyclerViewHolder<T>)holder, position, item);
	}
	
	public abstract void onBindItem(RecyclerViewHolder<T> holder, int position, T item);
	
	private final SparseIntArray layoutIds=new SparseIntArray();

	@Override
	public BaseViewHolder createHolder(Context context, int viewType) {
		// Inflates with a null root, and an unregistered view type looks up layout 0.
		return new RecyclerViewHolder<T>(View.inflate(context, layoutIds.get(viewType), null),
				this);
	}
	
	public static class RecyclerViewHolder<T> extends ClickableRecyclerAdapter.ClickableRecyclerHolder<T> {

		public RecyclerViewHolder(View itemView,
				ClickableRecyclerAdapter<T, ? extends ClickableRecyclerAdapter.ClickableRecyclerHolder<T>> adapter) {
			super(itemView, adapter);
		}
		
		/**
		 * Sets the default drawable, skips reloading an unchanged URL and loads the path only when
		 * the view is one of the two network image types; otherwise nothing changes. Returns this
		 * for chaining.
		 */
		public RecyclerViewHolder<T> bindImage(int viewId, String imgPath, int defaultDrawableId){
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
