// Stand-in for the Baidu Location SDK's result (not served; the location is a device's).
package com.baidu.location;

public class BDLocation {
    /** Location types as the SDK numbers them: a network fix, no fix. */
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCriteriaException = 62;

    double latitude;
    double longitude;
    float radius;
    int locType = TypeCriteriaException;
    String province;
    String city;
    String district;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
