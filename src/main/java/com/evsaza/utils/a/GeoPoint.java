/*
 * A latitude and longitude point with optional location text fields, passed around as a Parcelable
 * and serialised to JSON text. writeToParcel and the protected Parcel constructor must write and
 * read the fields in the same order, which CREATOR relies on, and toJson and fromJson share their
 * key names. Most setters return this so that calls can be chained. isInvalid rejects null points,
 * non-positive coordinates, and points lacking a city or city code.
 */
package com.evsaza.utils.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理坐标系统坐标点. 包括坐标点纬度,经度和所属区域城市.
 */
public class GeoPoint implements Parcelable {

	private String city;
	private double latitude;// 纬度
	private double longitude;// 经度

	
	private String address;//地址
	/**城市代码*/
	private String cityCode;
	/**区域*/
	private String district;
	private String businessCircle ; // 当前所属的商圈
	private String province; // 所属省份
	private String originCity ; // 原始城市
	
	
	public GeoPoint setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getCityCode() {
		return cityCode;
	}

	public GeoPoint setCityCode(String cityCode) {
		this.cityCode = cityCode;
		return this;
	}

	public String getDistrict() {
		return district;
	}

	public GeoPoint setDistrict(String district) {
		this.district = district;
		return this;
	}

	public GeoPoint() {
		super();
	}
  

	/**
	 * Argument order is latitude, then longitude.
	 */
	public GeoPoint(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public GeoPoint setCity(String city) {
		this.city = city;
		return this;
	}
	
	public String getOriginCity() {
		return originCity;
	}

	/**
	 * Unlike most setters here, this and setProvince return void and cannot be chained.
	 */
	public void setOriginCity(String originCity) {
		this.originCity = originCity;
	}

	public GeoPoint setBusinessCircle(String businessCircle) {
		this.businessCircle = businessCircle;
		return this;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	public int describeContents() {
		// Nothing in the parcel is a file descriptor, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the parcel layout; the Parcel constructor must read in exactly this
		// order.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeString(cityCode);
		dest.writeString(district);
		dest.writeString(businessCircle);
		dest.writeString(province);
		dest.writeString(originCity);
	}

	public String toJson() {
		String geoPointJson = null;
		JSONObject json = new JSONObject();
		// JSONObject.put throws JSONException for NaN or infinite doubles, making this return
		// null; null string values are simply left out of the object.
		try {
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("city", city);
			json.put("address", address);
			json.put("cityCode", cityCode);
			json.put("district",district);
			json.put("businessCircle", businessCircle);
			json.put("province", province);
			json.put("originCity", originCity);
			geoPointJson = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return geoPointJson;
	}

	/**
	 * Empty input gives null. Missing keys read back as NaN for coordinates and "" for strings, so
	 * a null city written by toJson comes back as "". Malformed JSON gives null.
	 */
	public static GeoPoint fromJson(String geoPointJson) {
		if (TextUtils.isEmpty(geoPointJson))
			return null;
		GeoPoint point = null;
		try {
			point = new GeoPoint();
			JSONObject json = new JSONObject(geoPointJson);
			// optDouble gives NaN for a missing or non-numeric key.
			point.latitude = json.optDouble("latitude");
			point.longitude = json.optDouble("longitude");
			point.city = json.optString("city");
			point.city = json.optString("city");
			point.address = json.optString("address");
			point.cityCode = json.optString("cityCode");
			point.district = json.optString("district");
			point.businessCircle = json.optString("businessCircle");
			point.province = json.optString("province");
			point.originCity = json.optString("originCity");
		} catch (Exception e) {
			e.printStackTrace();
			point = null;
		}
		return point;
	}

	/**
	 * Android finds this public static field by name to rebuild GeoPoint instances from a Parcel.
	 */
	public static final Parcelable.Creator<GeoPoint> CREATOR = new GeoPointCreator();

	/**
	 * Reads the fields in the order writeToParcel wrote them.
	 */
	protected GeoPoint(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		city = in.readString();
		address = in.readString();
		cityCode = in.readString();
		district = in.readString();
		businessCircle = in.readString();
		province = in.readString();
		originCity = in.readString();
	}

	/**
	 * Points built by fromJson never have a null city or city code, because optString returns ""
	 * for missing keys.
	 */
	public static boolean isInvalid(GeoPoint geoPoint) {
		return geoPoint == null || geoPoint.latitude <= 0 || geoPoint.longitude <= 0 || geoPoint.getCity() == null
				|| geoPoint.getCityCode() == null;
	}

}
