/*
 * Lets the user pick a location to hand back to the calling screen. The screen has a map, header
 * rows for "don't show", the shop address and the previous choice, and a list of nearby POIs. The
 * caller's previous choice arrives through the extras written by start, and the shop address comes
 * from cached shop info; both can seed the selected* fields. Points are reverse geocoded from the
 * first location fix, from each map move that finishes without skipNextMapChange set, and from a
 * point returned by the search screen. Each reply rebuilds poiList while poiNeedsRefresh is true.
 * Taps on header or list rows overwrite the selected* fields, and the confirm button returns them
 * with the two flags.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @funciton 精确页面地点
 */
public class ContentLocationActivity extends BaseActivity implements
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
        LocationManager2.LocationListener {

    private ListView listView;
    private View addressLayout;

    /**
     * Rows drawn by AddressAdapter. Each reverse-geocode reply that arrives while poiNeedsRefresh
     * is true replaces the whole list and inserts a synthetic entry for the queried point at index
     * 0.
     */
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private AddressAdapter addressAdapter;

    /**
     * Index into poiList of the row drawn with the check mark. It is reset to 0 whenever a new
     * lookup starts, and the adapter ignores it while noSelection is true.
     */
    private int selectedIndex;// 当前选择的地址索引

    private MapView mapView;
    private BaiduMap baiduMap;

    // 移动图层到定位点
    private ImageView imgLocate;

    // 当前定位地址，经纬度
    private String currentAddress, currentName;
    /**
     * Last known point, taken from a location fix, a geocode result or a tapped row.
     * onActivityResult falls back to it when the search screen returns no coordinates.
     */
    private double currentLatitude, currentLongitude;

    // 前面页面保存的信息
    private double myLongitude;
    private double myLatitude;
    /**
     * These start as the caller's flags, are rewritten by header and row taps, and both go back in
     * the result.
     */
    private boolean isShowLocation;
    private boolean isCompanyAddress;
    private String myLocation;
    private String myAddress;

    // 商家地址
    private double shopLatitude;
    private double shopLongitude;
    private String shopAddress;

    private ImageView imageNotShow, imageCompany, imageSelect;
    private LinearLayout layoutCompany, layoutNotShow;
    private RelativeLayout layoutSelect;
    private TextView tvSelectName, tvSelectAddress, tvCompany;
    private View dividerSelect, dividerCommunity;
    /**
     * True only when cached shop info held a non-empty address; it decides whether the shop row is
     * shown.
     */
    private boolean hasShopAddress;

    // 最后确定要传给调用者的位置
    private String selectedName;
    /**
     * Only these four values and the two flags are returned. They hold the caller's values when
     * isShowLocation was passed; otherwise they stay null or 0.0 until something sets them.
     */
    private String selectedAddress;
    private double selectedLatitude;
    private double selectedLongitude;

    // 标志位：是否搜索了POI
    private boolean hasPickedPoi;

    // 是否需要刷新Poi列表
    private boolean poiNeedsRefresh = true;

    // 是否已发起过首次反地理编码
    private boolean geocodeRequested;

    private final int initialMode = 1;

    /**
     * Opens this screen for a result, packing the caller's current choice under the extra keys
     * that onCreate reads back, including the key spelled extra_is_commpany_address.
     */
    public static void start(Activity activity, int requestCode,
            double longitude, double latitude, boolean isShowLocation,
            boolean isCompanyAddress, String myLocation, String myAddress) {
        final Intent i = new Intent(activity, ContentLocationActivity.class);
        i.putExtra("extra_my_longitude", longitude);
        i.putExtra("extra_my_latitude", latitude);
        i.putExtra("extra_is_show_location", isShowLocation);
        i.putExtra("extra_is_commpany_address", isCompanyAddress);
        i.putExtra("extra_my_location", myLocation);
        i.putExtra("extra_my_address", myAddress);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Created in initViews and destroyed in onDestroy. This activity receives both its forward and
     * reverse geocode replies.
     */
    private GeoCoder geoCoder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialised before the layout holding the MapView is inflated,
        // so this call precedes setContentView.
        SDKInitializer.initialize(getApplicationContext());

        setTitleText("所在位置");
        setRightTitleText("确定");
        setRightTitleListener(this);
        Intent intent = getIntent();
        // Without an intent, or with a missing extra, the coordinates default to 0 and the flags
        // to false. In that case the header shows the "don't show location" mark.
        if (null != intent) {
            myLongitude = intent.getDoubleExtra("extra_my_longitude", 0);
            myLatitude = intent.getDoubleExtra("extra_my_latitude", 0);
            isShowLocation = intent.getBooleanExtra("extra_is_show_location",
                    false);
            isCompanyAddress = intent
                    .getBooleanExtra("extra_is_commpany_address", false);
            myLocation = intent.getStringExtra("extra_my_location");
            myAddress = intent.getStringExtra("extra_my_address");
        }
        // Must run before initViews, because it fills shopAddress and the shop coordinates that
        // initHeaderView and the shop row use.
        hasShopAddress = isAppInForeground();
        setContentView(R.layout.page_locate_person_address);
        setRightTitleListener(this);
        initViews();
    }

    private void initViews() {
        addressLayout = findViewById(R.id.addressLayout);
        imgLocate = (ImageView) findViewById(R.id.imgLocate);
        mapView = (MapView) findViewById(R.id.bmapView);
        listView = (ListView) findViewById(R.id.listView);
        // 初始化HeaderView
        initHeaderView();
        addressAdapter = new AddressAdapter();
        listView.setAdapter(addressAdapter);
        // 隐藏百度的缩放控件
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // 把缩放倍率调大
        MapStatus ms = new MapStatus.Builder().zoom(17).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        // The header rows and these two views all go to onClick below, which tells them apart by
        // view id.
        addressLayout.setOnClickListener(this);
        imgLocate.setOnClickListener(this);
        // Location fixes arrive in onLocationReceived, and only the first one starts the POI
        // lookup.
        LocationManager2.getInstance().addListener(this);
    }

    /**
     * Builds the list header and chooses which header mark is visible from the caller's flags. It
     * needs listView already found and hasShopAddress already computed.
     */
    private void initHeaderView() {
        View headerView = View
                .inflate(this, R.layout.header_content_location, null);
        imageNotShow = (ImageView) headerView
                .findViewById(R.id.image_notShow);
        layoutNotShow = (LinearLayout) headerView
                .findViewById(R.id.layout_notShow);
        tvCompany = (TextView) headerView
                .findViewById(R.id.tv_commpany);
        imageCompany = (ImageView) headerView
                .findViewById(R.id.image_commpany);
        layoutCompany = (LinearLayout) headerView
                .findViewById(R.id.layout_company);
        tvSelectName = (TextView) headerView
                .findViewById(R.id.tv_select_name);
        tvSelectAddress = (TextView) headerView
                .findViewById(R.id.tv_select_address);
        imageSelect = (ImageView) headerView.findViewById(R.id.image_select);
        layoutSelect = (RelativeLayout) headerView
                .findViewById(R.id.layout_select);

        dividerSelect = headerView.findViewById(R.id.divider_select);
        dividerCommunity = headerView.findViewById(R.id.divider_community);

        layoutNotShow.setOnClickListener(this);
        layoutCompany.setOnClickListener(this);
        layoutSelect.setOnClickListener(this);
        // 判断是否是商家判断是否需要显示Community
        if (hasShopAddress) {
            layoutCompany.setVisibility(View.VISIBLE);
            dividerCommunity.setVisibility(View.VISIBLE);
            tvCompany.setText(shopAddress);
        }
        // 判断是否设置了位置信息
        if (isShowLocation) {
            // When the caller had a location, the shop mark is shown if it was the shop address.
            // Otherwise the previous-choice row shows its name and address, or only the address
            // when no name was passed.
            if (isCompanyAddress) {
                imageCompany.setVisibility(View.VISIBLE);
            } else {
                layoutSelect.setVisibility(View.VISIBLE);
                dividerSelect.setVisibility(View.VISIBLE);
                imageSelect.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(myLocation)) {
                    tvSelectName.setText(myAddress);
                    tvSelectAddress.setVisibility(View.GONE);
                } else {
                    tvSelectName.setText(myLocation);
                    tvSelectAddress.setText(myAddress);
                }
            }
            // Seeds the returned values with the caller's choice, so confirming straight away
            // hands back the same point.
            selectedName = myLocation;
            selectedAddress = myAddress;
            selectedLatitude = myLatitude;
            selectedLongitude = myLongitude;
        } else {
            imageNotShow.setVisibility(View.VISIBLE);
        }
        // Because this is added as a header, ListView positions run one ahead of the adapter
        // positions used in AddressAdapter.
        listView.addHeaderView(headerView);
    }

    /**
     * 地图定位回调
     */
    @Override
    public void onLocationReceived(BDLocation location) {
        // Every fix updates the location marker, the current coordinates and the current address,
        // and recentres the map with an animation at the current zoom.
        if (location == null || mapView == null) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        LatLng p1 = new LatLng(currentLatitude, currentLongitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p1);
        baiduMap.animateMapStatus(u);
        currentAddress = location.getAddrStr();
        if (!geocodeRequested) {
            geocodeRequested = true;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(p1));
        }
    }

    // 地理编码
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a successful forward geocode, recentres the map on the found point and reverse
        // geocodes that point. The POI list is then rebuilt by the same path as a map move.
        if (baiduMap == null) {
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        baiduMap.clear();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        currentLatitude = result.getLocation().latitude;
        currentLongitude = result.getLocation().longitude;
        LatLng location = new LatLng(currentLatitude, currentLongitude);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    // 反地理编码
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Rebuilds the POI list for the queried point. When poiNeedsRefresh is false it only
        // updates currentAddress. AddressAdapter.onClick clears that flag, so a reply arriving
        // after a row was tapped leaves the list and its check mark as they are.
        LogUtils.Logger.log(SendAddressActivity.class, poiNeedsRefresh + "");
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtils.Logger.log(SendAddressActivity.class, poiNeedsRefresh + "");
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (baiduMap == null) {
            return;
        }
        // Removes map overlays and recentres on the point the reply describes.
        baiduMap.clear();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        currentAddress = result.getAddress();
        if (!poiNeedsRefresh) {// POI信息是无效的，返回
            return;
        }
        // poi信息
        poiList = result.getPoiList();
        // A missing or empty POI list still yields one row: the centre entry added below.
        if (poiList == null || poiList.size() == 0) {
            poiList = new ArrayList<PoiInfo>();
        }
        // Synthetic first row, holding the address of the queried point and the current map
        // centre, with no name. AddressAdapter draws index 0 in its own single-line style.
        PoiInfo currentLocation = new PoiInfo();
        currentLocation.address = new String(currentAddress);
        currentLocation.location = baiduMap.getMapStatus().target;
        poiList.add(0, currentLocation);
        // When the caller's own address is shown in the header row, the first entry whose address
        // equals myAddress is dropped so it is not listed twice. The loop reads a copy and removes
        // from poiList at the same index before breaking, so each reply removes at most one row.
        if (isShowLocation && !isCompanyAddress) {
            ArrayList<PoiInfo> repeat = new ArrayList<PoiInfo>(poiList);
            for (int i = 0; i < repeat.size(); i++) {
                if (repeat.get(i).address.equals(myAddress)) {
                    poiList.remove(i);
                    break;
                }
            }
        }
        // After a point came back from the search screen, the returned values follow the centre
        // entry: its coordinates, its address and its name, which this method never sets.
        if (hasPickedPoi && poiList != null && poiList.size() > 0) {
            PoiInfo po = poiList.get(0);
            LatLng location = currentLocation.location;
            selectedLatitude = location.latitude;
            selectedLongitude = location.longitude;
            selectedAddress = currentLocation.address;
            selectedName = currentLocation.name;
        }
        // The header occupies ListView position 0, so setSelection(0) scrolls back to the top.
        addressAdapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Request code 1 is the search screen opened from addressLayout, and missing
                // extras fall back to the current point. The point is reverse geocoded with
                // poiNeedsRefresh set and the check on row 0. hasPickedPoi makes that reply copy
                // the centre entry into the returned values, and all header marks are hidden.
                if (requestCode == 1 && data != null) {
                    double latitude = data.getDoubleExtra("extra_latitude",
                            currentLatitude);
                    double longitude = data.getDoubleExtra("extra_longitude",
                            currentLongitude);
                    LatLng location = new LatLng(latitude, longitude);
                    poiNeedsRefresh = true;
                    selectedIndex = 0;
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(location));
                    hasPickedPoi = true;
                    noSelection = false;
                    isShowLocation = true;
                    imageSelect.setVisibility(View.GONE);
                    imageNotShow.setVisibility(View.GONE);
                    imageCompany.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Confirm returns the selected* values and both flags as they are now. If the caller
        // passed isShowLocation false and nothing was ever chosen, the name and address go back
        // null and the coordinates 0.0.
        if (id == R.id.right_title_text_btn) {
            // 确认位置
            Intent data = new Intent();
            data.putExtra("extra_location", selectedName);
            data.putExtra("extra_address", selectedAddress);
            data.putExtra("extra_latitude", selectedLatitude);
            data.putExtra("extra_longitude", selectedLongitude);
            data.putExtra("extra_is_show_location", isShowLocation);
            data.putExtra("extra_is_commpany_address", isCompanyAddress);
            setResult(RESULT_OK, data);
            finish();

        } else if (id == addressLayout.getId()) {
            // 选择地址

            ActivityLauncher.startForResult(this, PoiSearchAddressActivity.class, null,
                    1);
        } else if (id == imgLocate.getId()) {
            // 定位自己
            LocationManager2.getInstance().addListener(this);
        } else if (id == layoutNotShow.getId()) {
            // 不显示位置
            noSelection = true;
            // Only the flags, the header marks and the row checks change. The selected* values
            // keep what they held and are still put into the result.
            isShowLocation = false;
            imageNotShow.setVisibility(View.VISIBLE);
            imageCompany.setVisibility(View.GONE);
            imageSelect.setVisibility(View.GONE);
            addressAdapter.notifyDataSetChanged();
        } else if (id == layoutCompany.getId()) {
            // 选择店铺地址
            noSelection = true;
            // The shop has no name, so only the address and coordinates are returned for it.
            hasPickedPoi = false;
            // hasPickedPoi is cleared so later reverse-geocode replies do not replace the shop
            // point with the map centre.
            isShowLocation = true;
            isCompanyAddress = true;
            imageNotShow.setVisibility(View.GONE);
            imageCompany.setVisibility(View.VISIBLE);
            imageSelect.setVisibility(View.GONE);
            selectedAddress = shopAddress;
            selectedName = null;
            selectedLongitude = shopLongitude;
            selectedLatitude = shopLatitude;
            addressAdapter.notifyDataSetChanged();
            moveMapTo(shopLatitude, shopLongitude);
        } else if (id == layoutSelect.getId()) {
            // 恢复选择自己地址
            noSelection = true;
            // Restores the caller's original choice from the start extras. As with the shop row,
            // hasPickedPoi is cleared so later replies cannot overwrite it.
            hasPickedPoi = false;
            isShowLocation = true;
            isCompanyAddress = false;
            imageNotShow.setVisibility(View.GONE);
            imageCompany.setVisibility(View.GONE);
            imageSelect.setVisibility(View.VISIBLE);
            selectedAddress = myAddress;
            selectedLongitude = myLongitude;
            selectedLatitude = myLatitude;
            selectedName = myLocation;
            addressAdapter.notifyDataSetChanged();
            moveMapTo(myLatitude, myLongitude);
        }
    }

    /**
     * 移动到指定地点
     * 
     */
    private void moveMapTo(double latitude, double longitude) {
        // Animates the map centre to the point while keeping the current zoom.
        LatLng location = new LatLng(latitude, longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(location);
        baiduMap.animateMapStatus(u);
    }

    /**
     * The MapView has to receive the activity's resume, pause and destroy calls, as the Baidu map
     * SDK requires.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * Stops the shared location manager and releases the map and the geocoder before the base
     * class teardown.
     */
    @Override
    protected void onDestroy() {
        LocationManager2.getInstance().stop();
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }

    /**
     * ---------------------------BDMap-------------------------------
     */

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * Set when a list row is tapped, so the map animation toward that row does not start a lookup
     * that would rebuild the list. It is cleared by the next finished map change.
     */
    private boolean skipNextMapChange = false;

    /**
     * 地图动画结束，Poi信息重新定位
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Any other finished pan or zoom reverse geocodes the new centre, with the check moved to
        // row 0 and poiNeedsRefresh set, so the reply rebuilds the list.
        if (this.skipNextMapChange) {
            // 跳过这次地图动画
            this.skipNextMapChange = false;
        } else {
            this.poiNeedsRefresh = true;
            this.selectedIndex = 0;
            LatLng posn = mapStatus.target;
            // 定位poi信息
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(posn));
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    /**
     * --------------------------Adapter-------------------------------
     */
    public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Holds the row's views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView nameView;
            TextView addressView;
            TextView locateAddressView;
            ImageView selectImage;
            View divider, dividerLast;
        }

        @Override
        public int getCount() {
            // Counts only poiList entries, because the header row is managed by ListView itself.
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

        /**
         * Row 0 is the centre entry and shows its address in one line; the other rows show a name
         * and an address. The last row uses dividerLast, so with three entries only position 2
         * gets it. Each row stores its PoiInfo and adapter position as tags under the ids divider1
         * and divider2, which onClick reads back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_address_person, parent, false);
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.textAddressName);
                viewHolder.addressView = (TextView) convertView
                        .findViewById(R.id.textAddress);
                viewHolder.locateAddressView = (TextView) convertView
                        .findViewById(R.id.textLocateAddress);
                viewHolder.selectImage = (ImageView) convertView
                        .findViewById(R.id.imgSelect);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.dividerLast = convertView
                        .findViewById(R.id.dividerLast);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PoiInfo bean = poiList.get(position);
            viewHolder.nameView.setText(bean.name);
            viewHolder.addressView.setText(bean.address);
            viewHolder.locateAddressView.setText(bean.address);
            if (position == 0) {
                viewHolder.addressView.setVisibility(View.GONE);
                viewHolder.nameView.setVisibility(View.GONE);
                viewHolder.locateAddressView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.locateAddressView.setVisibility(View.GONE);
                viewHolder.addressView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setVisibility(View.VISIBLE);
            }
            if (position != getCount() - 1) {
                viewHolder.dividerLast.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.dividerLast.setVisibility(View.VISIBLE);
            }
            // Example: after a map move selectedIndex is 0, so row 0 is checked unless noSelection
            // is true, which header taps set.
            if (noSelection) {
                viewHolder.selectImage.setVisibility(View.GONE);
            } else if (selectedIndex == position) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectImage.setVisibility(View.GONE);
            }
            convertView.setTag(R.id.divider1, bean);
            convertView.setTag(R.id.divider2, position);
            convertView.setOnClickListener(this);
            return convertView;
        }

        /**
         * Tapping a row makes it the returned choice and hides the header marks. Clearing
         * poiNeedsRefresh and setting skipNextMapChange keep the map animation and any pending
         * reply from rebuilding the list, so the tapped row keeps its index and its check.
         */
        @Override
        public void onClick(View v) {
            PoiInfo bean = (PoiInfo) v.getTag(R.id.divider1);
            selectedIndex = (Integer) v.getTag(R.id.divider2);
            notifyDataSetChanged();
            poiNeedsRefresh = false;
            skipNextMapChange = true;
            LatLng p = bean.location;
            currentLongitude = p.longitude;
            currentLatitude = p.latitude;
            currentAddress = bean.address;
            currentName = bean.name;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
            baiduMap.animateMapStatus(u);
            noSelection = false;
            isShowLocation = true;
            isCompanyAddress = false;
            imageSelect.setVisibility(View.GONE);
            imageNotShow.setVisibility(View.GONE);
            imageCompany.setVisibility(View.GONE);
            selectedLatitude = p.latitude;
            selectedLongitude = p.longitude;
            selectedAddress = bean.address;
            selectedName = bean.name;
        }
    }

    /**
     * Starts true, so no list row is checked until a row is tapped or the search screen returns a
     * point; header taps set it true again.
     */
    private boolean noSelection = true;

    /**
     * 读取缓存的店铺地址，有地址时返回true
     */
    public boolean isAppInForeground() {
        // Reads the current user's cached shop info as JSON under data.shopLocation, with the keys
        // address, lat and lng, and fills the shop fields. It returns true only for a non-empty
        // address. A missing data object throws and is caught, leaving false, and missing lat or
        // lng come back from optDouble as NaN.
        boolean result = false;
        // ShopInfo
        String shopInfo = InterfaceCacheData
                .getShopInfo(LPApplicationLike.getUserName());
        if (!TextUtils.isEmpty(shopInfo)) {
            try {
                JSONObject json = new JSONObject(shopInfo);
                JSONObject jsonData = json.getJSONObject("data");
                JSONObject jsonAddress = jsonData.optJSONObject("shopLocation");
                if (null != jsonAddress) {
                    shopAddress = jsonAddress.optString("address");
                    shopLatitude = jsonAddress.optDouble("lat");
                    shopLongitude = jsonAddress.optDouble("lng");
                    if (!TextUtils.isEmpty(shopAddress)) {
                        result = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
