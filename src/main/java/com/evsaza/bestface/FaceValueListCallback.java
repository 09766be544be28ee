/*
 * Handles the paged product-list response for FaceValueFinanceActivity by turning each entry of
 * data.pagination.datas into a Goods, appending it to the activity's products and notifying the
 * list adapter. On a refresh it first clears products, replaces the banners only when diagramList
 * differs from the JSON cached in PrefsStore, and sets the empty view; on a load-more it only ends
 * the footer state. Both paths then rebuild the header view switcher from the friend purchase
 * count and yesterday's profit. A JSONException and a request failure both end the refresh and
 * load-more states, then report through a loading message, a toast or the empty layout.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Goods;
import com.evsaza.bestface.model.ServiceItem;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.SwitcherAutoPlayer;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class FaceValueListCallback extends ApiCallback {
    FaceValueListCallback(FaceValueFinanceActivity faceValueFinanceActivity, Context context, boolean refresh, boolean showLoadFailure) {
       super(context);
       this.activity=faceValueFinanceActivity;
       this.refresh=refresh;
       this.showLoadFailure=showLoadFailure;
    }

    /**
     * True for a first-page reload, which clears products and updates banners and the empty view;
     * false when appending the next page.
     */
    final boolean refresh;
    /**
     * When true, a failure with no products shows the full-screen load_failed message instead of
     * the empty layout.
     */
    final boolean showLoadFailure;
    final FaceValueFinanceActivity activity;

    @Override
    public void onSuccess(JSONObject object) {
       super.onSuccess(object);
       if(this.refresh) {
          this.activity.hideLoading();
       }

       try {
          // All reads below use this copy built from ApiCallback.nullsToEmpty, not the raw object
          // passed in.
          JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(object));
          // Clearing happens only after the parse succeeded, so a refresh whose response fails to
          // parse keeps the old list.
          if(this.refresh) {
             this.activity.products.clear();
          }

          JSONArray products = json.optJSONObject("data").optJSONObject("pagination").optJSONArray("datas");
          // A missing datas array adds no items but still runs the paging and header logic below.
          if(products != null) {
             for(int i = 0; i < products.length(); ++i) {
                // Every field uses an opt* read, so a missing int becomes 0 and a missing double
                // becomes NaN unless a default is given.
                JSONObject array = products.optJSONObject(i);
                Goods goods = new Goods();
                goods.setCount(array.optInt("showCount"));
                goods.setWeight(array.optDouble("availableRate", 0.0));
                goods.setStock(array.optInt("dayLine"));
                goods.setGoodsId(array.optLong(""));
                goods.setCoverUrl(array.optString("minAmountStr", "0"));
                goods.setGoodsName(array.optString("name"));
                goods.setPrice(array.optDouble("rate"));
                // marketPrice is rate times availableRate over 100, for example rate 8.0 and
                // availableRate 50 give 4.0. A missing availableRate makes this NaN even though
                // weight above defaults to 0.0.
                goods.setMarketPrice(array.optDouble("rate") * array.optDouble("availableRate") / 100.0D);
                goods.setOnSale(array.optBoolean("isOverMaxBuyCount"));
                // moneyStatus is read from the top-level response, not from the item, so every
                // item in one page gets the same recommended flag. When it is absent it counts as
                // 1, which means true.
                boolean money = json.optInt("moneyStatus", 1) == 1;
                goods.setRecommended(money);
                goods.setDetail(array.optString("tagDes"));
                goods.setSoldCount(array.optInt("amountPro"));
                this.activity.products.add(goods);
             }
          }

          this.activity.productAdapter.notifyDataSetChanged();
          if(this.refresh) {
             JSONArray banners = json.optJSONObject("data").optJSONArray("diagramList");
             // Banners are replaced only when the new list is non-empty and its JSON string
             // differs from the cached one. The cache is written first, so an identical list on a
             // later refresh leaves the current banners untouched.
             if(banners != null && banners.length() != 0 && (TextUtils.isEmpty(PrefsStore.getFaceValueProductCarouselJson(this.activity)) || !banners.toString().equals(PrefsStore.getFaceValueProductCarouselJson(this.activity)))) {
                PrefsStore.saveFaceValueProductCarouselJson(this.activity, banners.toString());
                this.activity.banners.clear();

                for(int carouselEntry = 0; carouselEntry < banners.length(); ++carouselEntry) {
                   JSONObject carouselEntry1 = banners.optJSONObject(carouselEntry);
                   // BannerItem is an inner class of the activity, so it has to be created through
                   // the activity instance.
                   FaceValueFinanceActivity.BannerItem item = this.activity.new BannerItem();
                   item.path = ServerConfig.toResourceUrl(carouselEntry1.optString("path"));
                   item.link = ServerConfig.toWapUrl(carouselEntry1.optString("link"));
                   this.activity.banners.add(item);
                }

                this.activity.refreshBanner();
             }

             this.activity.listLayout.stopRefreshing();
             // 20 is the page size used by loadProducts in FaceValueRefreshListener. A page
             // shorter than that, such as 13 items, or no array at all, means there are no more
             // pages.
             if(products == null || products.length() < 20) {
                this.activity.listLayout.showFinishText();
             } else {
                this.activity.listLayout.showLoadMore();
             }

             // This tests the whole product list after the append, not just this page.
             if(this.activity.products.isEmpty()) {
                this.activity.noProductLayout.setVisibility(View.VISIBLE);
             } else {
                this.activity.noProductLayout.setVisibility(View.GONE);
             }
          } else {
             this.activity.listLayout.finishLoadMore();
             if(products == null || products.length() < 20) {
                this.activity.listLayout.showFinishText();
             } else {
                this.activity.listLayout.showLoadMore();
             }
          }

          int beatPercent = json.optJSONObject("data").optInt("beatPercent");
          int yesterdayProfit = json.optJSONObject("data").optInt("yesterdayProfit");
          // currentPage receives the friend purchase count here and drives the friends item below.
          this.activity.currentPage = json.optJSONObject("data").optInt("countBuyIfProductByFriend");
          ServiceItem friendsItem = null;
          ServiceItem profitItem = null;
          if(this.activity.currentPage > 0) {
             friendsItem = new ServiceItem(R.drawable.icon_facevalue_swithcer_friends, this.activity.currentPage + "个好友\t购买过百变颜值", 0);
          }

          if(yesterdayProfit > 0) {
             String content;
             if(beatPercent == 0) {
                // yesterdayProfit is taken as hundredths, so 1234 becomes 12.34 before rateFormat
                // formats it. Only the branch for beatPercent strictly between 0 and 100 appends
                // the percentage.
                content = this.activity.rateFormat.format((double)yesterdayProfit / 100.0D) + "";
             } else if(beatPercent == 100) {
                content = this.activity.rateFormat.format((double)yesterdayProfit / 100.0D) + "";
             } else {
                content = this.activity.rateFormat.format((double)yesterdayProfit / 100.0D) + "";
                content = content + beatPercent + "";
             }

             profitItem = new ServiceItem(R.drawable.icon_facevalue_swithcer_profit, content, 1);
          }

          // The switcher and divider are shown first; the final else hides them again when there
          // is nothing to show.
          this.activity.viewSwitcher.setVisibility(View.VISIBLE);
          this.activity.dividerView.setVisibility(View.VISIBLE);
          // The friends item comes before the profit item. Whenever at least one item exists, the
          // switcher is registered with the shared SwitcherAutoPlayer and playback starts.
          if(friendsItem != null && profitItem != null) {
             ServiceItem[] items = new ServiceItem[]{friendsItem, profitItem};
             this.activity.viewSwitcher.setData(items);
             SwitcherAutoPlayer.getInstance().register(this.activity.viewSwitcher);
             SwitcherAutoPlayer.getInstance().start();
          } else if(friendsItem == null && profitItem != null) {
             ServiceItem[] items = new ServiceItem[]{profitItem};
             this.activity.viewSwitcher.setData(items);
             SwitcherAutoPlayer.getInstance().register(this.activity.viewSwitcher);
             SwitcherAutoPlayer.getInstance().start();
          } else if(friendsItem != null && profitItem == null) {
             ServiceItem[] items = new ServiceItem[]{friendsItem};
             this.activity.viewSwitcher.setData(items);
             SwitcherAutoPlayer.getInstance().register(this.activity.viewSwitcher);
             SwitcherAutoPlayer.getInstance().start();
          } else {
             this.activity.dividerView.setVisibility(View.GONE);
             this.activity.viewSwitcher.setVisibility(View.GONE);
          }
       } catch (JSONException e) {
          e.printStackTrace();
          // Either a refresh or a load-more may be in progress, so both states are ended.
          this.activity.listLayout.finishLoadMore();
          this.activity.listLayout.setRefreshing(false);
          // With showLoadFailure and no products, the full-screen message replaces any toast.
          // Otherwise the toast text depends on whether this was a refresh or a load-more.
          if(this.showLoadFailure) {
             if(this.activity.products.isEmpty()) {
                this.activity.showLoadingMessageById(R.string.load_failed);
             } else if(this.refresh) {
                this.activity.showToastText(HttpClient.getRefreshErrorMessage(e));
             } else {
                this.activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
             }
          } else if(this.activity.products.isEmpty()) {
             this.activity.noProductLayout.setVisibility(View.VISIBLE);
          } else {
             this.activity.noProductLayout.setVisibility(View.GONE);
             if(this.refresh) {
                this.activity.showToastText(HttpClient.getRefreshErrorMessage(e));
             } else {
                this.activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
             }
          }
       }

    }

    @Override
    public void onFailure(RequestError error) {
       // Non-network errors toast the server message right away. Network errors get the refresh or
       // load-more toast only when products already exist; for example, a network failure with an
       // empty list and showLoadFailure shows load_failed and no toast.
       super.onFailure(error);
       this.activity.listLayout.finishLoadMore();
       this.activity.listLayout.setRefreshing(false);
       if(!error.isNetworkError()) {
          this.activity.showToastText(error.getMessage());
       }

       if(this.showLoadFailure) {
          if(this.activity.products.isEmpty()) {
             this.activity.showLoadingMessageById(R.string.load_failed);
          } else if(error.isNetworkError()) {
             if(this.refresh) {
                this.activity.showToastText(HttpClient.getRefreshErrorMessage(error));
             } else {
                this.activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
             }
          }
       } else if(this.activity.products.isEmpty()) {
          this.activity.noProductLayout.setVisibility(View.VISIBLE);
       } else {
          this.activity.noProductLayout.setVisibility(View.GONE);
          if(error.isNetworkError()) {
             if(this.refresh) {
                this.activity.showToastText(HttpClient.getRefreshErrorMessage(error));
             } else {
                this.activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
             }
          }
       }

    }
 }
