// Stand-in for the Baidu search SDK (not served): a city where a search found places.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
