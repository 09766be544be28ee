/*
 * Grid cell for one marketing promotion entry: an icon and a title that report the tapped item's
 * type to a subclass. initViews must run before bindData, because bindData uses the views found
 * there. bindData stores the item as the root view's tag, and the click handler reads it back.
 */
package com.evsaza.bestface.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.MarketingPromotionActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

public abstract class PromotionViewHolder extends
		BaseViewHolder<MarketingPromotionActivity.PromotionItem> implements View.OnClickListener {

	private ImageView imageView;
	private TextView titleView;

	public PromotionViewHolder(Context context) {
		super(View.inflate(context, R.layout.item_grid_promotion, null));
	}

	@Override
	public void initViews(int viewType) {
		imageView = (ImageView) getView().findViewById(R.id.imgPromotion);
		titleView = (TextView) getView().findViewById(R.id.textTitle);
		getView().setOnClickListener(this);
	}

	@Override
	public void bindData(int position, MarketingPromotionActivity.PromotionItem item, int delayMillis) {
		// Type 4 is drawn as an empty cell. INVISIBLE rather than GONE keeps its space, so the
		// grid layout does not shift. The cell keeps its click listener, so tapping it still calls
		// onItemClick(4).
		if (item.getType() == 4) {
			imageView.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.INVISIBLE);
		} else {
			imageView.setImageResource(item.getIconRes());
			imageView.setVisibility(View.VISIBLE);
			titleView.setText(item.getTitle());
			titleView.setVisibility(View.VISIBLE);
		}
		// The tag is refreshed on every bind because recycled holders are reused for other
		// positions. Without it, a click would report the previously bound item.
		getView().setTag(item);
	}

	@Override
	public void onClick(View v) {
		MarketingPromotionActivity.PromotionItem item = (MarketingPromotionActivity.PromotionItem) v.getTag();
		onItemClick(item.getType());
	}

	public abstract void onItemClick(int type);

}
