package com.evsaza.bestface.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicExpression implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Never returns null: a null argument or a JSON failure gives the empty string.
	 */
	public static String toProtocolUrl(DynamicExpression dynamicExpression) {
		if (dynamicExpression != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("url", dynamicExpression.getUrl());
				return "lpprotocol://dynamicExpression/" + json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns null when the input is null, lacks the prefix, or its remainder is not valid JSON. A
	 * JSON object without a url key gives a url of "" through optString, not null.
	 */
	public static DynamicExpression fromProtocolUrl(String dynamicExpressionURL) {
		if (dynamicExpressionURL != null && dynamicExpressionURL.startsWith("lpprotocol://dynamicExpression/")) {
			dynamicExpressionURL = dynamicExpressionURL.substring("lpprotocol://dynamicExpression/".length());
			try {
				JSONObject json = new JSONObject(dynamicExpressionURL);
				DynamicExpression dynamicExpression = new DynamicExpression();
				dynamicExpression.setUrl(json.optString("url"));
				return dynamicExpression;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
