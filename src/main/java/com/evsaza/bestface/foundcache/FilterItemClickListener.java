/*
 * Handles a tap on a second-level category item. It copies both selected indexes and both ids into
 * the fragment and starts the consumer-shop and nearby-shop fetches with the new category and
 * filter ids. It then sets both category titles and closes the popup, which runs the popup's
 * dismiss listener.
 */
package com.evsaza.bestface.foundcache;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.evsaza.bestface.adapter.ShopCategoryAdapter;
import com.evsaza.bestface.model.KeyValuePair2;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;
    final ShopCategoryAdapter adapter;
    final PopupWindow popup;

    FilterItemClickListener(RecommendFragment fragment, ShopCategoryAdapter adapter, PopupWindow popup) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent index is the row currently highlighted in the first-level adapter.
        // CategoryItemClickListener compares taps against this index when it decides whether to
        // restore the child highlight.
        fragment.firstSelectedIndex = adapter.getSelectedPosition();
        fragment.secondSelectedIndex = position;
        String selectedChildName = ((KeyValuePair2) parent.getAdapter().getItem(position)).value;
        fragment.defaultFilterId = ((KeyValuePair2) parent.getAdapter().getItem(position)).key;
        // The category id comes from the parent row and the filter id from the tapped child row,
        // and both fetches below take this pair.
        fragment.selectedCategoryId = ((KeyValuePair2) adapter.getItem(fragment.firstSelectedIndex)).key;
        String selectedParentName = ((KeyValuePair2) adapter.getItem(fragment.firstSelectedIndex)).value;
        fragment.presenter.fetchConsumerShops(fragment.getActivity(), fragment.selectedCategoryId, fragment.defaultFilterId, true);
        fragment.presenter.fetchNearByShops(fragment.getActivity(), fragment.selectedCategoryId, fragment.defaultFilterId);
        // The parent's name replaces the child's name only when the child label matches the first
        // fixed literal and the parent label is not the second one. In every other case both
        // titles show the child's name.
        if (selectedChildName.equals("\u5168\u90E8") && !selectedParentName.equals("\u5546\u5BB6\u5206\u7C7B")) {
            fragment.shopCategoryTitle.setText(selectedParentName);
            fragment.shopCategoryFilterTitle.setText(selectedParentName);
        } else {
            fragment.shopCategoryTitle.setText(selectedChildName);
            fragment.shopCategoryFilterTitle.setText(selectedChildName);
        }
        popup.dismiss();
    }

}
