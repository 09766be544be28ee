/*
 * Models one row of the city picker: either a selectable city or one of three header kinds, told
 * apart by the int type that getViewType hands to the list adapter. It reuses the inherited
 * contact fields: phone holds the section letter or the header label, and email holds the full
 * pinyin, so the contact comparator can sort cities. buildCityList turns the loaded city names
 * into a sorted list with a letter header before each non-empty letter group.
 */
package com.evsaza.bestface.location;

import com.evsaza.bestface.model.Contact;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.bestface.support.list.ViewTyped;
import com.evsaza.bestface.view.letterlistview.ContactComparator;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class City extends Contact implements ViewTyped{

    /**
     * Letter groups that buildCityList emits, in this order. A city whose section letter is not
     * among them is left out of the built list.
     */
    public static String[] sectionTitles = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * 0 is a city, 1 a letter header, 2 the history header and 3 the hot header. This value is
     * also the adapter's view type.
     */
    private int type;
    private String name2;
    /**
     * Holds the name's initials, not the full pinyin, which goes into the email field instead.
     */
    private String pinyin;
    private String sectionTitle;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public City setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
        return this;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public City(int type) {
        this.type = type;
    }

    public void setName2(String name2) {
        // Also sets the inherited name, so code that reads the contact name sees the city name.
        this.name2 = name2;
        setName(name2);
    }

    public String getName2() {
        return name2;
    }


    public static City fromCityName(String name) {
        City city = new City(0);
        city.setName2(name);
        String pinyin = PinyinHelper.getInstance().toPinyin(name);
        String pinyinShort = PinyinHelper.getInstance().getInitials(name);
        city.setPhone(PinyinHelper.getInstance().getSectionLetter(pinyin));
        city.setEmail(pinyin);
        city.setPinyin(pinyinShort);
        return city;
    }

    public static City sectionHeader(String s) {
        City city = new City(1);
        city.setSectionTitle(s);
        city.setPhone(s);
        return city;
    }

    public static City historyHeader() {
        City city = new City(2);
        city.setPhone("历史");
        return city;
    }

    public static City hotHeader() {
        City city = new City(3);
        city.setPhone("热门");
        return city;
    }

    /**
     * For a city row this returns its section letter, so the floating header shows the letter of
     * the group being scrolled.
     */
    public String getDisplayName() {
        switch (type) {
            case 0:
                return getPhone();

            case 1:
                return sectionTitle;

            case 2:
                return "历史访问城市";

            case 3:
                return "国内热门城市";

            default:
                return "";
        }
    }

    public boolean isNormalCity() {
        return type == 0;
    }

    @Override
    public int getViewType() {
        return type;
    }

    public static ArrayList<City> buildCityList() {
        ArrayList<String> cityString = CityLoader.getInstance().getAllCities();
        ArrayList<City> cities = new ArrayList<City>();
        HashMap<String, ArrayList<City>> sectionCities = new HashMap<String, ArrayList<City>>();

        for (String name : cityString) {
            City city = City.fromCityName(name);

            String section = city.getPhone();

            ArrayList<City> cityList = sectionCities.get(section);
            if (cityList == null) {
                cityList = new ArrayList<City>();
                sectionCities.put(section, cityList);
            }
            cityList.add(city);
            cities.add(city);
        }
        // Sets the system property that selects the legacy merge sort, before the sort that
        // follows.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(cities, new ContactComparator());

        // Rebuilds the output letter by letter. For cities sorted into groups A, A, C it gives
        // header A, both A cities, header C and the C city, with no header B. Each letter rescans
        // the whole sorted list, so order within a group follows the sort.
        String[] letters = sectionTitles;
        ArrayList<City> cityList = new ArrayList<City>();
        for (String letter : letters) {
            City section = City.sectionHeader(letter);
            ArrayList<City> list = new ArrayList<City>();
            for (City c : cities) {
                if (c != null && c.getPhone() != null
                        && c.getPhone().equals(letter)) {
                    list.add(c);
                }
            }
            if (!list.isEmpty()) {
                cityList.add(section);
                cityList.addAll(list);
            }
        }

        return cityList;
    }
}
