/*
 * Loads the discover screen's data for the selected city, each kind from its own server request,
 * and each kind can also be restored from InterfaceCacheData through loadCache. Each fetch method
 * builds a JSON body, cancels any running request of the same kind and passes a callback. Each
 * callback caches the response on a background thread and calls the matching parse method, which
 * fills the lists and pushes them to the DiscoverView. No fetch runs until setCity has stored a
 * city. The shops list is shared: parseConsumerShops puts one top shop at its head, and
 * NearByShopCallback clears the list, re-adds that shop and lets parseNearByShops append the
 * nearby ones.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.ServiceItem;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.a.GeoPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundDataLoader {

	DiscoverView view;

	/**
	 * One handle per request kind, kept so that a new fetch or cancelRequests can cancel a request
	 * still in flight.
	 */
	private Request<?> foundTask;
	private Request<?> consumerShopTask;
	private Request<?> nearByShopTask;
	private Request<?> shopCategoryTask;

	private CityLocation city;
	private GeoPoint location;
	/**
	 * locationPending and autoLocate each let notifyLocation show a location from another city
	 * only while the flag is set; setCity and notifyLocation clear them.
	 */
	private boolean locationPending = true;
	private boolean autoLocate = true;

	/**
	 * Shop list shared with NearByShopCallback, which clears and rebuilds it; a top shop, when
	 * present, is at index 0.
	 */
	ArrayList<ShopInfo2> shops = new ArrayList<ShopInfo2>();
	private ArrayList<BannerItem> spotImages = new ArrayList<BannerItem>();

	private ArrayList<ServiceItem> newsItems = new ArrayList<ServiceItem>();
	private ArrayList<ServiceItem> investmentNews = new ArrayList<ServiceItem>();
	private ArrayList<BannerItem> spotList = new ArrayList<BannerItem>();

	/**
	 * Top shop from the last consumer shop response; topShopAdded tells NearByShopCallback whether
	 * to put it back after clearing shops.
	 */
	ShopInfo2 topShop;
	boolean topShopAdded;
	/**
	 * At least two and at most three decimals: 12.345 stays 12.345, and 5 becomes 5.00.
	 */
	private DecimalFormat profitFormat = new DecimalFormat("0.00#");

	public FoundDataLoader(DiscoverView view) {
		this.view = view;
	}

	/**
	 * Restores the four cached responses in this order: found info, consumer shops, nearby shops,
	 * categories. Empty entries are skipped. A JSONException from any of them stops the rest and
	 * makes the result false.
	 */
	public boolean loadCache() {
		boolean success = true;
		try {
			String foundData = InterfaceCacheData.getFoundInfo(LPApplicationLike.getUserName());
			String consumerShopData = InterfaceCacheData.getConsumerShopData(LPApplicationLike.getUserName());
			String nearByShopData = InterfaceCacheData.getNearByShopData(LPApplicationLike.getUserName());
			String categoryData = InterfaceCacheData.getShopCategoryData(LPApplicationLike.getUserName());
			if (!TextUtils.isEmpty(foundData)) {
				JSONObject json = new JSONObject(foundData);
				parseFound(json);
			}
			if (!TextUtils.isEmpty(consumerShopData)) {
				JSONObject json = new JSONObject(consumerShopData);
				parseConsumerShops(json);
			}
			if (!TextUtils.isEmpty(nearByShopData)) {
				JSONObject json = new JSONObject(nearByShopData);
				parseNearByShops(json);
			}
			if (!TextUtils.isEmpty(categoryData)) {
				JSONObject json = new JSONObject(categoryData);
				parseShopCategories(json);
			}
		} catch (JSONException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	/**
	 * Does nothing until a city, a location and the location's city code are all known.
	 */
	public void notifyLocation() {
		if (city == null || location == null || location.getCityCode() == null) {
			return;
		}
		boolean locationNotified = false;
		// When the city's policy is not HANDLE, the location lies outside the selected city and
		// locationPending is still set, the view is shown the location once.
		if (city.getPolicy() != CityLocation.Policy.HANDLE
				&& !city.matchesSelected(location) && locationPending) {
			view.showLocation(location);
			locationNotified = true;
			locationPending = false;
		}
		// If the first branch did not fire and autoLocate is still set, a location outside the
		// selected city is shown even under HANDLE, and both flags are cleared so it is not shown
		// again.
		if (!locationNotified && autoLocate && !city.matchesSelected(location)) {
			view.showLocation(location);
			locationPending = false;
			autoLocate = false;
		}
	}

	/**
	 * Stores the city when none is set yet or when it differs from the current one, and returns
	 * whether it changed; a null city changes nothing and returns false. Example: the first call
	 * stores the city, clears locationPending and returns true, and a second call with the same
	 * city returns false.
	 */
	public boolean setCity(CityLocation city, boolean locate) {
		boolean cityChanged = false;
		if (city != null) {
			if (this.city != null && !this.city.isSameCity(city)) {
				this.city = city;
				cityChanged = true;
			}
			if (this.city == null) {
				this.city = city;
				locationPending = false;
				cityChanged = true;
			}
			// locate true turns off the automatic location prompt in notifyLocation.
			if (locate) {
				autoLocate = false;
			}
			// The view gets the city name only when the city changed.
			if (cityChanged) {
				view.showError(this.city.getCity());
			}
		}
		return cityChanged;
	}

	/**
	 * Returns the live list, which NearByShopCallback clears on each nearby response.
	 */
	public ArrayList<ShopInfo2> getShops() {
		return shops;
	}

	public ArrayList<BannerItem> getSpotImages() {
		return spotImages;
	}

	public ArrayList<BannerItem> getSpotList() {
		return spotList;
	}

	/**
	 * Requests the found info for the selected city's code; FoundInfoCallback caches and parses
	 * the reply.
	 */
	public void fetchFound(Context context) {
		if (city == null) return;
		
		if (foundTask != null && !foundTask.isCanceled()) {
			foundTask.cancel();
		}
		String url = ServerConfig.toApiUrl("/found/info/newFound.htm");
		JSONObject json = new JSONObject();
		try {
			// A JSONException here is only logged, and the request still goes out with the body
			// built so far.
			json.put("city", city.getCityCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		foundTask = HttpClient.request(url, json, new FoundInfoCallback(this, context), true, false, true);
	}

	/**
	 * Each section replaces its list only when the section is present in json; absent sections
	 * keep their earlier values. The view gets all four lists at the end.
	 */
	void parseFound(JSONObject json) {
		JSONArray spotImgVos = json.optJSONArray("spotImgVos");
		if (spotImgVos != null) {
			spotImages.clear();
			for (int i = 0; i < spotImgVos.length(); i++) {
				JSONObject vo = spotImgVos.optJSONObject(i);
				if (vo != null) {
					String pic = vo.optString("img");
					String url = vo.optString("url");
					BannerItem item = new BannerItem(pic, url);
					spotImages.add(item);
				}
			}
		}
		// The newsVo entry, when present, resets newsItems and goes first; todayNews entries below
		// are appended after it.
		JSONObject newsVo = json.optJSONObject("newsVo");
		if (newsVo != null) {
			newsItems.clear();
			String content = newsVo.optString("name");
			String url = newsVo.optString("link");
			ServiceItem item = new ServiceItem(-1, content, -1, url);
			newsItems.add(item);
		}
		// Same for investmentNews: the profit line goes first and slcoinNews entries follow it.
		JSONObject profitVo = json.optJSONObject("profitVo");
		if (profitVo != null) {
			investmentNews.clear();
			double profit = profitVo.optDouble("yesterdayProfit");
			int beat = profitVo.optInt("beatPercent");
			String content = formatProfit(profit, beat);
			String url = profitVo.optString("investmentIndexUrl");
			ServiceItem item = new ServiceItem(-1, content, -1, url);
			investmentNews.add(item);
		}
		JSONObject spotNews = json.optJSONObject("spotNews");
		if (spotNews != null) {
			JSONArray todayNews = spotNews.optJSONArray("todayNews");
			if (todayNews != null) {
				for (int i = 0; i < todayNews.length(); i++) {
					JSONObject vo = todayNews.optJSONObject(i);
					if (vo != null) {
						String content = vo.optString("title");
						String url = vo.optString("url");
						ServiceItem item = new ServiceItem(-1, content, -1, url);
						newsItems.add(item);
					}
				}
			}
			JSONArray slcoinNews = spotNews.optJSONArray("slcoinNews");
			if (slcoinNews != null) {
				for (int i = 0; i < slcoinNews.length(); i++) {
					JSONObject vo = slcoinNews.optJSONObject(i);
					if (vo != null) {
						String content = vo.optString("title");
						String url = vo.optString("url");
						ServiceItem item = new ServiceItem(-1, content, -1, url);
						investmentNews.add(item);
					}
				}
			}
		}
		JSONArray spotVos = json.optJSONArray("spotVos");
		if (spotVos != null) {
			spotList.clear();
			// At most the first two spotVos entries are read; a null entry among them still uses
			// up one of the two places.
			for (int i = 0, n = 2; i < spotVos.length() && i < n; i++) {
				JSONObject vo = spotVos.optJSONObject(i);
				if (vo != null) {
					String pic = vo.optString("img");
					String url = vo.optString("url");
					BannerItem item = new BannerItem(pic, url);
					spotList.add(item);
				}
			}
		}
		view.showData(spotImages, newsItems, investmentNews, spotList);
	}

	/**
	 * Divides profit by 100 and fills the text_found_profit string with it and the beat
	 * percentage: profit 1234 and beat 80 give "12.34" and "80%".
	 */
	private String formatProfit(double profit, int beat) {
		return String.format(view.getContext().getResources().getString(R.string.text_found_profit),
				profitFormat.format(profit / 100), beat + "%");
	}

	/**
	 * Requests the consumer shop list for the selected city, filtered by sell code and child sell
	 * code; isCanDeliver is sent under "key".
	 */
	public void fetchConsumerShops(Context context, String sellCode, String childSellCode, boolean isCanDeliver) {
		if (city == null) return;
		
		if (consumerShopTask != null && !consumerShopTask.isCanceled()) {
			consumerShopTask.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/shop/consumerShopsList.json");
		JSONObject json = new JSONObject();
		try {
			// Coordinates are sent only when the location lies in the selected city.
			if (location != null && city.matchesSelected(location)) {
				json.put("latitude", location.getLatitude());
				json.put("longitude", location.getLongitude());
			}
			json.put("cityCode", city.getCityCode());
			// A sellCode of -1 and a childSellCode of -2 are sent as empty strings, the same as
			// null.
			if (sellCode == null || sellCode.equals("-1")) {
				sellCode = "";
			}
			json.put("sellCode", sellCode);
			if (childSellCode == null || childSellCode.equals("-2")) {
				childSellCode = "";
			}
			json.put("childSellCode", childSellCode);
			json.put("key", isCanDeliver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reset before the request so that a nearby response arriving first does not re-add an
		// older top shop.
		topShopAdded = false;
		consumerShopTask = HttpClient.request(url, json, new ConsumerShopCallback(this, context), true, false, true);
	}

	/**
	 * Takes the top shop from "datas", inserts it at the head of shops and passes totalSize to the
	 * view's tab; a missing totalSize gives 0.
	 */
	void parseConsumerShops(JSONObject json) {
		try {
			int totalSize = json.optInt("totalSize");
			JSONArray shopAds = json.optJSONArray("datas");
			if (shopAds != null) {
				// Only the first valid entry is taken as the top shop
				for (int i = 0; i < shopAds.length(); i++) {
					// Only index 0 is examined; if that entry is not an object, no top shop is
					// taken.
					if (i >= 1) break;
					JSONObject shopJson = shopAds.optJSONObject(i);
					if (shopJson != null) {
						topShop = ShopInfo2.fromJson(shopJson, location);
						shops.add(0, topShop);
						topShopAdded = true;
						break;
					}
				}
			}
			view.showTab(totalSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same body as fetchConsumerShops, without the delivery flag and with a page size
	 * of 20.
	 */
	public void fetchNearByShops(Context context, String sellCode, String childSellCode) {
		if (city == null) return;
		
		if (nearByShopTask != null && !nearByShopTask.isCanceled()) {
			nearByShopTask.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/shop/findCategoryShopsInNear.json");
		JSONObject json = new JSONObject();
		try {
			if (location != null && city.matchesSelected(location)) {
				json.put("latitude", location.getLatitude());
				json.put("longitude", location.getLongitude());
			}
			json.put("cityCode", city.getCityCode());
			if (sellCode == null || sellCode.equals("-1")) {
				sellCode = "";
			}
			json.put("sellCode", sellCode);
			if (childSellCode == null || childSellCode.equals("-2")) {
				childSellCode = "";
			}
			json.put("childSellCode", childSellCode);
			json.put("pageSize", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nearByShopTask = HttpClient.request(url, json, new NearByShopCallback(this, context), true, false, true);
	}

	/**
	 * Appends each object entry of "datas" after whatever shops already holds, then calls the
	 * view's showEmpty.
	 */
	final void parseNearByShops(JSONObject json) {
		try {
			JSONArray shopAds = json.optJSONArray("datas");
			if (shopAds != null) {
				for (int i = 0; i < shopAds.length(); i++) {
					JSONObject shopJson = shopAds.optJSONObject(i);
					if (shopJson != null) {
						ShopInfo2 shop = ShopInfo2.fromJson(shopJson, location);
						shops.add(shop);
					}
				}
			}
			view.showEmpty();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests sell code statistics with an empty body; a selected city is required but not sent.
	 */
	public void fetchShopCategories(Context context) {
		if (city == null) return;
		if (shopCategoryTask != null && !shopCategoryTask.isCanceled()) {
			shopCategoryTask.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/shop/statisticsShopsSellCode.json");
		JSONObject json = new JSONObject();
		shopCategoryTask = HttpClient.request(url, json, new ShopCategoryCallback(this, context), true, false, true);
	}

	/**
	 * An absent or empty "data" array sets the view's loading state to true, and any entries set
	 * it to false; the entries themselves are not read.
	 */
	final void parseShopCategories(JSONObject json) {
		JSONArray categories = json.optJSONArray("data");
		if (categories == null || categories.length() <= 0) {
			view.setLoading(true);
		} else {
			view.setLoading(false);
		}
	}

	/**
	 * Cancels each request handle that is set and not yet cancelled.
	 */
	public void cancelRequests() {
		if (foundTask != null && !foundTask.isCanceled()) {
			foundTask.cancel();
		}
		if (consumerShopTask != null && !consumerShopTask.isCanceled()) {
			consumerShopTask.cancel();
		}
		if (nearByShopTask != null && !nearByShopTask.isCanceled()) {
			nearByShopTask.cancel();
		}
		if (shopCategoryTask != null && !shopCategoryTask.isCanceled()) {
			shopCategoryTask.cancel();
		}
	}

	public GeoPoint getLocation() {
		return location;
	}

	public CityLocation getCity() {
		return city;
	}

}
