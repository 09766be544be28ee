/*
 * Holds one analytics event: its type code, a JSON content string of device and order details, a
 * timestamp, and its row id and send flag. buildContentJson produces the content when an event is
 * recorded. After EventDao reloads a row, toJsonObject parses that content back and adds conv_id
 * and bhv_time for upload.
 */
package com.sina.statistics.sdk.event;

import android.content.Context;

import com.sina.statistics.sdk.DeviceInfo;
import com.sina.statistics.sdk.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Event {

	private String conversationId;
	private String content;
	private String time;
	private int id;
	private int hasSended;
	private Context context;
	private DeviceInfo deviceInfo = null;
	private String orderId;
	private String orderPrice;

	/**
	 * Of the three strings, only conversationId is kept; content and time come from the setters,
	 * which EventDao calls when loading rows.
	 */
	public Event(Context context,String conversationId, String content,
			String time) {
		this.context = context;
		this.deviceInfo = DeviceInfo.getInstance(context);
		this.conversationId = conversationId;
	}

	/**
	 * For content {"platform":"android"} and conversation id 1_21, the result also has conv_id
	 * 1_21 and bhv_time set to the stored time.
	 */
	public JSONObject toJsonObject() {
		String jsonString = this.getContent();
		JSONTokener tt = new JSONTokener(jsonString);
		JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) tt.nextValue();
			jsonObject.put("conv_id", this.getConversationId());
			jsonObject.put("bhv_time", this.getTime());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;

	}

	public String getContent() {
		return this.content;
	}

	/**
	 * Current clock in whole seconds, not the stored time: 123456 ms gives 123.
	 */
	public String getTimeStamp() {
		long l = System.currentTimeMillis() / 1000;
		return Long.toString(l);
	}

	public String getConversationId() {
		return this.conversationId;
	}

	public int getHasSended() {
		return this.hasSended;
	}

	public int getId() {
		return this.id;
	}

	public String getImei() {
		return deviceInfo.getImei();
	}

	public String getIp() {
		return DeviceInfo.getIp();
	}

	public String buildContentJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("platform", SdkConstants.PLATFORM_ANDROID);
			jsonObject.put("imei", getImei());
			jsonObject.put("ip", getIp());
			jsonObject.put("mobile_type", getMobileType());
			jsonObject.put("os", getOs());
			// orderId and orderPrice are never assigned in this class, so they are null here and
			// put leaves those keys out.
			jsonObject.put("order_id", getOrderId());
			jsonObject.put("order_price", getOrderPrice());
			jsonObject.put("net_type", getNetType(this.context));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("jsoncontent exception");
		}
		return String.valueOf(jsonObject);

	}

	public String getMobileType() {
		return deviceInfo.getMobileType();
	}

	public String getNetType(Context context) {
		return deviceInfo.getNetType(context);
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getOs() {
		return deviceInfo.getOs();
	}

	public String getOrderPrice() {
		return this.orderPrice;
	}

	public String getTime() {
		return this.time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHasSended(int hasSended) {
		this.hasSended = hasSended;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
