/*
 * Opens FinanceProductDetailActivity for one listed product, passing in the bundle the values the
 * list already holds.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.model.Goods;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 列表项目点击监听器
 */
class ProductItemClickListener implements View.OnClickListener {

  final FinanceCashedOrSoldOutActivity.ProductAdapter adapter;
  final Goods product;

  ProductItemClickListener(FinanceCashedOrSoldOutActivity.ProductAdapter adapter, Goods product) {
      this.adapter = adapter;
      this.product = product;
  }

  @Override
  public void onClick(View v) {
          Bundle bundle = new Bundle();
          // The getters return what CashedOrSoldOutListCallback stored: getPrice holds rate,
          // getMarketPrice the rate scaled by availableRate, getStock dayLine, getCoverUrl
          // minAmountStr and getCount showCount.
          bundle.putLong("productId", product.getGoodsId());
          bundle.putDouble("yearsProfitPercent", product.getPrice());     //历史利润率
          bundle.putDouble("facevalueProfitPercent", product.getMarketPrice());
          bundle.putString("productName", product.getGoodsName());        //产品名
          bundle.putInt("limitDays", product.getStock());                 //产品期限
          bundle.putString("startMoney", product.getCoverUrl());          //起投金额
          bundle.putInt("purchaseNumber", product.getCount());            //已购人数
          // isRecommended carries the moneyStatus check from the list response, true when it was 1
          // or missing.
          bundle.putBoolean("isShowRaiseMoney", product.isRecommended());  //是否显示款项
          ActivityLauncher.start(v.getContext(), FinanceProductDetailActivity.class, bundle);
  }
}
