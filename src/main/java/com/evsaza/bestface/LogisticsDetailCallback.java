package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.BannerItem;
import com.evsaza.bestface.model.LinkInfo;
import com.evsaza.bestface.model.LoginCredential;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流详情（getLogisticsDetailData）的回调。data 中 expressCode / expressName / waybillNo 为承运信息，
 * orderItemList 为商品（goodName、quantity、price（分）、skuPicturePath、skuPropertiesName），
 * traceList 为物流轨迹（time、context），最新的一条在前。
 */
class LogisticsDetailCallback extends ApiCallback {

	final LogisticsDetailActivity activity;

	LogisticsDetailCallback(LogisticsDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject data = result.optJSONObject("data");
		if (data == null) {
			data = new JSONObject();
		}
		LinkInfo info = new LinkInfo();
		info.setExpressCode(data.optString("expressCode"));
		info.setExpressName(data.optString("expressName"));
		info.setWaybillNo(data.optString("waybillNo"));

		// BannerItem slots: title the goods name, count the quantity, type the price in
		// hundredths, url the picture path, description the SKU properties.
		ArrayList<BannerItem> goods = new ArrayList<BannerItem>();
		JSONArray items = data.optJSONArray("orderItemList");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item == null) {
				continue;
			}
			BannerItem goodsItem = new BannerItem();
			goodsItem.setTitle(item.optString("goodName"));
			goodsItem.setCount(item.optInt("quantity"));
			goodsItem.setType(item.optInt("price"));
			goodsItem.setUrl(item.optString("skuPicturePath"));
			goodsItem.setDescription(item.optString("skuPropertiesName"));
			goods.add(goodsItem);
		}

		// LoginCredential slots: account the time, password the tracking text.
		ArrayList<LoginCredential> tracks = new ArrayList<LoginCredential>();
		JSONArray traces = data.optJSONArray("traceList");
		for (int i = 0; traces != null && i < traces.length(); i++) {
			JSONObject trace = traces.optJSONObject(i);
			if (trace == null) {
				continue;
			}
			LoginCredential track = new LoginCredential();
			track.setAccount(trace.optString("time"));
			track.setPassword(trace.optString("context"));
			tracks.add(track);
		}

		activity.logisticsInfo = info;
		activity.goodsList = goods;
		activity.trackList = tracks;
		activity.hideLoading();
		activity.showLogisticsDetail(info, goods, tracks);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showLoadingMessage(error.getMessage());
	}
}
