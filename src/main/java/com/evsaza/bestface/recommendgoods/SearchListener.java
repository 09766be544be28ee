/*
 * Handles search events from the search view. It rejects empty or all-space input, decides whether
 * the help dialog's extra keyword still applies, stores the keyword and, for goods searches,
 * starts a fresh first-page load and arms the help dialog.
 */
package com.evsaza.bestface.recommendgoods;

import android.text.Editable;
import android.text.TextUtils;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;

class SearchListener implements
            LPSearchView.OnSearchEventListener {

        final SearchGoodFriendActivity activity;

        SearchListener(SearchGoodFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSearch(String keyword) {
            AppUtils.hideSoftInput(activity);
            activity.listLayout.showFinishText();
            // Spaces are removed only for this check: "   " is rejected, while " tea " is kept
            // unchanged.
            if (TextUtils.isEmpty(keyword)
                    || TextUtils.isEmpty(keyword.replace(" ", ""))) {
                activity.showToastResId(R.string.please_input_search_text2);
                return;
            }

            if (activity.isKeywordChanged(activity.keyword, keyword,
                    activity.extraKeyword)) {
                activity.extraKeyword = null;
            }
            activity.keyword = keyword;
            if (activity.searchType == 0) {
                // The goods adapter is set again if another adapter was put on the list.
                if (activity.listLayout.getAdapter() != activity.adapter) {
                    activity.listLayout.setAdapter(activity.adapter);
                }
                activity.loadGoods(activity.goodsList.size(), activity.pageSize,
                        true, true);
                // Arms the help dialog for this search; GoodsSearchCallback opens it when the
                // response reports more rows than were returned.
                activity.showHelpPending = true;
            }

        }

        @Override
        public void onEditTextChanged(Editable s) {
        }

        @Override
        public void onOptionClick() {
        }

    }
