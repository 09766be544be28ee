/*
 * Holds one education entry, built from JSON by fromJson or filled in by setters. Each month
 * string is kept alongside a Date parsed from it. The start and end Dates have no setters; they
 * are recomputed only when their strings are set through setStartTimeStr, setEndTimeStr or
 * fromJson, which keeps each pair in step. parseDate never returns null, because a blank or
 * unparsable string becomes the current time.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EducationRecord implements Serializable {
	long id;
	long schoolId;
	String schoolName;
	int educationCode;
	String educationName;
	String startTimeStr;
	String endTimeStr;
	String describe;
	int cityCode;
	String cityName;
	/**
	 * startTime and endTime change only together with their strings, so a caller cannot set a Date
	 * that disagrees with its text.
	 */
	Date startTime;
	Date endTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getEducationCode() {
		return educationCode;
	}

	public void setEducationCode(int educationCode) {
		this.educationCode = educationCode;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
		// Setting the text also refreshes the Date. fromJson assigns the fields directly and so
		// needs its own explicit parse calls.
		startTime = parseDate(this.startTimeStr);
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
		endTime = parseDate(this.endTimeStr);
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Missing keys fall back to 0 through optLong and optInt and to "" through optString. An
	 * absent startTimeStr therefore gives a startTime of now, not null.
	 */
	public static EducationRecord fromJson(JSONObject json) {
		EducationRecord record = new EducationRecord();
		record.id = json.optLong("id");
		record.schoolId = json.optLong("schoolId");
		record.schoolName = json.optString("schoolName");
		record.educationCode = json.optInt("educationCode");
		record.educationName = json.optString("educationName");
		record.startTimeStr = json.optString("startTimeStr");
		record.endTimeStr = json.optString("endTimeStr");
		record.describe = json.optString("describe");
		record.cityCode = json.optInt("cityCode");
		record.cityName = json.optString("cityName");
		record.startTime = parseDate(record.startTimeStr);
		record.endTime = parseDate(record.endTimeStr);
		return record;
	}

	/**
	 * Pattern is year-month: "2015-09" parses to 1 September 2015 at midnight in the default time
	 * zone. An empty or unparsable text such as "Sep 2015" gives new Date(), the current moment.
	 * parse(String) reads from the start of the text, so "2015-09-15" also gives September 2015. A
	 * new formatter on each call means no SimpleDateFormat instance is shared between threads.
	 */
	private static Date parseDate(String str) {
		Date ret = null;
		if (!TextUtils.isEmpty(str)) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
			try {
				ret = fmt.parse(str);
			} catch (Exception e) {
				e.printStackTrace();
				ret = new Date();
			}
		} else {
			ret = new Date();
		}
		return ret;
	}
}
