package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日刷脸精选消息。The pushed "cullings" array is stored as text in contentJSON and read back
 * into items on demand.
 */
@Table("culling_message")
public class CullingMessage extends Message {

	private static final long serialVersionUID = 1L;

	@Column("_title")
	private String title;

	@Column("_sub_title")
	private String subTitle;

	@Column("_content_json")
	private String contentJSON;

	@Column("_time")
	private long time;

	@Ignore
	private transient List<ShualianCullingItem> shualianCullingItemList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setContentJSON(String contentJSON) {
		this.contentJSON = contentJSON;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Reads contentJSON into the item list. Empty or bad JSON gives an empty list.
	 */
	public void parseShualianCullingItemListJSON() {
		List<ShualianCullingItem> list = new ArrayList<ShualianCullingItem>();
		if (contentJSON != null && contentJSON.length() > 0) {
			try {
				JSONArray array = new JSONArray(contentJSON);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj == null) {
						continue;
					}
					ShualianCullingItem item = new ShualianCullingItem();
					item.title = obj.optString("title");
					item.content = obj.optString("content");
					item.imgUrl = obj.optString("imgUrl");
					item.linkUrl = obj.optString("linkUrl");
					list.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		shualianCullingItemList = list;
	}

	/**
	 * The items read by parseShualianCullingItemListJSON, which runs first when it has not yet.
	 */
	public List<ShualianCullingItem> getShualianCullingItemList() {
		if (shualianCullingItemList == null) {
			parseShualianCullingItemListJSON();
		}
		return shualianCullingItemList;
	}

	@Override
	public String getMessageTitle() {
		return title == null ? "" : title;
	}

	@Override
	public String getMessageSubTitle() {
		return subTitle == null ? "" : subTitle;
	}

	@Override
	public String getSimpleMessageContentForPushNotification() {
		return subTitle == null ? "" : subTitle;
	}

	/**
	 * 一条精选内容
	 */
	public static class ShualianCullingItem implements Serializable {

		private static final long serialVersionUID = 1L;

		public String title;
		public String content;
		public String imgUrl;
		public String linkUrl;
	}
}
