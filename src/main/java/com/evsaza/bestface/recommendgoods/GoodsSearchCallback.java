/*
 * Response handler for one page of a goods search. On success it fills the activity's paged goods
 * list, redraws the adapter, may show the search-rule or help dialog, and sets the list footer. On
 * failure it stops the loading indicators and shows either a full-screen load error or a toast.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsSearchCallback extends ApiCallback {
        final SearchGoodFriendActivity activity;
        // loadMore is true when the first page was requested
        final boolean refresh, loadMore;

        GoodsSearchCallback(SearchGoodFriendActivity activity, Context context,
                            boolean refresh, boolean loadMore) {
            super(context);
            this.activity = activity;
            this.refresh = refresh;
            this.loadMore = loadMore;
        }

        @Override
        public void onSuccess(JSONObject o) {
            super.onSuccess(o);
            // This runs before the list is updated, so refreshEmptyState is called again below
            // once the new rows are in.
            activity.onSearchFinished(refresh);
            boolean hasMore;
            JSONObject data = o.optJSONObject("data");
            // A response without a data object counts as an empty page.
            if (data == null) {
                data = new JSONObject();
            }
            JSONArray array = data.optJSONArray("datas");
            activity.goodsList.setCurrentIndex(data.optInt("curPage", 1));
            activity.goodsList.setPageCount(data.optInt("pageSize"));
            activity.goodsList.setTotal(data.optInt("totalRow", 0));

            // A first-page response replaces the loaded rows; a pull-to-refresh does not clear the
            // list beforehand, so without this the first page would be appended after the rows
            // already shown.
            if (loadMore) {
                activity.goodsList.clear();
            }

            if (array != null && array.length() > 0) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    RecommendGoods goods = RecommendGoods
                            .fromJson(array.optJSONObject(i));
                    activity.goodsList.add(goods);
                }
            }

            activity.adapter.notifyDataSetChanged();
            activity.refreshEmptyState();

            // hasMore is true only when maxRow is nonzero and totalSize exceeds it. For example,
            // maxRow 100 and totalSize 150 gives true, and a missing maxRow reads as 0, which
            // gives false.
            int maxRow = data.optInt("maxRow");
            int totalSize = data.optInt("totalSize");
            hasMore = maxRow != 0 && totalSize > maxRow;
            // The first time the rule dialog is due, it is shown and its preference is turned off,
            // and the help dialog waits until the rule dialog is dismissed. Otherwise the help
            // dialog is requested right away.
            if (PrefsStore.isShowSearchRuleDialog(activity)) {
                SearchGoodsDialog dialog = new SearchGoodsDialog(activity);
                dialog.setOnDismissListener(new DialogDismissListener(this, hasMore));
                dialog.show();
                PrefsStore.saveShowSearchRuleDialog(activity, false);
            } else {
                if (hasMore) {
                    activity.showHelpDialog();
                }
            }

            if (loadMore) {
                activity.listLayout.stopRefreshing();
                // A page shorter than pageSize, such as 12 rows for a size of 20, or no array at
                // all, shows the finish text; a full page offers load more.
                if (array == null || array.length() < activity.pageSize)
                    activity.listLayout.showFinishText();
                else
                    activity.listLayout.showLoadMore();
            } else {
                activity.listLayout.finishLoadMore();
                if (array == null || array.length() < activity.pageSize)
                    activity.listLayout.showFinishText();
                else
                    activity.listLayout.showLoadMore();
            }
        }

        @Override
        public void onFailure(RequestError error) {
            super.onFailure(error);
            activity.listLayout.finishLoadMore();
            activity.listLayout.setRefreshing(false);
            if (!error.isNetworkError()) {
                activity.showToastText(error.getMessage());
            }
            // After a refresh the list was emptied, so the loading view shows the error in place
            // of the list; otherwise the rows already shown stay and network failures get a toast.
            if (refresh) {
                activity.loadingView.showLoadError(activity.context,
                        R.string.load_failed);
                activity.loadingView
                        .setVisibility(View.VISIBLE);
            } else {
                if (error.isNetworkError()) {
                    if (loadMore)
                        activity.showToastText(HttpClient
                                .getRefreshErrorMessage(error));
                    else
                        activity.showToastText(HttpClient
                                .getLoadMoreErrorMessage(error));
                }
                activity.refreshEmptyState();
            }
        }

    }
