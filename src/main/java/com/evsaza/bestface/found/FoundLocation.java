/*
 * Value holding the city name, city code and how the city was chosen (Policy LOCATION or HANDLE).
 * It converts to and from JSON, where the policy is stored as its value field, and to and from a
 * Parcel, where the policy is stored as its ordinal, or -1 when it is null. isIncomplete and the
 * city-code comparisons treat null fields as missing, never as equal.
 */
package com.evsaza.bestface.found;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.utils.a.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundLocation implements Parcelable {
	
	private String city;
	private String cityCode;
	private Policy policy;

	/**
	 * Parameter order is city, policy, cityCode, which differs from the field and serialization
	 * order.
	 */
	public FoundLocation(String city, Policy policy, String cityCode) {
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
	
	public String toJson() {
		String json = null;
		try {
			JSONObject object = new JSONObject();
			object.put("city", city);
			// A null policy leaves the key out, and fromJson then fails on getInt and returns
			// null.
			if (policy != null) {
				object.put("policy", policy.value);
			}
			object.put("cityCode", cityCode);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public boolean isSameCityCode(FoundLocation fl) {
		// Returns false when either code is null, so two locations that both lack a code never
		// count as the same.
		return fl == null || cityCode == null || fl.cityCode == null ? false : cityCode.equals(fl.cityCode);
	}
	
	public boolean isSameCityCode(GeoPoint point) {
		return point == null || cityCode == null ? false : cityCode.equals(point.getCityCode());
	}
	
	public static FoundLocation fromJson(String json) {
		FoundLocation fl = null;
		if(!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				// 0 maps to LOCATION and any other number to HANDLE; for example, 1 or 5 both give
				// HANDLE. A missing key or a non-JSON string is caught and gives null, as does an
				// empty string.
				int policyValue = object.getInt("policy");
				fl = new FoundLocation(object.getString("city"), 
						policyValue == 0 ? Policy.LOCATION : Policy.HANDLE,
						object.getString("cityCode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return fl;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof FoundLocation) {
			FoundLocation fl = (FoundLocation) obj;
			// The other object's city and cityCode must be non-null, so a location with a null
			// code is not equal even to itself.
			return fl.city != null && fl.cityCode != null && fl.city.equals(city) && fl.cityCode.equals(cityCode) 
					&& fl.policy == policy;
		}
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city);
		dest.writeString(cityCode);
		// Stores the ordinal rather than value; the Parcel constructor reads it back by indexing
		// Policy.values().
		dest.writeInt(policy == null ? -1 : policy.ordinal());
	}

	public static final Creator<FoundLocation> CREATOR = new Creator<FoundLocation>() {
		@Override
		public FoundLocation createFromParcel(Parcel source) {
			return new FoundLocation(source);
		}

		@Override
		public FoundLocation[] newArray(int size) {
			return new FoundLocation[size];
		}
	};

	protected FoundLocation(Parcel in) {
		// The reads must follow writeToParcel's order: city, then cityCode, then the policy int.
		this.city = in.readString();
		this.cityCode = in.readString();
		int tmpPolicy = in.readInt();
		this.policy = tmpPolicy == -1 ? null : Policy.values()[tmpPolicy];
	}
	
	/**
	 * A location counts as incomplete when the object, its city or its code is null; the policy is
	 * not checked.
	 */
	public static boolean isIncomplete(FoundLocation fl) {
		return fl == null || fl.cityCode == null || fl.city == null;
	}


	/**
	 * value is the number used in JSON; fromJson relies on LOCATION being 0.
	 */
	public static enum Policy {
		LOCATION(0),
		HANDLE(1);
		
		int value;
		
		Policy(int value) {
			this.value = value;
		}
	}
	
}
