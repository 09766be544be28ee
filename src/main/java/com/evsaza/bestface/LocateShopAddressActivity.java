/*
 * Lets the user pick an address on a map and saves it either as a shop location or as the user's
 * card address. Intent extras supply the mode (type), shop number, addresses and coordinates.
 * Location fixes, keyword geocoding in onSearch and reverse geocoding then keep latitude,
 * longitude, shopAddress and the district, city and province fields current. Several flags
 * coordinate these callbacks: firstLocate, isSearchGeocode and isFirstReverse decide when a result
 * may rewrite the search text, suppressTextChange lets afterTextChanged skip edits the code makes
 * itself, and locateFailed steers saving toward a confirmation dialog.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.view.CustomSearchView;

import org.json.JSONException;
import org.json.JSONObject;

public class LocateShopAddressActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, LocationManager2.LocationListener, CustomSearchView.SearchListener {

	private CustomSearchView searchView3;
	private ImageView locateButton;
	private MapView mapView;
	private BaiduMap baiduMap;
	// 搜索的进行地理编码
	GeoCoder geoCoder = null;
	private String shopNo;
	/**
	 * City that scopes keyword geocoding; onSearch does nothing until a location fix or a reverse
	 * result has set it.
	 */
	private String searchCity = null;
	
	private boolean firstLocate = true;
	
	private String shopAddress;
	/**
	 * Address offered by the confirmation dialog when the search text is empty or the last lookup
	 * failed.
	 */
	private String userCurrentAddress = "";
	String businessCircle;
	String district;
	private String province;
	private String city;

	double latitude;
	double longitude;

	/**
	 * False only between a keyword search and the reverse result it leads to, so that in type 2
	 * the result does not overwrite the typed text.
	 */
	private boolean isSearchGeocode =true;
	private boolean isFirstReverse = true;

	/**
	 * Set when a keyword geocode fails or the search text is cleared; a successful reverse result
	 * or a non-empty edit clears it.
	 */
	boolean locateFailed = false;

	/**
	 * Mode from the intent, 0 if absent. Type 1 saves to the shop endpoint and has its text
	 * refilled by every reverse result. Type 2 follows the flow guarded by isFirstReverse and
	 * isSearchGeocode. Any other value saves like type 2, but reverse results never rewrite its
	 * text.
	 */
	int type;
	
	/**
	 * Set to false just before each programmatic setText, so the next afterTextChanged sees that
	 * change as the code's own and only re-arms the flag.
	 */
	boolean suppressTextChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setTitleText("店铺地址");
		setContentView(R.layout.page_locate_address);
		readIntentExtras();
		initViews();
		setRightTitleTextById(R.string.save);
		setRightTitleListener(this);
		
		// A stored address fills the text; outside type 2 the stored coordinates are also reverse
		// geocoded to refill district, city and province.
		if(!TextUtils.isEmpty(shopAddress)){
			suppressTextChange = false;
			userCurrentAddress = shopAddress;
			searchView3.getSearchEditView().setText(shopAddress);
			if(type!=2){
				LatLng ptCenter = new LatLng(latitude, longitude);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
			}
		}
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if(extras == null){
			return;
		}
		type = extras.getInt("type");
		shopNo = extras.getString("shop_no");
		userCurrentAddress = extras.getString("user_current_address");
		shopAddress = extras.getString("shop_address");
		latitude = extras.getDouble("address_latitude");
		longitude = extras.getDouble("address_longitude");
		// A NaN double prints as "NaN", so NaN coordinates become 0; missing extras already read
		// as 0.
		if("NaN".equals(latitude+""))
			latitude = 0;
		if("NaN".equals(longitude+""))
			longitude = 0;
	}

	private void initViews() {
		searchView3 = (CustomSearchView) findViewById(R.id.searchView);
		searchView3.setOnSearchEventListener(this);
		searchView3.setSearchEditHint("请输入详细的地址信息");
		locateButton = (ImageView) findViewById(R.id.imgLocate);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
		LocationManager2.getInstance().requestLocation(this);
		// 地图移动监听事件
		baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
		baiduMap.setOnMapTouchListener(new MapTouchListener(this));
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		locateButton.setOnClickListener(this);
	}

	@Override
	public void onSearch(String keyword) {
		
		// Needs both a city, known only after a fix or a reverse result, and a keyword; otherwise
		// the search is ignored.
		if(TextUtils.isEmpty(searchCity) || TextUtils.isEmpty(keyword)) {
			return;
		}
		// Marks the coming reverse result as caused by this search, so in type 2
		// onGetReverseGeoCodeResult keeps the typed text.
		isSearchGeocode =false;
		GeoCodeOption option = new GeoCodeOption().city(searchCity).address(keyword);
		geoCoder.geocode(option);
		AppUtils.hideSoftInput(this);
	}
	
	@Override
	protected void onResume() {
		// 在activity执行onResume时必须调用mMapView. onResume ()
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时必须调用mMapView. onPause ()
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates and the geocoder are released before the map view, and the map teardown
		// is wrapped so an exception there cannot skip super.onDestroy().
		LocationManager2.getInstance().stop();
		geoCoder.destroy();
		try {
			// 在activity执行onDestroy时必须调用mMapView.onDestroy()
			mapView.onDestroy();
		} catch (Exception e) {
			System.out.print("百度地图内部异常："+e.toString());
		}
		super.onDestroy();
	}

	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure the search flag is reset so later reverse results may set the text again, and
		// locateFailed routes saving to the confirmation dialog.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_SHORT)
					.show();
			isSearchGeocode =true;
			locateFailed = true;
			return;
		}
		if (baiduMap != null) {
			// A found address does not fill the fields directly: the map is recentered and a
			// reverse geocode at that point fills the address parts.
			userCurrentAddress = shopAddress;
			baiduMap.clear();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			// A coordinate of exactly 0 counts as missing and the previous value is kept; the same
			// rule holds for every fix and result below.
			latitude = result.getLocation().latitude == 0 ? latitude
					: result.getLocation().latitude;
			longitude = result.getLocation().longitude == 0 ? longitude
					: result.getLocation().longitude;
			LatLng ptCenter = new LatLng(latitude, longitude);
			// 反Geo搜索
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		
		// Clearing the failure lets saving go through saveShopLocation again whenever the search
		// text is non-empty.
		locateFailed = false;
		
		if (baiduMap != null) {
			try {
				baiduMap.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			// An empty address in the result keeps the previous shopAddress.
			shopAddress = TextUtils.isEmpty(result.getAddress()) ? shopAddress
					: result.getAddress();
			businessCircle = result.getBusinessCircle();

			if (result.getAddressDetail() != null) {
				searchCity = result.getAddressDetail().city;
				district = result.getAddressDetail().district;
				province = result.getAddressDetail().province;
				city = result.getAddressDetail().city;
			}

			if (result.getLocation() != null) {
				latitude = result.getLocation().latitude == 0 ? latitude
						: result.getLocation().latitude;
				longitude = result.getLocation().longitude == 0 ? longitude
						: result.getLocation().longitude;
			}

			if (!TextUtils.isEmpty(shopAddress)) {
				
				if(type == 1){
					suppressTextChange = false;
					userCurrentAddress = shopAddress;
					searchView3.getSearchEditView().setText(shopAddress);
				}else if(type == 2){
					
					// Type 2 example: the first fix geocodes the stored address, and that reverse
					// result arrives here with isFirstReverse true, so it only updates fields.
					// After a keyword search isSearchGeocode is false, so the next result re-arms
					// it and returns, leaving the typed text. Later results replace the text with
					// the resolved address.
					if(isFirstReverse){
						isFirstReverse = false;
						return;
					}
					userCurrentAddress = shopAddress;
					if (!isSearchGeocode ) {
						isSearchGeocode =true;
						return;
					}else{
						suppressTextChange = false;
						searchView3.getSearchEditView().setText(shopAddress);
					}
				}
				
				
			}
		}
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		
		if (location == null || mapView == null) {
			return;
		}
		if (firstLocate) {
			
			// First fix with no stored address: the fix supplies the coordinates and address
			// parts, and the text is set only if the intent gave no current address.
			if(TextUtils.isEmpty(shopAddress)){
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				latitude = location.getLatitude() == 0 ? latitude : location
						.getLatitude();
				longitude = location.getLongitude() == 0 ? longitude : location
						.getLongitude();
				district = location.getDistrict();
				shopAddress = location.getAddrStr();
				searchCity = location.getCity();
				province = location.getProvince();
				city = location.getCity();
				suppressTextChange = false;
				if(TextUtils.isEmpty(userCurrentAddress)){
					searchView3.getSearchEditView().setText(shopAddress);
				}
				userCurrentAddress = shopAddress;
			}else if(type == 2){
	
		        // Type 2 with a stored address geocodes that address in the fix's city, and
		        // isSearchGeocode stays true, so the result path ends at the isFirstReverse check.
		        if (!TextUtils.isEmpty(location.getCity()) && !TextUtils.isEmpty(shopAddress)) {
		            searchCity = location.getCity();
		            GeoCodeOption option = new GeoCodeOption().city(location.getCity()).address(shopAddress);
		            geoCoder.geocode(option);
		            AppUtils.hideSoftInput(this);
		        }
		       
		        if(!TextUtils.isEmpty(location.getAddrStr()))
					userCurrentAddress = location.getAddrStr();
			}
			
			// With a stored address outside type 2, the first fix changes only this flag, and the
			// map below centers on the intent coordinates.
			firstLocate = false;
		} else {
			// Later fixes, such as those requested by the locate button, overwrite the coordinates
			// and every address part but leave the search text alone.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			latitude = location.getLatitude() == 0 ? latitude : location
					.getLatitude();
			longitude = location.getLongitude() == 0 ? longitude : location
					.getLongitude();
			district = location.getDistrict();
			shopAddress = location.getAddrStr();
			province = location.getProvince();
			city = location.getCity();
			userCurrentAddress = shopAddress;
			searchCity = location.getCity();
		}

		MapStatusUpdate update = MapStatusUpdateFactory
				.newLatLng(new LatLng(latitude, longitude));
		baiduMap.animateMapStatus(update);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		
		if (id == locateButton.getId()) {
			LocationManager2.getInstance().requestLocation(this);
		}else if(id == R.id.right_title_text_btn){
			// No district and no recorded failure means no position has been resolved since the
			// last edit, so saving is refused with a hint.
			if(TextUtils.isEmpty(district)&&!locateFailed){
				Toast.makeText(context, "请点击搜索按钮或左下角定位按钮，确定位置之后再保存",Toast.LENGTH_LONG).show();
				return;
			}
			
			// An empty search text or a failed lookup falls back to confirming the current address
			// instead of saving the text.
			if(TextUtils.isEmpty(searchView3.getSearchContentStr())||locateFailed){
				confirmUseLocation(userCurrentAddress);
				return;
			}
			saveShopLocation(searchView3.getSearchEditView().getText().toString().trim());
		}

	}
	
	
	private void saveShopLocation(String address){
		JSONObject params = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/shop/editShopLocation.json");
		try {
			// Type 1 posts the shop location with all address parts; any other type posts the user
			// update with a card holding only the address and coordinates.
			if(type == 1){
				params.put("shopNo",shopNo);
				params.put("lat", latitude);
				params.put("lng", longitude);
				params.put("address", address);
				params.put("businessCircle", businessCircle);
				params.put("area", district);
				params.put("city", city);
				params.put("province", province);
			}else{
				url = ServerConfig.toApiUrl("/ass/user/update.json");
				JSONObject card = new JSONObject();
				card.put("addressDetail", address);
				card.put("longitude", longitude);
				card.put("latitude", latitude);
				
				params.put("card", card);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building params threw, the request is still sent with whatever had been put before
		// the exception.
		HttpClient.request(url, params,
				new SaveShopAddressCallback(this, this, address), true, true, true);
	}
	
	
	void confirmUseLocation(String address){
		// An empty address shows a network hint in place of the dialog; otherwise
		// ShopAddressDialogListener gets this activity and the address.
		if(TextUtils.isEmpty(address)){
			Toast.makeText(this, "你的手机网络不太顺畅", Toast.LENGTH_LONG).show();
			return;
		}
		
		DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(context);
		dialogBuilder.setContent("是否使用当前位置："+ address
				+ "？").setLeftText("取消").setRightText("使用")
				.setListener(new ShopAddressDialogListener(this, address)).build().show();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: onCreate sets the flag to false before setText, so this call only sets it back
		// to true. A later user edit clears district and sets locateFailed to whether the text is
		// now empty, so saving first needs a new search or locate.
		if(!suppressTextChange){
			suppressTextChange = true;
			return ;
		}
		district = null;
		locateFailed = !TextUtils.isEmpty(searchView3.getSearchContentStr())?false:true;
	}



}
