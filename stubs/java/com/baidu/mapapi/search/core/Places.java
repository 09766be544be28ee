// Part of the stand-in for the Baidu search SDK (not served; its data is a server's): the places
// this stand-in knows are the ones it was given, the device's location from the setting
// (see com.baidu.location.LocationClient) and each point that was reverse-geocoded. Geocoding and
// place search answer from them; nothing is made up.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static final List<PoiInfo> known = new ArrayList<PoiInfo>();

    private Places() {
    }

    public static synchronized void remember(PoiInfo place) {
        for (PoiInfo p : known) {
            if (p.address != null && p.address.equals(place.address)) {
                return;
            }
        }
        known.add(place);
    }

    /** The known place within about 100 m of the point, or null. */
    public static synchronized PoiInfo near(LatLng point) {
        PoiInfo best = null;
        double bestDistance = 0.001;
        for (PoiInfo p : known) {
            double d = Math.hypot(p.location.latitude - point.latitude, p.location.longitude - point.longitude);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The known places whose name or address holds the text, in the city when one is given. */
    public static synchronized List<PoiInfo> find(String city, String text) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : known) {
            boolean inCity = city == null || city.isEmpty() || city.equals(p.city);
            boolean matches = text == null || (p.name != null && p.name.contains(text))
                    || (p.address != null && p.address.contains(text));
            if (inCity && matches) {
                found.add(p);
            }
        }
        return found;
    }
}
