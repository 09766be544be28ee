package com.evsaza.bestface.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hot cities arrive as city codes; codes CityLoader cannot name are dropped. The list is shown once
 * they are in, and a failure shows the load error with retry.
 */
class CityListCallback extends ApiCallback {
    final SelectCityFragment fragment;

    CityListCallback(SelectCityFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        ArrayList<String> hotCities = new ArrayList<String>();
        JSONArray data = result.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                String cityName = CityLoader.getInstance().getCityNameByCode(data.optString(i));
                if (!TextUtils.isEmpty(cityName)) {
                    hotCities.add(cityName);
                }
            }
        }
        // A retry after a success must not add a second hot header.
        if (!fragment.loaded) {
            fragment.cityAdapter.setHotCities(hotCities);
        }
        fragment.cityAdapter.notifyDataSetChanged();
        fragment.loaded = true;
        fragment.mLoadingView.setVisibility(View.GONE);
        fragment.mListView.setVisibility(View.VISIBLE);
        fragment.mFloatHeader.setVisibility(View.VISIBLE);
        fragment.updateEmptyView();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.mLoadingView.showLoadError(fragment.getActivity(), R.string.load_failed);
    }
}
