/*
 * Turns a shop overview response into Item objects and stores them, with related flags, on the
 * current user profile. parseShopOverviewList clears and refills the given list, saves the raw
 * JSON unless it came from the cache, and reads money amounts sent in hundredths.
 * buildWeekChartData builds one styled chart line from the last seven entries of an array.
 */
package com.evsaza.bestface.order;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserProfile2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

public class ShopOverviewParser {

	public static void parseShopOverviewList(JSONObject jsonObject,
			ArrayList<Item> albums, boolean fromCache) {
		
		if (jsonObject != null) {
		
			UserProfile2 userinfo = LPApplicationLike
					.getInstance().getUserInfo();
			// With no current user, nothing is parsed and the list is left untouched.
			if (userinfo == null)
				return;

			// A list created here is not seen by the caller, but it still reaches the profile
			// through setAlbums.
			if (albums == null) {
				albums = new ArrayList<Item>();
			}
			albums.clear();

			// Cached replays pass fromCache as true, so the same JSON is not written back.
			if (!fromCache) {
				InterfaceCacheData.saveShopOverviewList(userinfo.getUserName(),
						jsonObject);
			}

			try {
				InterfaceCacheData.getShopOverviewList(userinfo.getUserName());
	
				JSONArray array = jsonObject.getJSONArray("data");
				for (int k = 0; k < array.length(); k++) {
					JSONObject object = array.getJSONObject(k);
					Item item = new Item();
					item.setShopLogoUrl(ServerConfig.toResourceUrl(object.optString("shopLogoUrl")));
					String url = object.optString("shareLink");
					// Relative share links get the wap root in front. Absolute http, https and
					// file links and empty values are kept as they are.
					if (!TextUtils.isEmpty(url)) {
						if (!url.startsWith("http://")
								&& !url.startsWith("https://")
								&& !url.startsWith("file://")) {
							url = ServerConfig.getWapRoot() + url;
						}
					}
					item.setShareLink(url);
					item.setName(object.optString("name"));
					item.setDeliver(object.optInt("deliver"));
					item.setShopName(object.optString("shopName", ""));
					item.setNo(object.optString("no"));
					item.setPaidPrice(object.optString("paidPrice"));
					item.setTodayPayCommission(object.optString("todayPayCommission"));
					item.setLiveProfit(object.optString("liveProfit"));
					item.setPaidOrderNo(object.optInt("paidOrderNo"));
					item.setWaitPayCount(object.optInt("waitPayCount"));
					item.setWaitSendCount(object.optInt("waitSendCount"));
					item.setRefundCount(object.optInt("refundCount"));
					item.setShopCertificationStatus(object.optInt("shopCertificationStatus"));
					item.setShopCertificationType(object.optInt("shopCertificationType"));// 店铺认证类型
					item.setScanPermission(object.optInt("scanPermission") == 1);
					if (item.hasScanPermission()) {
						// Amounts arrive as integers in hundredths: 150 becomes 1.5.
						double payFee = object.optInt("payFee") / 100.0;
						double derateFee = object.optInt("derateFee") / 100.0;
						double maxDerateFee = object.optInt("maxDerateFee") / 100.0;
						double maxPayFee = object.optInt("maxPayFee") / 100.0;
						item.setPayFee(payFee);
						item.setDerateFee(derateFee);
						item.setMaxDerateFee(maxDerateFee);
						// A zero maximum leaves the Item's max pay fee as it was.
						if (maxPayFee != 0) {
							item.setMaxPayFee(maxPayFee);
						}
						item.setScanFeeUrl(object.optString("scanFeeUrl"));
					}
					int role = object.optInt("role");
					item.setRole(role);
					// The figures screen tells a supplier (1) from a branch by the shop type.
					item.setShopType(role);
					// Only role 1 reads mode, defaulting to 1 when absent.
					if (role == 1) {
						item.setMode(object.optInt("mode", 1));
					}
					item.setSubBranchId(object.optLong("subbrachId"));
					// The starred and blacklisted flags on the profile come from the first entry
					// only.
					if (k == 0) {
						LPApplicationLike.getInstance()
								.getUserInfo()
								.setStarred(object.optBoolean("isBeenSubbranch"));
						LPApplicationLike.getInstance().getUserInfo()
						.setBlacklisted(object.optBoolean("hasHistorySubbranch"));
					}
					item.setPermission(object.optInt("permission", 1));
					item.setStatus(object.optInt("status"));
	
					item.setWeekPayCommission(object.optString("weekPayCommission"));
					item.setWeekReceivePrice(object.optString("weekRecivePrice"));
					item.setWeekReceiveCommission(object.optString("weekReciveCommission"));
	
					item.setSuperShopCertify(object.optBoolean("superShopCertify", false));
					item.setFreezeReason(object.optString("freezeReason"));
					
					item.setBusinessGuideUrl(object.optString("businessGuideUrl"));
					item.setCommunityUrl(object.optString("communityUrl"));
	
					albums.add(item);
	
					String store_id = "";
					// For roles other than 1, store_id is the share link up to the first "/any/",
					// so "a/b/any/c" gives "a/b". For role 1 it stays empty.
					if (item.getRole() != 1) {
						store_id = item.getShareLink().split("/any/")[0];
						item.setType(object.optInt("type"));
					}
					String introduction = object.optString("superiorLoginAccount");
					// Only role 2 entries with a non-empty superior account set the profile
					// introduction.
					if (item.getRole() == 2 && !TextUtils.isEmpty(introduction)) {
						LPApplicationLike.getInstance().getUserInfo()
								.setIntroduction(introduction);
					}
					// This runs on every pass, so the profile note ends up as the last entry's
					// store_id.
					LPApplicationLike.getInstance().getUserInfo()
							.setNote(store_id);
				}
	
				LPApplicationLike.getInstance().getUserInfo().setAlbums(albums);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据图标响应数据构造图标数据源
	 */
	public static Line buildWeekChartData(JSONArray weeks, int color) {
		List<PointValue> values = new ArrayList<PointValue>();
		try {
			// The x values are the original indexes, so a 10-entry array gives points at x 3 to 9.
			for (int i = weeks.length() - 7; i < weeks.length(); i++) {
				JSONObject date = weeks.getJSONObject(i);
				long liveProfit = date.getLong("value");
				
				// Values are hundredths: 12345 plots as 123.45.
				float value = liveProfit / 100f;
				PointValue point = new PointValue(i, value);
				values.add(point);
			}
		} catch (Exception e) {
			e.printStackTrace();
			for (int i = 0; i < 7; i++) {
				values.add(new PointValue(i, 0f));
			}
		}
		Line lineData = new Line(values);
		lineData.setColor(color);
		lineData.setPointColor(color);
		// The stroke width is given in pixels; the line takes dp.
		lineData.setStrokeWidth(ChartUtils.px2dp(
				LPApplicationLike.getContext().getResources().getDisplayMetrics().density,
				LPApplicationLike.getContext().getResources()
						.getDimensionPixelSize(R.dimen.common_sw320dp_of_4)));
		lineData.setCubic(false);
		lineData.setPointRadius(ChartUtils.px2dp(
				LPApplicationLike.getContext().getResources().getDisplayMetrics().density,
				LPApplicationLike.getContext().getResources()
						.getDimensionPixelSize(R.dimen.common_sw320dp_of_2)));
		// Value labels appear only for the selected point, formatted by WeekChartValueFormatter.
		lineData.setHasLabelsOnlyForSelected(true);
		lineData.setHasLines(true);
		lineData.setHasPoints(true);
		lineData.setFormatter(new WeekChartValueFormatter());
		return lineData;
	}
	
}
