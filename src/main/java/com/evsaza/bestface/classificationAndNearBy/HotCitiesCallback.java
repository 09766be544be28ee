/*
 * Replaces the fragment's hot-city list with the cities named in a successful hot-cities response;
 * the area popup later passes this same list to CityChoiceAdapter. A failure only runs the base
 * handling and leaves the old list in place.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class HotCitiesCallback extends ApiCallback {

    final ClassificationContactsFragment owner;

    HotCitiesCallback(ClassificationContactsFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

    @Override
    public void onSuccess(JSONObject rootObject) {
        super.onSuccess(rootObject);
        owner.hotCities.clear();
        JSONArray dataArray = rootObject.optJSONArray("data");
        for (int index = 0; index < dataArray.length(); index++) {
            // The response carries city codes; any code CityLoader cannot turn into a name is
            // dropped.
            String cityName = CityLoader.getInstance()
                    .getCityNameByCode(dataArray.optString(index));
            if (!TextUtils.isEmpty(cityName)) {
                owner.hotCities.add(cityName);
            }
        }
    }
}
