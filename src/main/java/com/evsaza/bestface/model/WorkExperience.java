/*
 * Holds one work history entry and keeps each date string paired with a parsed Date.
 * setStartTimeStr, setEndTimeStr and fromJson all run the text through parseDate, and
 * WorkComparator compares the resulting dates.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WorkExperience implements Serializable
{

    long recordId;

    String companyName;

    String position;

    String startTimeStr;

    String endTimeStr;

    String describe;

    long companyId;

    /**
     * Parsed copy of startTimeStr. It is null only while neither setStartTimeStr nor fromJson has
     * run.
     */
    Date startTime;

    Date endTime;

    public long getRecordId()
    {
        return recordId;
    }

    public void setRecordId(long recordId)
    {
        this.recordId = recordId;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getStartTimeStr()
    {
        return startTimeStr;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public Date getEndTime()
    {
        return endTime;
    }

    public void setStartTimeStr(String startTimeStr)
    {
        this.startTimeStr = startTimeStr;
        startTime = parseDate(this.startTimeStr);
    }

    public String getEndTimeStr()
    {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr)
    {
        this.endTimeStr = endTimeStr;
        endTime = parseDate(this.endTimeStr);
    }

    public String getDescribe()
    {
        return describe;
    }

    public void setDescribe(String describe)
    {
        this.describe = describe;
    }

    /**
     * Reads the record id from the "id" key. Missing keys give 0 or empty strings, and empty date
     * strings become the current time.
     */
    public static WorkExperience fromJson(JSONObject obj)
    {
        WorkExperience exp = new WorkExperience();
        exp.recordId = obj.optLong("id");
        exp.companyId = obj.optLong("companyId");
        exp.companyName = obj.optString("companyName");
        exp.position = obj.optString("position");
        exp.startTimeStr = obj.optString("startTimeStr");
        exp.endTimeStr = obj.optString("endTimeStr");
        exp.describe = obj.optString("describe");
        exp.startTime = parseDate(exp.startTimeStr);
        exp.endTime = parseDate(exp.endTimeStr);
        return exp;
    }

    /**
     * Expects year-and-month text such as "2018-07", which parses to midnight on the first of July
     * 2018 in the default time zone. Empty text and text that fails to parse both give the current
     * moment instead of null.
     */
    private static Date parseDate(String dateStr)
    {
        Date date = null;
        if (TextUtils.isEmpty(dateStr)) {
            date = new Date();
        }
        else {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // across threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            try {
                date = sdf.parse(dateStr);
            }
            catch (Exception e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        return date;
    }
}
