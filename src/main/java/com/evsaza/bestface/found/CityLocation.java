/*
 * Holds a chosen city, its code and a Policy telling whether it came from location or manual
 * choice, and converts it to and from JSON strings and Parcels. The JSON form stores Policy.code
 * while the Parcel form stores the ordinal; for the two declared constants both are 0 and 1.
 * equals requires name, code and policy to match, while isSameCity compares codes only.
 */
package com.evsaza.bestface.found;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.utils.a.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLocation implements Parcelable {

	public enum Policy {
		LOCATION(0), HANDLE(1);
		int code;

		private Policy(int code) {
			this.code = code;
		}
		
	}

	private String city;
	private String cityCode;
	private Policy policy;

	public CityLocation(String city, Policy policy, String cityCode) {
		this.city = city;
		this.policy = policy;
		this.cityCode = cityCode;
	}

	public String getCity() {
		return city;
	}
	
	public String getCityCode() {
		return cityCode;
	}

	public Policy getPolicy() {
		return policy;
	}

	/**
	 * Needs a non-null policy, since policy.code is read directly. It returns null only if
	 * JSONObject.put throws.
	 */
	public String toJson() {
		JSONObject jsonCity = new JSONObject();
		try {
			jsonCity.put("city", city);
			jsonCity.put("policy", policy.code);
			jsonCity.put("cityCode", cityCode);
			return jsonCity.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns false when either code is null, so two locations without codes never count as the
	 * same city.
	 */
	public boolean isSameCity(CityLocation locationCity) {
		if(locationCity == null || cityCode == null || locationCity.cityCode == null) {
			return false;
		}
		
		return cityCode.equals(locationCity.cityCode);
	}

	/**
	 * Compares codes only, and needs this location's cityCode to be non-null because equals is
	 * called on it.
	 */
	public boolean matchesSelected(GeoPoint selected) {
		if(selected == null) {
			return false;
		}
		return getCityCode().equals(selected.getCityCode());
	}

	/**
	 * Returns null for null or empty input, and for JSON missing city, cityCode or policy, because
	 * getString and getInt throw JSONException, which is caught here.
	 */
	public static CityLocation fromJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Code 0 maps to LOCATION and any other number to HANDLE, so a stored policy of 7
				// reads back as HANDLE.
				int policyCode = jsonObject.getInt("policy");
				CityLocation cityLocation = new CityLocation(jsonObject.getString("city"), 
						policyCode == 0 ? Policy.LOCATION : Policy.HANDLE, jsonObject.getString("cityCode"));
				return cityLocation;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Returns false whenever the other object's city or cityCode is null, whatever this object
		// holds.
		if(o == null || !(o instanceof CityLocation)){
			return false;
		}
		CityLocation other = (CityLocation) o;
		return other.city != null
				&& other.cityCode != null
				&& other.city.equals(city)
				&& other.cityCode.equals(cityCode)
				&& other.policy == policy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.city);
		dest.writeString(this.cityCode);
		// -1 stands for a null policy, and the Parcel constructor turns it back into null.
		dest.writeInt(this.policy == null ? -1 : this.policy.ordinal());
	}

	/**
	 * Reads in the same order writeToParcel wrote: city, cityCode, then the policy ordinal.
	 */
	protected CityLocation(Parcel in) {
		this.city = in.readString();
		this.cityCode = in.readString();
		int tmpPolicy = in.readInt();
		this.policy = tmpPolicy == -1 ? null : Policy.values()[tmpPolicy];
	}

	public static final Parcelable.Creator<CityLocation> CREATOR = new CityLocationCreator();

	/**
	 * Returns true for null, or when city or cityCode is null; policy is not checked.
	 */
	public static boolean isIncomplete(CityLocation city){
		if(city == null){
			return true;
		}
		if(city.cityCode == null || city.city == null){
			return true;
		}
		return false;
	}
    
}
