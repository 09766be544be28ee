/*
 * Shows one of two inflated action-row layouts, chosen by a boolean mode, and sends clicks from
 * whichever action rows that layout contains to one shared listener. The constructor inflates the
 * layout for the default mode. setMode swaps the layout and rebinds the listener.
 * setOnHandleItemClickListener stores the listener and rebinds it to the rows now inflated.
 * setEditable acts only on the views that are current when it is called.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class HandleGoodsView extends LinearLayout {

	/**
	 * Starts false, so the constructor inflates the view_handle_goods_of_down layout, and a first
	 * setMode(false) changes nothing.
	 */
	private boolean hasMode;
	private View.OnClickListener handleItemClickListener;
	
	public HandleGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshLayout();
	}
	
	private void refreshLayout() {
		// inflate with this as root appends children, so the old layout must be removed first or
		// both layouts would stack in the view.
		this.removeAllViews();
		if (hasMode)
			LayoutInflater.from(getContext()).inflate(R.layout.view_handle_goods_of_up, this);
		else
			LayoutInflater.from(getContext()).inflate(R.layout.view_handle_goods_of_down, this);
	}
	
	/**
	 * Each row id is looked up and bound only if present, because the two layouts can hold
	 * different subsets of the rows. A null listener clears click handling on the rows found.
	 */
	private void bindClickListeners() {
		if (null != findViewById(R.id.goodsModifyLayout))
			findViewById(R.id.goodsModifyLayout).setOnClickListener(handleItemClickListener);
		if (null != findViewById(R.id.goodsUpLayout))
			findViewById(R.id.goodsUpLayout).setOnClickListener(handleItemClickListener);
		if (null != findViewById(R.id.goodsDownLayout))
			findViewById(R.id.goodsDownLayout).setOnClickListener(handleItemClickListener);
		if (null != findViewById(R.id.goodsDeleteLayout))
			findViewById(R.id.goodsDeleteLayout).setOnClickListener(handleItemClickListener);
		if (null != findViewById(R.id.goodsShareLayout))
			findViewById(R.id.goodsShareLayout).setOnClickListener(handleItemClickListener);
	}
	
	public void setMode(boolean hasMode) {
		if (this.hasMode != hasMode) {
			this.hasMode = hasMode;
			refreshLayout();
			// The freshly inflated rows carry no listeners, so the stored listener must be bound
			// again after every layout swap.
			bindClickListeners();
		}
	}
	
	public void setEditable(boolean isEnabled){
		// Expects goodsModifyLayout and textEdit in the layout now inflated. The enabled state and
		// colour live on those views only, so a later setMode that inflates new views needs this
		// call again.
		findViewById(R.id.goodsModifyLayout).setEnabled(isEnabled);
		if (isEnabled) {
			((TextView) findViewById(R.id.textEdit)).setTextColor(getResources().getColor(R.color.text_black));
		} else {
			((TextView) findViewById(R.id.textEdit)).setTextColor(getResources().getColor(R.color.text_light_gray));
		}
	}
	
	public void setOnHandleItemClickListener(View.OnClickListener handleItemClickListener) {
		// A reference check skips rebinding when the same listener object is passed again.
		if (this.handleItemClickListener != handleItemClickListener) {
			this.handleItemClickListener = handleItemClickListener;
			bindClickListeners();
		}
	}

}
