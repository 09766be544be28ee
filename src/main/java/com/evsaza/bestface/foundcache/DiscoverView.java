/*
 * Contract for the discover screen's view: loading state, the banner, square, rank and advertising
 * lists, empty and error states, location, tab and title.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;

import com.evsaza.bestface.model.ServiceItem;
import com.evsaza.utils.a.GeoPoint;

import java.util.List;

public interface DiscoverView {
    void setLoading(boolean isLoading);

    void showData(List<BannerItem> bannerItems, List<ServiceItem> mSquareItems, List<ServiceItem> mRankItems, List<BannerItem> advertisePics);

    void showEmpty();

    void showLocation(GeoPoint locationPoint);

    void showError(String msg);

    Context getContext();

    void showTab(int currentItem);

    void showTitle(String areaName);
}
