/*
 * Connects MallFavoriteItemViewHolder's fields to the views with matching ids in a row layout,
 * casting each view to the field's type. unbind nulls all five fields again. If an id is missing,
 * findRequiredView fails, and its description string names the field.
 */
package com.evsaza.bestface.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

public class MallFavoriteItemViewHolder$$ViewBinder<T extends MallFavoriteItemViewHolder> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.checkbox_item_mall_favorite,
                "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkbox_item_mall_favorite, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.image_item_mall_favorite, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image_item_mall_favorite, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.tv_name_mall_favorite, "field 'mGoodNameView'");
        target.mGoodNameView = finder.castView(view, R.id.tv_name_mall_favorite, "field 'mGoodNameView'");
        view = finder.findRequiredView(source, R.id.tv_price_sum_mall_favorite, "field 'mPriceView'");
        target.mPriceView = finder.castView(view, R.id.tv_price_sum_mall_favorite, "field 'mPriceView'");
        // mInvalidTag is a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.view_invalid_item_mall_favorite,
                "field 'mInvalidTag'");
        target.mInvalidTag = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing each field releases the holder's references to the row's views.
        target.checkBox = null;
        target.mImage = null;
        target.mGoodNameView = null;
        target.mPriceView = null;
        target.mInvalidTag = null;
    }
}
