/*
 * Connects FavoriteListFragment's view fields to the views with matching ids in the source layout,
 * and clears them again. bind finds each view as required, casts it to the field's type, and
 * stores it. The count and delete views also get click listeners that call the fragment's
 * showSelectStatusPop and deleteSelectedItem. unbind sets the same seven fields back to null.
 */
package com.evsaza.bestface.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

public class FavoriteListFragment$$ViewBinder<T extends FavoriteListFragment> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field and method, and ButterKnife puts it in the error
        // it raises when the id is missing from the layout.
        View view = finder.findRequiredView(source, R.id.list_mall_favorite, "field 'mListLayout'");
        target.mListLayout = finder.castView(view, R.id.list_mall_favorite, "field 'mListLayout'");
        view = finder.findRequiredView(source, R.id.checkbox_mall_favorite, "field 'mEditCheckBox'");
        target.mEditCheckBox = finder.castView(view, R.id.checkbox_mall_favorite,
                "field 'mEditCheckBox'");
        view = finder.findRequiredView(source, R.id.tv_count_mall_favorite,
                "field 'mCountView' and method 'showSelectStatusPop'");
        target.mCountView = finder.castView(view, R.id.tv_count_mall_favorite, "field 'mCountView'");
        // The listener captures the final target, so every click on the count view reaches that
        // fragment instance.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.showSelectStatusPop();
            }
        });
        view = finder.findRequiredView(source, R.id.loading_mall_favorite, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_mall_favorite, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.hover_fragment_favorite_list, "field 'mHover'");
        // mHover and mDivider are plain View fields, so no cast is needed.
        target.mHover = view;
        view = finder.findRequiredView(source, R.id.tv_delete_fragment_favorite_list,
                "field 'mDeleteView' and method 'deleteSelectedItem'");
        target.mDeleteView = finder.castView(view, R.id.tv_delete_fragment_favorite_list,
                "field 'mDeleteView'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.deleteSelectedItem();
            }
        });
        view = finder.findRequiredView(source, R.id.divider_mall_favorite_list, "field 'mDivider'");
        target.mDivider = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling each bound field drops the fragment's references to the destroyed view tree.
        target.mListLayout = null;
        target.mEditCheckBox = null;
        target.mCountView = null;
        target.mLoadingView = null;
        target.mHover = null;
        target.mDeleteView = null;
        target.mDivider = null;
    }
}
