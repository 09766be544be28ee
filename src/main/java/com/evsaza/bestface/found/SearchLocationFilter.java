/*
 * Accepts a City for a search keyword only when it is a normal city and the keyword appears in its
 * name2, name or pinyin. Name and pinyin are matched case-insensitively, while name2 must match
 * exactly as typed.
 */
package com.evsaza.bestface.found;

import android.support.annotation.NonNull;

import com.evsaza.bestface.location.CityAdapter;
import com.evsaza.bestface.location.City;

public class SearchLocationFilter implements CityAdapter.CityFilter<City> {

    String keyword;

    
    public SearchLocationFilter(@NonNull String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean accept(City city) {
        if(city.isNormalCity()){
            String name = city.getName().toLowerCase();
            String pinyin = city.getPinyin().toLowerCase();
            String name2 = city.getName2();
            if(name2.equals(keyword) || name2.contains(keyword)) {
                return true;
            }
            // For example, the keyword "Bei" is lowered to "bei" and matches a pinyin of "beijing"
            // through contains.
            if(name.equals(keyword.toLowerCase())
                    || name.contains(keyword.toLowerCase())
                    || pinyin.contains(keyword.toLowerCase())){
                return true;
            }
        }
        return false;
    }

}
