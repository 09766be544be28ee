/*
 * Abstract list row for a FavoriteItem. initView binds the views and sets up the image and the
 * checkbox listener. bindItem fills in the name, image and price, with the price written by the
 * subclass, and stores the row position in the checkbox tag. A checkbox click reads that tag back
 * and passes it to onCheckClick. setCheckState shows or hides the checkbox for edit mode and draws
 * its checked state.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

public abstract class MallFavoriteItemViewHolder extends ItemHolder<FavoriteItem> implements
    View.OnClickListener {

    @Bind(R.id.checkbox_item_mall_favorite)
    ImageView checkBox;
    @Bind(R.id.image_item_mall_favorite)
    LPNetworkImageView mImage;
    @Bind(R.id.tv_name_mall_favorite)
    TextView mGoodNameView;
    @Bind(R.id.tv_price_sum_mall_favorite)
    TextView mPriceView;
    @Bind(R.id.view_invalid_item_mall_favorite)
    View mInvalidTag;

    public MallFavoriteItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public void initView(View view, int position) {
        ButterKnife.bind(this, view);
        // Skipping a reload of the same URL avoids flicker when rows are rebound.
        mImage.setDontLoadSameUrl(true);
        mImage.setDefaultDrawableRes(R.drawable.default_goods);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in bindItem, so bindItem must run before any click; the
        // cast unboxes the Integer.
        int position = (Integer) v.getTag();
        onCheckClick(position);
    }

    /**
     * 点击选择框时回调，参数为列表位置
     *
     * @param position
     */
    public abstract void onCheckClick(int position);

    @Override
    public void bindItem(int position, FavoriteItem item, int id) {
        mGoodNameView.setText(item.getRemoteName());
        setPriceText(mPriceView, item);
        mImage.setImageUrl(ServerConfig.toResourceUrl(item.getRemotePicUrl()));
        // Rows are reused, so the tag is rewritten on each bind to keep clicks pointing at the
        // current position.
        checkBox.setTag(position);
    }

    public abstract void setPriceText(TextView priceView, FavoriteItem item);

    public void setCheckState(boolean editMode, boolean isChecked) {
        // Edit mode shows the checkbox and any other mode hides it; the checked or unchecked image
        // is set in both cases.
        if (editMode) {
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setImageResource(isChecked ? R.drawable.icon_check_68x68
            : R.drawable.icon_uncheck_68x68);
    }
}
