/*
 * Answers the search help dialog. A skip and a non-blank submit both reload the goods search from
 * the first page with the list cleared; they differ only in the extra keyword they set.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;

class HelpDialogListener implements SearchGoodsHelpDialog.SearchHelpListener {
        final SearchGoodFriendActivity activity;

        HelpDialogListener(SearchGoodFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onSkip(Dialog dialog) {
            // A single space marks that help was skipped: isKeywordChanged keeps it when the same
            // keyword is searched again, and loadGoods still sends it because it is not empty.
            activity.extraKeyword = " ";
            AppUtils.hideDialogSoftInput(dialog);
            activity.loadGoods(activity.goodsList.size(), activity.pageSize,
                    true, true);
            return true;
        }

        @Override
        public boolean onSubmit(Dialog dialog, String submit) {
            // Blank input shows a prompt and returns false, so the help dialog stays open.
            if (!AppUtils.isBlank(submit)) {
                activity.searchView.getEdtSearchView().append(
                        " " + submit);
                activity.extraKeyword = submit;
                AppUtils.hideDialogSoftInput(dialog);
                activity.loadGoods(activity.goodsList.size(), activity.pageSize,
                        true, true);
                return true;
            } else {
                activity.showToastResId(R.string.please_add_search_text);
                return false;
            }
        }

    }
