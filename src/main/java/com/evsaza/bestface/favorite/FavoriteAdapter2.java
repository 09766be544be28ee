/*
 * Shows a list of favorites and adds an edit mode for picking several rows. Every row uses one
 * holder kind, goods or shop, fixed by the type passed at construction. The adapter keeps editMode
 * and a set of selected row positions; the inner holders read both in bindItem to show the
 * checkbox and set its state, and their check clicks call toggleSelection. Each selection change
 * is reported as a count to the optional SelectionListener. getSelectedItemIds maps positions back
 * to item ids through getItem, so the positions must still match the current list when it is
 * called.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.list.BaseListAdapter;
import com.evsaza.bestface.support.list.ItemHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteAdapter2 extends BaseListAdapter<FavoriteItem> {

    /**
     * Holds list positions, not item ids; as a set it keeps each position at most once.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    private boolean editMode;

    private final int viewType;

    private SelectionListener selectionListener;

    public FavoriteAdapter2(Context context, List<FavoriteItem> slist, int type) {
        super(context, slist);
        this.viewType = type;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Leaving edit mode drops every selection and reports a count of 0, while entering it keeps
     * the set as it is. notifyDataSetChanged then rebinds all rows so the checkboxes appear or
     * disappear.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        if (!editMode) {
            selectedPositions.clear();
            if (selectionListener != null) {
                selectionListener.onSelectedCountChanged(selectedPositions.size());
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The id argument is ignored and viewType alone decides the holder kind.
     */
    @Override
    public ItemHolder<FavoriteItem> createHolder(Context context, int id) {
        // 类型 1 为商品收藏，其余为店铺收藏
        if (viewType == 1) {
            return new GoodFavoriteViewHolder(getContext());
        }
        return new ShopFavoriteViewHolder(getContext());
    }

    /**
     * Adds the position if it is absent and removes it if present, so toggling position 3 twice
     * reports 1 and then 0. Rows are rebound before the listener hears the new count.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedPositions.size());
        }
    }

    /**
     * Unlike toggleSelection this does not call notifyDataSetChanged, so checkboxes keep their
     * drawn state until the rows are next bound.
     */
    public void clearSelection() {
        selectedPositions.clear();
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedPositions.size());
        }
    }

    /**
     * An empty selection gives an empty list, never null. HashSet iteration order is unspecified,
     * so the ids do not follow list order.
     */
    @NonNull
    public ArrayList<String> getSelectedItemIds() {
        ArrayList<String> ids = new ArrayList<String>();
        if (!selectedPositions.isEmpty()) {
            for (Integer pos : selectedPositions) {
                ids.add(getItem(pos).getItemId());
            }
        }
        return ids;
    }

    private class ShopFavoriteViewHolder extends MallFavoriteItemViewHolder {

        /**
         * Read once when the holder is built and reused as the price format on every bind.
         */
        String summaryFormat = getString(R.string.shop_favorite_sum);

        public ShopFavoriteViewHolder(Context context) {
            super(context);
        }

        @Override
        public void initView(View rootView, int viewId) {
            super.initView(rootView, viewId);
            mImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
        }

        @Override
        public void onCheckClick(int position) {
            toggleSelection(position);
        }

        @Override
        public void bindItem(int id, FavoriteItem item, int columnGroup) {
            super.bindItem(id, item, columnGroup);
            // GONE outside edit mode, so the checkbox takes no space; the row position is looked
            // up in the shared selection set.
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            setCheckState(editMode, selectedPositions.contains(id));
            // Only certification status 2 gets the logo, sized by two dimension resources. Any
            // other status passes null, which clears a logo left from an earlier item bound to
            // this holder.
            Drawable shopCb = null;
            if (item.getShopCertificationStatus() == 2) {
                shopCb = getResources().getDrawable(R.drawable.shop_auth_logo);
                shopCb.setBounds(0,
                        0,
                        getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_11),
                        getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_13));
            }
            mGoodNameView.setCompoundDrawables(null, null, shopCb, null);
        }

        /**
         * The shop price is put into the format as the raw remote string, with no scaling. Both
         * branches set the name color, price color and tag, so nothing from an earlier item
         * carries over; INVISIBLE keeps the tag's space.
         */
        @Override
        public void setPriceText(TextView priceView, FavoriteItem item) {
            priceView.setText(String.format(summaryFormat, item.getRemotePrice()));
            if (item.isRemoteInvalid()) {
                mGoodNameView.setTextColor(getResources().getColor(R.color.text_light_gray));
                mPriceView.setTextColor(getResources().getColor(R.color.text_light_gray));
                mInvalidTag.setVisibility(View.VISIBLE);
            } else {
                mGoodNameView.setTextColor(getResources().getColor(R.color.text_black));
                mPriceView.setTextColor(getResources().getColor(R.color.text_dark_gray));
                mInvalidTag.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_shop_mall_favorite;
        }
    }

    private class GoodFavoriteViewHolder extends MallFavoriteItemViewHolder {

        public GoodFavoriteViewHolder(Context context) {
            super(context);
        }

        @Override
        public void onCheckClick(int position) {
            toggleSelection(position);
        }

        /**
         * The price is divided by 100 before display, so "1999" shows as ￥19.99 and the "0"
         * default shows as ￥0.0. Text that Double.valueOf cannot parse throws, is logged, and
         * leaves priceStr at "0", which shows as ￥0.
         */
        @Override
        public void setPriceText(TextView priceView, FavoriteItem item) {
            String priceStr = "0";
            try {
                priceStr = String.valueOf(Double.valueOf(item.getRemotePrice()) / 100d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            priceView.setText("￥" + priceStr);
            if (item.isRemoteInvalid()) {
                mGoodNameView.setTextColor(getResources().getColor(R.color.text_light_gray));
                mPriceView.setTextColor(getResources().getColor(R.color.text_light_gray));
                mInvalidTag.setVisibility(View.VISIBLE);
            } else {
                mGoodNameView.setTextColor(getResources().getColor(R.color.text_black));
                mPriceView.setTextColor(getResources().getColor(R.color.color_ratio_bottom));
                mInvalidTag.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void bindItem(int id, FavoriteItem item, int columnGroup) {
            super.bindItem(id, item, columnGroup);
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            setCheckState(editMode, selectedPositions.contains(id));
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_good_mall_favorite;
        }
    }

    public interface SelectionListener {

        void onSelectedCountChanged(int selectedCount);
    }
}
