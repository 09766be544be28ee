/*
 * Lets the user pick an area from a list and shows the device's current location above it.
 * onCreate sets a cancelled result and picks the area list from one of two loaders, based on the
 * requested level. It then starts a location request and registers a receiver for the location
 * broadcast. The flags `locating`, `locateSuccess` and `locationInfo` drive `refreshLocationView`.
 * When location has succeeded, tapping the location row sends the located city to the server
 * through `updateAreaOnServer`, and `finishWithArea` returns the chosen name and code. Several
 * fields are package-visible, and the activity itself is passed to the item click listener, the
 * broadcast receiver and the request callback.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.CityAreaLoader;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.utils.a.GeoPoint;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NewSelectAreaActivity extends BaseActivity {

    /**
     * Kept so onDestroy can cancel a server update that is still in flight.
     */
    private Request<?> updateRequest;

    List<String> areas;

    private String currentAreaName;

    /**
     * Compared with the "open_area_level" extra: 2 loads the list from CityLoader and 3 loads it
     * from CityAreaLoader.
     */
    private int levelProvince = 2;
    int levelCity = 3;

    int openLevel;

    /**
     * Read only by AreaAdapter: when true, rows hide the arrow and show a check mark on the entry
     * equal to currentAreaName.
     */
    boolean showChecked;

    private Request<?> locationRequest;
    /**
     * Together with locateSuccess, selects one of three views in refreshLocationView: in progress,
     * success or failure.
     */
    boolean locating;
    boolean locateSuccess;

    LinearLayout locationInfoLayout;
    private ImageView locationStateIcon;
    private TextView cityText;
    private TextView locationErrorText;
    private LinearLayout locationLayout;

    boolean locationReady;

    /**
     * Must be non-null whenever locating is false and locateSuccess is true, because
     * refreshLocationView and onClick call getCity on it in that state.
     */
    GeoPoint locationInfo;
    String provinceName;
    String cityName;
    String districtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_new_select_area);

        // Set first so that leaving by back returns RESULT_CANCELED; only finishWithArea replaces
        // it with RESULT_OK.
        setResult(RESULT_CANCELED);

        setTitleText("地区");

        openLevel = levelProvince;

        // Without extras the level stays at levelProvince, so the province list from CityLoader is
        // shown.
        if (getIntent().getExtras() != null)
            openLevel = getIntent().getExtras().getInt("open_area_level",
                    levelProvince);

        String currentArea = getIntent().getStringExtra("area");

        // The area extra is space separated and only its last token is kept, e.g. "A B C" gives
        // "C", which the adapter matches against list entries.
        if (currentArea != null && !TextUtils.isEmpty(currentArea)) {
            String[] splits = currentArea.split(" ");

            currentAreaName = splits[splits.length - 1];
        }

        if (openLevel == levelProvince) {
            areas = CityLoader.getInstance().getProvinces();
        } else if (openLevel == levelCity) {
            areas = CityAreaLoader.getInstance().getProvinces();
        }

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        AreaAdapter adapter = new AreaAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectAreaItemClickListener(this,
                adapter));
        locationStateIcon = (ImageView) findViewById(R.id.iv_location_state);
        cityText = (TextView) findViewById(R.id.tv_city);
        locationErrorText = (TextView) findViewById(R.id.tv_location_error);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationInfoLayout = (LinearLayout) findViewById(R.id.ll_locationInfo);

        locationErrorText.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // Set before the first refresh so the row shows the in-progress state until a location
        // result arrives.
        locating = true;
        refreshLocationView();

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregistering throws or the receiver leaks.
        IntentFilter filter = new IntentFilter(
                "com.evsaza.bestface.service.action.location");
        registerReceiver(locationReceiver, filter);

        MainProcessService.startLocationRequest(this, true);
    }

    /**
     * Renders the location row from the flags: in progress hides the retry text, success shows the
     * city, and failure shows the retry text.
     */
    final void refreshLocationView() {
        if (locating) {
            locationStateIcon.setImageResource(R.drawable.icon_location_ing);
            cityText.setText("定位中");
            locationErrorText.setVisibility(View.INVISIBLE);
        } else {
            if (locateSuccess) {
                locationStateIcon.setImageResource(R.drawable.icon_location_ok);
                cityText.setText(locationInfo.getCity());
                locationErrorText.setVisibility(View.INVISIBLE);
            } else {
                locationStateIcon
                        .setImageResource(R.drawable.icon_location_error);
                cityText.setText("定位失败");
                locationErrorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A retry happens only in the failed state and only from the error text; it resets to in
        // progress before restarting the request.
        if (!locating && !locateSuccess
                && view.getId() == R.id.tv_location_error) {
            locating = true;
            refreshLocationView();
            MainProcessService.startLocationRequest(this, true);
        } else {
            if (!locating && locateSuccess
                    && view.getId() == R.id.ll_location) {
                // 如果定位成功，则直接定位到市
                int cityCode = Integer.parseInt(CityAreaLoader.getInstance()
                        .getCityCode(locationInfo.getCity()));

                updateAreaOnServer(locationInfo.getCity(), cityCode);

            }
        }

    }

    /**
     * Returns the selection to the caller under the extras "areaName" and "areaCode" and closes
     * the page.
     */
    void finishWithArea(int areaCode, String areaName) {
        Intent intent = new Intent();
        intent.putExtra("areaName", areaName);
        intent.putExtra("areaCode", areaCode);

        setResult(RESULT_OK, intent);
        finish();
    }

    private BroadcastReceiver locationReceiver = new LocationResultReceiver(
            this);

    /**
     * Sends {"card":{"vAreaCode":code,"vAreaName":name}}; SetAreaCallback receives the same code
     * and name so the response can be tied to this choice.
     */
    final void updateAreaOnServer(String area, int areaCode) {
        JSONObject jsonReq = new JSONObject();

        try {
            JSONObject cardReq = new JSONObject();
            cardReq.put("vAreaCode", areaCode);
            cardReq.put("vAreaName", area);

            jsonReq.put("card", cardReq);

            updateRequest = HttpClient.request(
                    ServerConfig.toApiUrl("/ass/user/update.json"),
                    jsonReq,
                    new SetAreaCallback(this, this, areaCode, area),
                    true, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelled Volley requests deliver no response, so their callbacks will not touch this
        // destroyed activity.
        if (locationRequest != null && !locationRequest.isCanceled()) {
            locationRequest.cancel();
            locationRequest = null;
        }

        if (updateRequest != null && !updateRequest.isCanceled()) {
            updateRequest.cancel();
            updateRequest = null;
        }

        unregisterReceiver(locationReceiver);
    }

    /**
     * Reads the outer areas list directly and uses each row's position as its id.
     */
    class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaViewHolder holder = null;

            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_new_area, parent, false);

                holder = new AreaViewHolder();

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.textArea);
                holder.arrowView = (ImageView) convertView
                        .findViewById(R.id.iv_arrow);
                holder.checkView = (ImageView) convertView
                        .findViewById(R.id.iv_checked);

                convertView.setTag(holder);
            } else {
                holder = (AreaViewHolder) convertView.getTag();
            }

            holder.nameView.setText(areas.get(position));

            // Both icons are set on every branch because recycled rows keep the visibility from
            // their previous item.
            if (showChecked) {
                holder.arrowView.setVisibility(View.GONE);

                if (areas.get(position).equals(currentAreaName)) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);

                holder.checkView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    private class AreaViewHolder {
        public TextView nameView;
        public ImageView arrowView;
        public ImageView checkView;
    }
}
