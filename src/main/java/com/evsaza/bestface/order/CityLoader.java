/*
 * Loads a province-to-city list from a bundled JSON asset once and offers lookups between city
 * names, codes and provinces. parseCities fills three structures: the province list in file order,
 * each province's city names, and a map from city name to code. The reverse lookups (code to name,
 * city to province, address to code) scan these maps linearly. getFullAddress chains those lookups
 * to format a six-character code as a readable place name.
 */
package com.evsaza.bestface.order;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityLoader {

    private static CityLoader instance;

    /**
     * HashMap iteration order is unspecified, so methods that loop over this map (getAllCities,
     * getProvinceByCity, getCityCodeByAddress) do not follow file order.
     */
    private HashMap<String, List<String>> cityNamesByProvince = new HashMap<>();

    /**
     * Keyed by city name; a name that appears in two provinces keeps only the code read last.
     */
    private HashMap<String, String> cityCodes = new HashMap<>();

    private List<String> provinces = new ArrayList<String>();

    public static synchronized CityLoader getInstance() {
        if (instance == null) {
            instance = new CityLoader();
            instance.parseCities();
        }
        return instance;
    }

    /**
     * Reads the whole asset in 1 KB chunks; on failure it returns null instead of a partial
     * buffer.
     */
    public StringBuffer readCityJson() {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            InputStreamReader isr = new InputStreamReader(LPApplicationLike
                    .getContext().getResources().getAssets()
                    .open("city.json"));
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
                } catch (IOException ignored) {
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
                JSONObject obj = array.getJSONObject(i);
                String provinceName = obj.getString("name");
                provinces.add(provinceName);
                JSONArray citysList = obj.getJSONArray("citys");
                List<String> cityNames = new ArrayList<>();
                for (int j = 0; j < citysList.length(); j++) {
                    JSONObject cityJson = citysList.getJSONObject(j);
                    // each entry maps city code -> city name
                    for (Iterator<?> iter = cityJson.keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        String value = cityJson.getString(key);
                        cityNames.add(value);
                        cityCodes.put(value, key);
                    }
                    // Stored only after the last city, so a province with no cities is absent from
                    // the map.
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

    // Resolves a 6-digit code to "province city", falling back to the city-level code (xxxx00)
    public String getFullAddress(String cityCode) {
        String result = "";
        // Only inputs of exactly six characters are accepted; anything else gives an empty string.
        if (TextUtils.isEmpty(cityCode) || cityCode.length() != 6) {
            return result;
        }

        String cityName = getCityNameByCode(cityCode);
        if (TextUtils.isEmpty(cityName)) {
            // Example: "123456" with no exact match is retried as "123400"; if that code maps to
            // city C in province P, the result is "P C".
            cityCode = cityCode.substring(0, 4) + "00";
            cityName = getCityNameByCode(cityCode);
        }

        if (TextUtils.isEmpty(cityName)) {
            return result;
        }

        String provinceName = getProvinceByCity(cityName);

        // When the city and province share a name, only the city is returned, so the name is not
        // repeated.
        if (cityName.equals(provinceName)) {
            provinceName = "";
        }

        return (TextUtils.isEmpty(provinceName) ? "" : provinceName + " ")
                + cityName;
    }

    public ArrayList<String> getAllCities() {
        ArrayList<String> list = new ArrayList<>();
        for (List<String> citys : cityNamesByProvince.values()) {
            for (String city : citys) {
                list.add(city);
            }
        }
        return list;
    }

    public String getCityNameByCode(String cityCode) {
        return (String) findKeyByValue(cityCodes, cityCode);
    }

    public String getProvinceByCity(String city) {
        for (String province : cityNamesByProvince.keySet()) {
            List<String> cities = cityNamesByProvince.get(province);
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).equals(city)) {
                    return province;
                }
            }
        }
        return null;
    }

    public String getCityCodeByAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        if (cityNamesByProvince == null) {
            return "";
        }
        for (List<String> citys : cityNamesByProvince.values()) {
            for (String city : citys) {
                // A city matches when the address equals it or begins with it; for example,
                // address "C Road 5" matches city "C". When several names are prefixes, the first
                // one in map order wins.
                if (address.equals(city) || address.startsWith(city)) {
                    return getCityCodeByName(city);
                }
            }
        }
        return "";
    }

    public String getCityCodeByName(String city) {
        return cityCodes.get(city);
    }

    // Reverse lookup: first key whose value equals the given one
    public static Object findKeyByValue(HashMap<String, String> map, String val) {
        Set<String> keys = map.keySet();
        for (Object key : keys) {
            if (map.get(key).equals(val)) {
                return key;
            }
        }
        return null;
    }

}
