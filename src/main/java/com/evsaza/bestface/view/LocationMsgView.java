package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Chat bubble of a location message: place name, address and the map preview image.
 */
public class LocationMsgView extends LinearLayout {

	/**
	 * A shared place. In a chat message it travels as "lpprotocol://location/" followed by a JSON
	 * object (see toString and parse); screens pass it in a Bundle under "location_msg".
	 */
	public static class LocationInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private static final String PREFIX = "lpprotocol://location/";

		/** Name of the place. */
		public String name;
		/** Address of the place. */
		public String address;
		public double lat;
		public double lng;
		/** Map preview image shown in the chat bubble. */
		public String previewImgUrl;

		/** The message form, "lpprotocol://location/{...}". */
		@Override
		public String toString() {
			JSONObject json = new JSONObject();
			try {
				json.put("name", name);
				json.put("address", address);
				json.put("lat", lat);
				json.put("lng", lng);
				json.put("previewImgUrl", previewImgUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return PREFIX + json.toString();
		}

		/** Always returns a LocationInfo; a null or unprefixed string gives an empty one. */
		public static LocationInfo parse(String content) {
			LocationInfo info = new LocationInfo();
			if (content != null && content.startsWith(PREFIX)) {
				try {
					JSONObject json = new JSONObject(content.substring(PREFIX.length()));
					info.name = json.optString("name", null);
					info.address = json.optString("address", null);
					info.lat = json.optDouble("lat", 0);
					info.lng = json.optDouble("lng", 0);
					info.previewImgUrl = json.optString("previewImgUrl", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return info;
		}
	}

	private TextView nameText;
	private TextView addressText;
	private LPNetworkImageView previewImage;

	public LocationMsgView(Context context) {
		super(context);
		init(context);
	}

	public LocationMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		nameText = new TextView(context);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		nameText.setTextColor(0xff333333);
		nameText.setSingleLine(true);
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		nameText.setPadding(pad, pad, pad, 0);
		addView(nameText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addressText = new TextView(context);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addressText.setTextColor(0xff999999);
		addressText.setSingleLine(true);
		addressText.setEllipsize(TextUtils.TruncateAt.END);
		addressText.setPadding(pad, 0, pad, pad);
		addView(addressText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		previewImage = new LPNetworkImageView(context);
		previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
				getResources().getDisplayMetrics());
		addView(previewImage, new LayoutParams(width, width / 2));
	}

	/** Shows the place; a missing name shows only the address, a missing preview no image. */
	public void setData(LocationInfo location) {
		boolean hasName = !TextUtils.isEmpty(location.name);
		nameText.setText(hasName ? location.name : location.address);
		addressText.setText(location.address);
		addressText.setVisibility(hasName && !TextUtils.isEmpty(location.address) ? VISIBLE : GONE);
		if (TextUtils.isEmpty(location.previewImgUrl)) {
			previewImage.setVisibility(GONE);
		} else {
			previewImage.setVisibility(VISIBLE);
			previewImage.setImageUrl(location.previewImgUrl);
		}
	}
}
