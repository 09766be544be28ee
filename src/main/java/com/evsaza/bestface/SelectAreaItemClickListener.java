/*
 * Drives a step-by-step province, city and district picker over the activity's shared state. Each
 * click either swaps activity.areas for the next level's names and redraws, or builds a
 * space-separated area name and numeric code and ends the selection. When openLevel equals
 * levelCity, the picker can go down to districts and finishes the activity locally; otherwise it
 * stops at cities and sends the choice to the server. showChecked marks that the list now holds
 * cities, and locationReady that it holds districts.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.order.CityAreaLoader;

class SelectAreaItemClickListener implements AdapterView.OnItemClickListener {
    final NewSelectAreaActivity activity;
    final NewSelectAreaActivity.AreaAdapter adapter;

    SelectAreaItemClickListener(NewSelectAreaActivity activity,
            NewSelectAreaActivity.AreaAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.openLevel == activity.levelCity) {
            if (!activity.showChecked) {
                // The clicked name is read before areas is replaced, because position indexes the
                // old list.
                activity.provinceName = activity.areas.get(position);
                activity.areas = CityAreaLoader.getInstance()
                        .getCities(activity.provinceName);
                adapter.notifyDataSetChanged();
                activity.showChecked = true;
            } else {
                if (!activity.locationReady) {
                    activity.cityName = activity.areas.get(position);
                    activity.areas = CityAreaLoader.getInstance().getAreas(
                            activity.cityName);
                    // A city with no districts finishes at city level with the city code; for
                    // example, province A and city B give the name "A B".
                    if (activity.areas.size() == 0) {
                        String areaName = activity.provinceName
                                + (TextUtils.isEmpty(activity.cityName) ? ""
                                        : " " + activity.cityName);
                        // Codes come back as strings, and Integer.parseInt throws if one is null
                        // or not numeric.
                        int areaId = Integer.parseInt(CityAreaLoader
                                .getInstance().getCityCode(activity.cityName));
                        activity.finishWithArea(areaId, areaName);
                    } else if (activity.areas.size() == 1) {
                        // A single district finishes at once. If it has the same name as the city,
                        // the city code is used and districtName is left as it was.
                        if (!activity.areas.get(0).equals(activity.cityName)) {
                            activity.districtName = activity.areas.get(0);
                        }
                        String areaName = activity.provinceName
                                + " "
                                + activity.cityName
                                + (TextUtils.isEmpty(activity.districtName) ? ""
                                        : " " + activity.districtName);
                        int areaId = Integer.parseInt(activity.areas.get(0).equals(activity.cityName)
                                ? CityAreaLoader.getInstance().getCityCode(activity.cityName)
                                : CityAreaLoader.getInstance().getAreaCode(
                                        activity.areas.get(0)));
                        activity.finishWithArea(areaId, areaName);
                    } else {
                        // With several districts, the list is redrawn with them and the district
                        // step is marked.
                        adapter.notifyDataSetChanged();
                        activity.locationReady = true;
                    }
                } else {
                    // District step: finishes with the chosen district's own code.
                    activity.districtName = activity.areas
                            .get(position);
                    String areaName = activity.provinceName + " "
                            + activity.cityName
                            + (TextUtils.isEmpty(activity.districtName) ? ""
                                    : " " + activity.districtName);
                    int areaId = Integer.parseInt(CityAreaLoader.getInstance()
                            .getAreaCode(activity.districtName));
                    activity.finishWithArea(areaId, areaName);
                }
            }
        } else {
            if (!activity.showChecked) {
                activity.provinceName = activity.areas.get(position);
                activity.areas = CityAreaLoader.getInstance()
                        .getCities(activity.provinceName);
                // Server mode, province step: a province with only one city is submitted at once,
                // and the name leaves out the city when it matches the province.
                if (activity.areas.size() == 1) {
                    int areaId = Integer.parseInt(CityAreaLoader.getInstance()
                            .getCityCode(activity.areas.get(0)));
                    String city = activity.areas.get(0).equals(activity.provinceName) ? ""
                            : activity.areas.get(0);
                    String areaName = activity.provinceName
                            + (TextUtils.isEmpty(city) ? "" : " " + city);
                    activity.updateAreaOnServer(areaName, areaId);
                } else {
                    // Otherwise the cities are listed and the location info row is hidden while
                    // they are shown.
                    adapter.notifyDataSetChanged();
                    activity.showChecked = true;
                    activity.locationInfoLayout.setVisibility(View.GONE);
                }
            } else {
                // City step in server mode: submits the province and city names with the city
                // code.
                activity.cityName = activity.areas.get(position);
                int areaId = Integer.parseInt(CityAreaLoader.getInstance()
                        .getCityCode(activity.cityName));
                String areaName = activity.provinceName
                        + (TextUtils.isEmpty(activity.cityName) ? "" : " "
                                + activity.cityName);
                activity.updateAreaOnServer(areaName, areaId);
            }
        }
    }
}
