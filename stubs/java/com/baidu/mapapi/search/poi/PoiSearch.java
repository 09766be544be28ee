// Stand-in for the Baidu place search (not served; its data is a server's). It searches the places
// it was given (com.baidu.mapapi.search.core.Places) by name or address, in the city asked for,
// and suggests the other cities where the keyword is found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> inCity = Places.find(option.city, option.keyword);
        int from = option.pageNum * option.pageCapacity;
        if (from < inCity.size()) {
            result.allPoi = new ArrayList<PoiInfo>(
                    inCity.subList(from, Math.min(inCity.size(), from + option.pageCapacity)));
        } else {
            Map<String, CityInfo> cities = new LinkedHashMap<String, CityInfo>();
            for (PoiInfo p : Places.find(null, option.keyword)) {
                CityInfo city = cities.get(p.city);
                if (city == null) {
                    city = new CityInfo();
                    city.city = p.city;
                    cities.put(p.city, city);
                }
                city.num++;
            }
            result.error = cities.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                    : SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList = new ArrayList<CityInfo>(cities.values());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
