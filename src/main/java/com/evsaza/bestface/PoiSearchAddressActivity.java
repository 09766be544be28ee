/*
 * Searches places by keyword within the city taken from the latest location fix, and returns the
 * chosen place's address and coordinates. A LocationManager2 listener records the city; onSearch
 * issues a city search of at most 20 results per page; onGetPoiResult fills the list after
 * dropping places without coordinates. The searching flag blocks a new search until a result
 * arrives. onDestroy stops the location manager and destroys the search object.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LocationManager2;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAddressActivity extends BaseSearchActivity implements
		OnGetPoiSearchResultListener, LocationManager2.LocationListener {

	private PoiSearch poiSearch = null;
	/**
	 * One option object is reused; each search overwrites its city, keyword and page size.
	 */
	private PoiCitySearchOption citySearchOption = new PoiCitySearchOption();

	/**
	 * Stays null or empty until a location fix arrives, and while it does onSearch sends nothing.
	 */
	private String city;

	private ListView resultList;
	private AddressAdapter resultAdapter;
	private TextView emptyTip;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	/**
	 * Set when a search is sent and cleared on any result, so repeated search actions cannot stack
	 * requests.
	 */
	boolean searching;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText((CharSequence) "选择地址");
		setContentView(R.layout.page_poisearch_address_person);
		setSearchHint("搜索地点");
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		initViews();
	}

	private void initViews() {
		resultList = (ListView) findViewById(R.id.listView);
		resultAdapter = new AddressAdapter();

		resultList.setAdapter(resultAdapter);
		emptyTip = (TextView) findViewById(R.id.textEmptyTip);
		resultList.setOnTouchListener(new PoiSearchTouchListener(this));

		// Registers for location updates; onDestroy stops the location manager.
		LocationManager2.getInstance().addListener(this);
	}

	private void updateEmptyTip() {
		emptyTip.setVisibility(poiList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
	}

	public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressHolder holder = null;
			if (convertView == null) {
				holder = new AddressHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_address_poisarch, parent, false);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.textAddressName);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.textAddress);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.dividerLast = convertView.findViewById(R.id.dividerLast);
				convertView.setTag(holder);
			} else {
				holder = (AddressHolder) convertView.getTag();
			}
			PoiInfo address = poiList.get(position);
			holder.nameText.setText(address.name);
			holder.addressText.setText(address.address);
			// Only the last row uses the dividerLast style.
			if (position != getCount() - 1) {
				holder.dividerLast.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.dividerLast.setVisibility(View.VISIBLE);
			}
			// The PoiInfo is stored under the divider1 key so the default tag stays free for the
			// holder.
			convertView.setTag(R.id.divider1, address);
			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Returns the address, latitude and longitude; removeEmptyLocations ensures location
			// is non-null for every listed place.
			PoiInfo address = (PoiInfo) v.getTag(R.id.divider1);
			Intent i = new Intent();
			i.putExtra("extra_address", address.address);
			i.putExtra("extra_latitude", address.location.latitude);
			i.putExtra("extra_longitude", address.location.longitude);
			setResult(RESULT_OK, i);
			finish();
		}

		private class AddressHolder {
			TextView nameText;
			TextView addressText;
			View divider;
			View dividerLast;
		}
	}

	/**
	 * The flag and loading indicator are reset before the result is checked, so a failed search
	 * also allows a new one. Error codes other than those handled here leave the list empty.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		searching = false;
		hideLoading();
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showEmptySearchResult();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The result list replaces poiList before rows without coordinates are filtered out.
			poiList = result.getAllPoi();
			removeEmptyLocations(); // 去掉无经纬度的地点
			resultAdapter.notifyDataSetChanged();
			updateEmptyTip();
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 检索词有歧义
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city + ",";
			}
			strInfo += "找到结果";
			showLoadingWithTextFlag(strInfo, true);
		}
	}

	/**
	 * Places to drop are collected first and removed afterwards, because removing entries while
	 * iterating the same list would throw ConcurrentModificationException.
	 */
	private void removeEmptyLocations() {
		if (poiList != null) {
			List<PoiInfo> emptyPoiList = new ArrayList<PoiInfo>();
			for (PoiInfo poiInfo : poiList) {
				if (poiInfo == null || poiInfo.location == null) {
					emptyPoiList.add(poiInfo);
				}
			}
			poiList.removeAll(emptyPoiList);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// A null city becomes "" so onSearch's emptiness check treats it as unknown.
		if (location != null) {
			city = location.getCity();
			if (city == null) {
				city = "";
			}
		}
	}

	/**
	 * super.onSearch runs first and the keyword comes from getSearchText(). Empty text shows a
	 * toast. With a known city, the keyboard is hidden even when a search is already in flight.
	 */
	@Override
	public void onSearch(String searchText) {
		super.onSearch(searchText);
		if (TextUtils.isEmpty(getSearchText())) {
			showToastText("请输入要查询的地点");
		} else if (!TextUtils.isEmpty(city)) {
			// 每页最多20条数据
			if (!searching) {
				citySearchOption.city(city).keyword(getSearchText())
						.pageCapacity(20);
				poiSearch.searchInCity(citySearchOption);

				showLoading();
				// Old results are cleared on screen before the new ones arrive.
				poiList.clear();
				resultAdapter.notifyDataSetChanged();
				searching = true;
			}
			AppUtils.hideSoftInput(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationManager2.getInstance().stop();
		poiSearch.destroy();
	}

}
