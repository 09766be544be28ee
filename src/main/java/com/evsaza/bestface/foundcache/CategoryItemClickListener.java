/*
 * Handles a tap on a first-level category row. It marks that row as selected in its adapter and
 * decides which second-level row to highlight. It then loads the second-level adapter with the
 * children of the tapped item, looked up in regionMap by the item's key.
 */
package com.evsaza.bestface.foundcache;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.adapter.ShopCategoryAdapter;
import com.evsaza.bestface.model.KeyValuePair2;
import com.evsaza.bestface.order.CategoryRepository;

import java.util.LinkedHashMap;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;
    final ShopCategoryAdapter adapter;
    final ShopCategoryAdapter secondAdapter;
    final LinkedHashMap regionMap;

    CategoryItemClickListener(RecommendFragment fragment, ShopCategoryAdapter adapter, ShopCategoryAdapter secondAdapter, LinkedHashMap regionMap) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.secondAdapter = secondAdapter;
        this.regionMap = regionMap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The redraw is what moves the selection highlight to the tapped row; setting the position
        // alone does not refresh rows that are already drawn.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        int childPosition;
        // The stored child highlight comes back only when the user taps the parent they last
        // picked from. For example, with firstSelectedIndex 2 and secondSelectedIndex 4, tapping
        // row 2 highlights child 4, and tapping row 3 gives -1, which leaves no child highlighted.
        if (position != fragment.firstSelectedIndex)
            childPosition = -1;
        else
            childPosition = fragment.secondSelectedIndex;
        secondAdapter.setSelectedPosition(childPosition);
        ShopCategoryAdapter childAdapter = secondAdapter;
        CategoryRepository.getInstance(fragment.getContext());
        // The child list is keyed by the KeyValuePair2 key of the tapped row, read from the
        // AdapterView's own adapter.
        childAdapter.setCategories(CategoryRepository.getChildren(regionMap, ((KeyValuePair2) parent.getAdapter().getItem(position)).key));
    }

}
