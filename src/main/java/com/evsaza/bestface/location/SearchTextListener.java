package com.evsaza.bestface.location;

import android.text.Editable;
import android.text.TextUtils;

import com.evsaza.bestface.found.SearchLocationFilter;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;

/**
 * Filters the city list as the keyword changes; an empty keyword shows every row again.
 */
class SearchTextListener implements LPSearchView.OnSearchEventListener {
    final SelectCityFragment fragment;
    /**
     * clearFilter needs a filter set before, so it is only called after one was.
     */
    boolean filtered;

    SearchTextListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String content) {
        applyKeyword(content);
        AppUtils.hideSoftInput(fragment.getActivity());
    }

    @Override
    public void onEditTextChanged(Editable textContent) {
        applyKeyword(textContent == null ? null : textContent.toString().trim());
    }

    @Override
    public void onOptionClick() {
    }

    private void applyKeyword(String keyword) {
        // The adapter exists only after loadData.
        if (fragment.cityAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            if (filtered) {
                fragment.cityAdapter.clearFilter();
                filtered = false;
            }
        } else {
            fragment.cityAdapter.setFilter(new SearchLocationFilter(keyword));
            filtered = true;
        }
        fragment.updateEmptyView();
    }
}
