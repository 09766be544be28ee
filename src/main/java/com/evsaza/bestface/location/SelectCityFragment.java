/*
 * Drives the city picker screen: it shows the device's located city in one of three states, lists
 * all cities by letter under history and hot headers, and returns the chosen city to the hosting
 * activity as a result. loadData registers a receiver for location broadcasts, starts a location
 * request, builds the adapter and requests the hot city list. onDestroy cancels that request and
 * unregisters the receiver. A pick from the list or from the located city goes through selectCity,
 * which updates the saved three-name history and finishes the activity with a CityLocation extra.
 */
package com.evsaza.bestface.location;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.letterlistview.SideBar;
import com.evsaza.utils.a.GeoPoint;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectCityFragment extends BaseViewFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, CityAdapter.OnCitySelectListener {

    /**
     * Letters for the side bar. The first two are the same labels that the history and hot header
     * rows carry in their phone field.
     */
    public static final String[] letters = {"历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    boolean loaded;
    /**
     * Null means no located city. In that case updateLocationView shows the failed state and
     * confirmLocatedCity returns false.
     */
    GeoPoint locationInfo;
    /**
     * True while a location request is pending; updateLocationView checks it before locationInfo.
     */
    boolean locating;
    @Bind(R.id.list_city)
    ListView mListView;
    @Bind(R.id.search_view_citys)
    LPSearchView mSearchView;
    @Bind(R.id.sidebar_select_city)
    SideBar mSideBar;
    @Bind(R.id.tv_letter_item_city)
    TextView mFloatHeader;
    @Bind(R.id.tv_current_city_select_city)
    TextView mCurrentCity;
    @Bind(R.id.tv_city_label_select_city)
    TextView mLabelView;
    @Bind(R.id.tv_loc_failed_select_city)
    TextView mLocFailedView;
    @Bind(R.id.tv_locating_select_city)
    TextView mLocatingView;
    @Bind(R.id.loading_mall_favorite)
    LoadingView mLoadingView;
    @Bind(R.id.text_empty_city_list)
    TextView mEmptyTextView;
    @Bind(R.id.content_city_list)
    View mListContent;
    @Bind(R.id.view_letter_select_city)
    TextView mCenterLetterView;

    ArrayList<City> cities = new ArrayList<>();
    Request<?> request;
    CityAdapter cityAdapter;
    private BroadcastReceiver locationReceiver = new LocationResultReceiver(this);

    @Override
    public int getLayoutId() {
        return R.layout.page_select_city;
    }

    @Override
    public void initViews(@Nullable View view) {
        ButterKnife.bind(this, view);
        mSearchView.setOnSearchEventListener(new SearchTextListener(this));
        SpannableString spannableString = new SpannableString("定位失败，请点击重试，GPS定位");
        // Colors characters 5 to 9 with one color and 11 to the end with another. The ranges are
        // tied to this exact text, so changing the text means changing them too.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_637ee5)), 5, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_light_gray)), 11, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mLocFailedView.setText(spannableString);
        mLocFailedView.setOnClickListener(this);
        mCurrentCity.setOnClickListener(this);
        mLabelView.setOnClickListener(this);
        mLoadingView.setReloadListener(new LoadingRetryListener(this));
    }

    @Override
    public void loadData() {
        IntentFilter filter = new IntentFilter("com.evsaza.bestface.service.action.location");
        // Paired with the unregister call in onDestroy.
        getActivity().registerReceiver(locationReceiver, filter);
        MainProcessService.startLocationRequest(getActivity(), true);
        locating = true;
        updateLocationView();

        cities = City.buildCityList();
        if (cities == null) {
            cities = new ArrayList<>();
        }
        cityAdapter = new CityAdapter(getActivity(), cities, mListView);
        cityAdapter.setOnCitySelectListener(this);
        ArrayList<String> historyCities = PrefsStore.getHistoryLocationCities(getActivity());
        // History is set before hot cities so the hot header can be placed after the history
        // header. The hot list passed here is empty, so no hot header is added at this point.
        cityAdapter.setHistoryCities(historyCities);
        ArrayList<String> hotCities = new ArrayList<String>();
        cityAdapter.setHotCities(hotCities);
        mListView.setAdapter(cityAdapter);
        mListView.setOnTouchListener(new KeyboardHideTouchListener(this));
        mSideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        mSideBar.setTextSize(getActivity().getResources().getDimension(R.dimen.common_sw320dp_of_11));
        mSideBar.setLetters(letters);
        mSideBar.setLetterColor(getResources().getColor(R.color.unit_color_main));
        mSideBar.setTextView(mCenterLetterView);
        mListView.setOnScrollListener(this);
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mFloatHeader.setVisibility(View.GONE);
        loadHotCities();
    }

    /**
     * Switches between the list content and the empty text based on the adapter's current row
     * count, so it also reflects an active filter.
     */
    final void updateEmptyView() {
        if (cityAdapter.getCount() == 0) {
            mListContent.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mListContent.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCitySelected(String cityName) {
        // Converts the tapped name to a code first; selectCity rejects an empty code with a toast
        // and keeps the screen open.
        selectCity(CityLoader.getInstance().getCityCodeByName(cityName), false);
    }

    private void selectCity(String cityCode, boolean isLocation) {
        if (TextUtils.isEmpty(cityCode)) {
            showToastText("选择城市失败，请稍后再试");
            return;
        }

        String cityName = CityLoader.getInstance().getCityNameByCode(cityCode);

        // 上次访问城市
        ArrayList<String> historyCities = PrefsStore.getHistoryLocationCities(getActivity());
        //如果已在历史记录中，将其移到最上面
        if (historyCities.contains(cityName)) {
            historyCities.remove(cityName);
        } else {
            //如果历史记录已满
            if (historyCities.size() >= 3) {
                //删除末尾的城市
                String shouldRemove = historyCities.get(historyCities.size() - 1);
                historyCities.remove(shouldRemove);
            }
        }
        // Keeps the most recent name first and at most three names. With [A, B, C], picking D
        // gives [D, A, B] and picking B gives [B, A, C].
        historyCities.add(0, cityName);
        PrefsStore.saveHistoryLocationCities(getActivity(), historyCities);

        // The policy marks whether the city came from location or from a manual pick.
        CityLocation city = new CityLocation(cityName,
                isLocation ? CityLocation.Policy.LOCATION : CityLocation.Policy.HANDLE, cityCode);
        Intent result = new Intent();
        result.putExtra("resultCity", city);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    final void updateLocationView() {
        // Three states: locating shows only the locating text, a missing locationInfo shows the
        // retry text, and otherwise the city name appears with its label.
        if (locating) {
            mCurrentCity.setVisibility(View.GONE);
            mLabelView.setVisibility(View.GONE);
            mLocFailedView.setVisibility(View.GONE);
            mLocatingView.setVisibility(View.VISIBLE);
        } else if (locationInfo == null) {
            mCurrentCity.setVisibility(View.GONE);
            mLocatingView.setVisibility(View.GONE);
            mLabelView.setVisibility(View.GONE);
            mLocFailedView.setVisibility(View.VISIBLE);
        } else {
            mLocatingView.setVisibility(View.GONE);
            mCurrentCity.setText(locationInfo.getCity());
            mCurrentCity.setVisibility(View.VISIBLE);
            mLabelView.setVisibility(View.VISIBLE);
            mLocFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets the activity result and leaves finishing to the caller, which SelectCityActivity
     * does when this returns true.
     */
    public boolean confirmLocatedCity() {
        boolean result;
        if (locationInfo == null) {
            result = false;
        } else {
            CityLocation city = new CityLocation(locationInfo.getCity(), CityLocation.Policy.LOCATION, locationInfo.getCityCode());
            Intent intent = new Intent();
            intent.putExtra("resultCity", city);
            getActivity().setResult(Activity.RESULT_OK, intent);
            result = true;
        }
        return result;
    }

    final void loadHotCities() {
        // A running request is cancelled before a new one starts, so only the latest callback can
        // act.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        request = HttpClient.request(ServerConfig.toApiUrl("/ass/connections/hotCities.json"),
                new JSONObject(), new CityListCallback(this, getActivity()), true, false, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loc_failed_select_city:
                // Retry: shows the locating state at once and starts a new location request.
                locating = true;
                updateLocationView();
                MainProcessService.startLocationRequest(getActivity(), true);
                break;

            case R.id.tv_current_city_select_city:
            case R.id.tv_city_label_select_city:
                // The city name and its label act only once a location is known.
                if (locationInfo != null) {
                    selectCity(locationInfo.getCityCode(), true);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int count, int total) {
        // Guard for an empty or fully filtered list, where getItem(first) has no row.
        if (cityAdapter.getCount() == 0) {
            return;
        }
        City city = cityAdapter.getItem(first);
        // City rows show their section letter and header rows their label, so the header follows
        // the group at the top of the list.
        mFloatHeader.setText(city.getDisplayName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending hot city request so its callback does not run after the fragment is
        // gone.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        getActivity().unregisterReceiver(locationReceiver);
    }
}
