/*
 * Builds JSON request bodies for the goods endpoints (add, edit, shelve up or down, remove, and
 * edit initialization) and posts each one through HttpClient.request with the caller's
 * ApiCallback. Each static method resolves its path with ServerConfig.toApiUrl, fills one
 * JSONObject and sends it, so no state is carried between calls. Add and edit share a layout: a
 * nested "good" object, "shopTypeIds", SKU rows, and two image arrays built by the same per-image
 * serialization. A JSONException while building is only printed, and the request is still sent
 * with whatever fields were put before it failed.
 */
package com.evsaza.bestface.service;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail.GoodImage;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.GoodsDetail.ColorSizeSku;
import com.evsaza.bestface.model.GoodsDetail.SkuEntry;
import com.evsaza.bestface.model.GoodsDetail.SkuItem;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodApi {
	/**
	 * 添加商品
	 */
	public static void addGood(GoodsDetail detail, List<GoodImage> images, List<GoodImage> copyImages, boolean isMerge,
			ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/good/add.json");
		JSONObject parameter = new JSONObject();
		try {
			JSONObject good = new JSONObject();
			good.put("shopNo", detail.getShopNo());
			// isMerge true sends status 1 and false sends 3; editGood instead sends 3 only when
			// not merging and leaves status out otherwise.
			good.put("status", isMerge ? 1 : 3);
			good.put("name", detail.getGoodName());
			good.put("no", detail.getMainImage());
			good.put("inventory", detail.getInventory());
			good.put("marketPrice", detail.getMarketPrice());
			good.put("salesPrice", detail.getSalesPrice());
			good.put("goodContent", detail.getGoodContent());
			// 商品归属的部门
			good.put("departmentId", detail.getClassificationId());
			good.put("preferentialPolicy", detail.getPreferentialPolicy());
			good.put("deliveryTemplateId", detail.getDeliveryId());

			// 根据运费模板id判断
			good.put("logisticsMode", detail.getDeliveryId() == 0 ? 2 : 1);
			good.put("postFee", detail.getPostFee());
			// purchaseQuantity is filled from getDeliveryOptions, the same value editGood sends.
			good.put("purchaseQuantity", detail.getDeliveryOptions());
			parameter.put("good", good);

			parameter.put("shopTypeIds", detail.getGoodShopTypeIds());

			// 商品SKU
			JSONArray freeGoodSku = new JSONArray();
			ArrayList<SkuEntry> skuItems = detail.getSkuItems();
			// 商品的sku数量为0
			if (skuItems == null || skuItems.isEmpty()) {
				// With no SKU entries, a single row stands for the whole good: the default SKU id,
				// an empty attribute name, and the good's own sales price and inventory. This
				// means freeGoodSku always has at least one row.
				JSONObject skuItem = new JSONObject();
				skuItem.put("id", detail.getDefaultSkuId());
				skuItem.put("attributeName", "");
				skuItem.put("salesPrice", detail.getSalesPrice());
				skuItem.put("stock", detail.getInventory());
				freeGoodSku.put(skuItem);
				parameter.put("freeGoodSku", freeGoodSku);
			} else {
				for (SkuEntry se : skuItems) {
					// Every entry here must be a SkuItem; a ColorSizeSku entry would throw
					// ClassCastException.
					SkuItem item = (SkuItem) se;
					JSONObject skuItem = new JSONObject();
					// New rows always go out with an empty id, whereas editGood keeps stored ids.
					skuItem.put("id", "");
					skuItem.put("attributeName", item.skuProperties);
					skuItem.put("salesPrice", item.salesPrice);
					skuItem.put("stock", item.stock);
					freeGoodSku.put(skuItem);
				}
				parameter.put("freeGoodSku", freeGoodSku);
			}
			
			
			JSONArray goodImgs = new JSONArray();
			// Position is the list index from 0, so list order is the order sent. An id of 0
			// becomes "" and any other id becomes its decimal string; for example, id 57 at index
			// 2 gives id "57" and position 2.
			for (int i = 0; i < images.size(); i++) {
				GoodImage image = images.get(i);
				JSONObject goodImg = new JSONObject();
				goodImg.put("id", image.getId() == 0 ? "" : image.getId() + "");
				goodImg.put("url", ServerConfig.stripResourceRoot(image.getUrl()));
				goodImg.put("position", i);
				goodImgs.put(i, goodImg);
			}
			parameter.put("goodImgs", goodImgs);
			
			// Copy images use the same per-image form in their own array, and their positions
			// restart at 0.
			JSONArray goodCopyImgs = new JSONArray();
			for (int i = 0; i < copyImages.size(); i++) {
				GoodImage image = copyImages.get(i);
				JSONObject goodImg = new JSONObject();
				goodImg.put("id", image.getId() == 0 ? "" : image.getId() + "");
				goodImg.put("url", ServerConfig.stripResourceRoot(image.getUrl()));
				goodImg.put("position", i);
				goodCopyImgs.put(i, goodImg);
			}
			parameter.put("goodCopyImgs", goodCopyImgs);
		} catch (JSONException wildLog) {
			wildLog.printStackTrace();
		}

		HttpClient.request(url, parameter, callback, true, true, true);
	}
	
	/**
	 * 商品编辑
	 */
	public static void editGood(GoodsDetail detail, List<GoodImage> images, List<GoodImage> copyImages, boolean isMerge,
			ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/good/edit.json");
		JSONObject parameter = new JSONObject();
		try {
			JSONObject good = new JSONObject();
			good.put("goodId", detail.getGoodId());
			// 部门ID
			good.put("departmentId", detail.getClassificationId());
			// PC goods never send goodContent, so their content field is absent from the request.
			if (!detail.isPcGood()) {
				good.put("goodContent", detail.getGoodContent());
			}
			good.put("shopNo", detail.getShopNo());
			if (!isMerge) {
				good.put("status", 3);
			}
			//价格
			good.put("salesPrice", detail.getSalesPrice());
			good.put("marketPrice", detail.getMarketPrice());
			//名称
			good.put("name", detail.getGoodName());
			//倍数购买
			good.put("purchaseQuantity", detail.getDeliveryOptions());
			//主图
			good.put("no", detail.getMainImage());
			//库存
			good.put("inventory", detail.getInventory());
			//优惠政策
			good.put("preferentialPolicy", detail.getPreferentialPolicy());
			//配送模板Id
			good.put("deliveryTemplateId", detail.getDeliveryId());
			// Unlike addGood, logisticsMode here is taken as stored and is not derived from
			// deliveryTemplateId.
			good.put("logisticsMode", detail.getLogisticsMode());
			good.put("postFee", detail.getPostFee());
			parameter.put("good", good);

			parameter.put("shopTypeIds", detail.getGoodShopTypeIds());
			
			JSONArray goodImgs = new JSONArray();
			for (int i = 0; i < images.size(); i++) {
				GoodImage image = images.get(i);
				JSONObject goodImg = new JSONObject();
				goodImg.put("id", image.getId() == 0 ? "" : image.getId() + "");
				goodImg.put("url", ServerConfig.stripResourceRoot(image.getUrl()));
				goodImg.put("position", i);
				goodImgs.put(i, goodImg);
			}
			parameter.put("goodImgs", goodImgs);
			
			JSONArray goodCopyImgs = new JSONArray();
			for (int i = 0; i < copyImages.size(); i++) {
				GoodImage image = copyImages.get(i);
				JSONObject goodImg = new JSONObject();
				goodImg.put("id", image.getId() == 0 ? "" : image.getId() + "");
				goodImg.put("url", ServerConfig.stripResourceRoot(image.getUrl()));
				goodImg.put("position", i);
				goodCopyImgs.put(i, goodImg);
			}
			parameter.put("goodCopyImgs", goodCopyImgs);
			
			// skuMode 0 sends freeGoodSku rows as addGood does, but keeps existing ids. Any other
			// mode sends skuList built from ColorSizeSku entries.
			if (detail.getSkuMode() == 0) {
				// 商品SKU
				JSONArray freeGoodSku = new JSONArray();
				ArrayList<SkuEntry> skuItems = detail.getSkuItems();
				// 商品的sku数量为0
				if (skuItems == null || skuItems.isEmpty()) {
					JSONObject skuItem = new JSONObject();
					// A default SKU id of 0 goes out as an empty id; a nonzero one goes out as the
					// number.
					skuItem.put("id", detail.getDefaultSkuId() == 0 ? "" : detail.getDefaultSkuId());
					skuItem.put("attributeName", "");
					skuItem.put("salesPrice", detail.getSalesPrice());
					skuItem.put("stock", detail.getInventory());
					freeGoodSku.put(skuItem);
					parameter.put("freeGoodSku", freeGoodSku);
				} else {
					for (SkuEntry se : skuItems) {
						SkuItem item = (SkuItem) se;
						JSONObject skuItem = new JSONObject();
						// A null or 0 id goes out as "", the same as a new row in addGood.
						skuItem.put("id", (item.id == null || item.id == 0) ? "" : item.id);
						skuItem.put("attributeName", item.skuProperties);
						skuItem.put("salesPrice", item.salesPrice);
						skuItem.put("stock", item.stock);
						freeGoodSku.put(skuItem);
					}
					parameter.put("freeGoodSku", freeGoodSku);
				}
			} else {
	            JSONArray skuList = new JSONArray();
	            float minPrice = 0.0f;
	            // getSkuItems is iterated directly here, and every entry must be a ColorSizeSku.
	            for (SkuEntry se : detail.getSkuItems()) {
	                ColorSizeSku item = (ColorSizeSku) se;
	                JSONObject skuItem = new JSONObject();
	                // barCode and skuId both carry item.skuId.
	                skuItem.put("barCode", item.skuId);
	                skuItem.put("colorName", item.colorName);
	                skuItem.put("skuId", item.skuId);
	                skuItem.put("picturePath", item.picturePath);
	                skuItem.put("priceYuan", item.priceYuan);
	                skuItem.put("sizeName", item.sizeName);
	                skuItem.put("stock", item.stock);
	                skuList.put(skuItem);
	                minPrice = Math.min(item.getPrice(), minPrice);
	            }
	            parameter.put("skuList", skuList);
		    }
		} catch (JSONException wildLog) {
			wildLog.printStackTrace();
		}
		HttpClient.request(url, parameter, callback, true, true, true);
	}
	
	/**
	 * 上下架商品
	 */
	public static void setShelves(String[] goodIds, boolean up,
			ApiCallback callback) {
		// up picks the upShelves path and false picks downShelves; the body is identical for both.
		String url = ServerConfig.toApiUrl(up ? "/ass/good/upShelves.json" : "/ass/good/downShelves.json");
		JSONObject parameter = new JSONObject();
		try {
			JSONArray goodIdsJson = new JSONArray();
			// Ids are sent under "idsJson" in array order; an empty array sends an empty list.
			for (String string : goodIds) {
				goodIdsJson.put(string);
			}
			parameter.put("idsJson", goodIdsJson);
		} catch (JSONException wildLog) {
			wildLog.printStackTrace();
		}
		HttpClient.request(url, parameter, callback, true, true, true);
	}
	
	/**
	 * 删除商品
	 */
	public static void removeGood(String goodId, ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/good/remove.json");
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("goodId", goodId);
		} catch (JSONException wildLog) {
			wildLog.printStackTrace();
		}
		HttpClient.request(url, parameter, callback, true, true, true);
	}
	
	/**
	 * 商品编辑前初始化
	 */
	public static void initEdit(GoodsDetail goodDetail, ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/good/initedit.json");
		JSONObject parameter = new JSONObject();
		try {
			// shopNo and goodId sit at the top level of the body here, not inside a "good" object.
			parameter.put("shopNo", goodDetail.getShopNo());
			parameter.put("goodId", goodDetail.getGoodId());
		} catch (JSONException wildLog) {
			wildLog.printStackTrace();
		}
		HttpClient.request(url, parameter, callback, true, true, true);
	}
}
