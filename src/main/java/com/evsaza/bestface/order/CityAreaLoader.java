/*
 * Loads a province, city and district hierarchy from a bundled JSON asset once, on the first
 * getInstance call, and answers lookups from in-memory maps. parseCities fills the province list,
 * each province's city names, each city's code and each city's raw area array. getAreas turns one
 * city's area array into names and refills the shared area-code map. Because of that refill,
 * getAreaCode only knows the areas of the city passed to the most recent getAreas call.
 */
package com.evsaza.bestface.order;

import com.evsaza.bestface.LPApplicationLike;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAreaLoader {

    /**
     * Created and parsed under the class lock, so concurrent first calls build it only once.
     */
    private static CityAreaLoader instance;

    private HashMap<String, List<String>> cityNamesByProvince = new HashMap<>();

    private HashMap<String, String> cityCodes = new HashMap<>();

    /**
     * Kept as raw JSON and unpacked only when getAreas asks for a city.
     */
    private HashMap<String, JSONArray> areasByCity = new HashMap<>();

    private List<String> provinces = new ArrayList<String>();

    private HashMap<String, String> areaCodes = new HashMap<>();

    public static synchronized CityAreaLoader getInstance() {
        if (instance == null) {
            instance = new CityAreaLoader();
            instance.parseCities();
        }
        return instance;
    }

    /**
     * Reads the whole asset in 1 KB chunks; on a read failure the buffer is replaced by null
     * rather than returned partly filled.
     */
    public StringBuffer readCityJson() {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            InputStreamReader isr = new InputStreamReader(LPApplicationLike
                    .getContext().getResources().getAssets()
                    .open("city_area_new.json"));
            br = new BufferedReader(isr);

            char[] buffer = new char[1024];
            int count;
            while ((count = br.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } catch (Exception ex) {
            sb = null;
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return sb;
    }

    private void parseCities() {
        String citiesJson = readCityJson().toString();
        try {
            JSONArray array = new JSONArray(citiesJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject provinceJson = array.getJSONObject(i);
                String provinceName = provinceJson.getString("name");
                provinces.add(provinceName);
                JSONArray citysList = provinceJson.getJSONArray("citys");
                List<String> cityNames = new ArrayList<>();
                for (int j = 0; j < citysList.length(); j++) {
                    JSONObject cityJson = citysList.optJSONObject(j);
                    // "city" holds [code, name]
                    JSONArray cityJsonArray = cityJson.optJSONArray("city");
                    // Index 1 is the display name and index 0 the code; a city name seen twice
                    // overwrites the earlier code and area array.
                    String cityName = cityJsonArray.optString(1);
                    String cityCode = cityJsonArray.optString(0);
                    cityNames.add(cityName);
                    cityCodes.put(cityName, cityCode);
                    JSONArray areas = cityJson.optJSONArray("areas");
                    areasByCity.put(cityName, areas);
                    // The list is stored only when the last city is reached, so a province with an
                    // empty "citys" array gets no entry and getCities returns null for it.
                    if (j == citysList.length() - 1) {
                        cityNamesByProvince.put(provinceName, cityNames);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public List<String> getProvinces() {
        return provinces;
    }

    public List<String> getCities(String provinceName) {
        return cityNamesByProvince.get(provinceName);
    }

    public String getCityCode(String cityName) {
        return cityCodes.get(cityName);
    }

    public String getAreaCode(String area) {
        return areaCodes.get(area);
    }

    // Rebuilds the area code lookup for the given city; each area entry is [code, name]
    public List<String> getAreas(String cityName) {
        List<String> list = new ArrayList<>();
        // Clearing first drops the area codes of any previously chosen city, so call this for a
        // city before calling getAreaCode for its areas.
        areaCodes.clear();
        JSONArray array = areasByCity.get(cityName);

        for (int i = 0; i < array.length(); i++) {
            try {
                // A malformed entry is logged and skipped, and the remaining areas are still
                // added.
                JSONArray areaEntry = array.getJSONArray(i);
                String areaCode = areaEntry.getString(0);
                String areaName = areaEntry.getString(1);
                list.add(areaName);
                areaCodes.put(areaName, areaCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

}
