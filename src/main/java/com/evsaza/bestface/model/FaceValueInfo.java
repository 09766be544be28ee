package com.evsaza.bestface.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceValueInfo implements Serializable
{

    private int faceValueAmount;

    private String senderNickName;

    private String sendTime;

    private String receiverAccount;

    public int getFaceValueAmount()
    {
        return faceValueAmount;
    }

    public void setFaceValueAmount(int faceValueAmount)
    {
        this.faceValueAmount = faceValueAmount;
    }

    public String getSenderNickName()
    {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName)
    {
        this.senderNickName = senderNickName;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    public void setSendTime(String sendTime)
    {
        this.sendTime = sendTime;
    }

    public String getReceiverAccount()
    {
        return receiverAccount;
    }

    public void setReceiverAccount(String receiverAccount)
    {
        this.receiverAccount = receiverAccount;
    }

    @Override
    public String toString()
    {
        JSONObject ob = new JSONObject();
        try {
            // The amount is written as a JSON string. parse reads it with optInt, which also
            // accepts a numeric string, so 25 goes out as "25" and comes back as 25.
            ob.put("faceValueAmount", "" + faceValueAmount);
            ob.put("senderNickName", "" + senderNickName);
            // A null sendTime or receiverAccount is dropped from the JSON, and parse returns it as
            // an empty string.
            ob.put("sendTime", sendTime);
            ob.put("receiverAccount", receiverAccount);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return "lpprotocol://faceValue/" + ob.toString();
    }

    /**
     * Always returns an object. For a null body or a different prefix, the amount is 0 and the
     * strings are null. On malformed JSON the constructor throws before any setter runs, which
     * leaves the same defaults.
     */
    public static FaceValueInfo parse(String body)
    {
        FaceValueInfo faceValueInfo = new FaceValueInfo();
        if (body != null && body.startsWith("lpprotocol://faceValue/")) {
            body = body.substring("lpprotocol://faceValue/".length());
            try {
                JSONObject jsonObj = new JSONObject(body);
                faceValueInfo.setFaceValueAmount(jsonObj.optInt("faceValueAmount"));
                faceValueInfo.setSenderNickName(jsonObj.optString("senderNickName"));
                faceValueInfo.setSendTime(jsonObj.optString("sendTime"));
                faceValueInfo.setReceiverAccount(jsonObj.optString("receiverAccount"));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return faceValueInfo;
    }

}
