package com.evsaza.bestface.foundcache;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.adapter.ShopCategoryAdapter;
import com.evsaza.bestface.model.KeyValuePair2;
import com.evsaza.bestface.order.CategoryRepository;

import java.util.LinkedHashMap;

/**
 * Handles parent-list clicks: highlights the parent and fills the child list from regionMap.
 */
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
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        adapter.setSelectedPosition(i);
        adapter.notifyDataSetChanged();
        // The committed child stays highlighted only when returning to the committed parent. Any
        // other parent clears the highlight with -1.
        int j;
        if (i != fragment.firstSelectedIndex)
            j = -1;
        else
            j = fragment.secondSelectedIndex;
        secondAdapter.setSelectedPosition(j);
        ShopCategoryAdapter shopcategoryadapter = secondAdapter;
        CategoryRepository.getInstance(fragment.getContext());
        // The child list is built from the clicked item's key.
        shopcategoryadapter.setCategories(CategoryRepository.getChildren(regionMap, ((KeyValuePair2) adapterview.getAdapter().getItem(i)).key));
    }

}
