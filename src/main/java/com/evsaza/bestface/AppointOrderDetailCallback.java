/*
 * Parses an appointment order's detail reply into the activity's CategoryInfo and goods list and
 * shows them. The setter names don't follow the JSON keys: buyerMessage goes to iconUrl and the
 * receiver name goes to title. The code below is therefore the only map of which key lands where.
 * With reloadOnSuccess set, the new status is also pushed into AppState.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.CategoryInfo;
import com.evsaza.bestface.model.KeyValuePair;
import com.evsaza.bestface.model.MemberProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppointOrderDetailCallback extends ApiCallback {

	final AppointOrderDetailActivity activity;

	final boolean reloadOnSuccess;

	AppointOrderDetailCallback(AppointOrderDetailActivity activity, Context context,
			boolean reloadOnSuccess) {
		super(context);
		this.activity = activity;
		this.reloadOnSuccess = reloadOnSuccess;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			// The reply is passed through nullsToEmpty as text and reparsed before the data object
			// is read.
			result = new JSONObject(ApiCallback.nullsToEmpty(result));
			result = result.getJSONObject("data");
			activity.detail = new CategoryInfo();
			// The keys appointmentTime, receiverName, receiverPhone, status,
			// orderAppointmentDetails and orderItemList are read with get*, so a missing one
			// throws JSONException and lands in the catch, which shows get_order_detail_failed.
			// Keys read with opt* fall back to empty or zero.
			activity.detail.setDescription2(activity.formatTime(result.getLong("appointmentTime")));
			activity.detail.setIconUrl(result.optString("buyerMessage"));
			activity.detail.setTitle(result.getString("receiverName"));
			activity.detail.setSubtitle(result.getString("receiverPhone"));
			activity.detail.setOrderTitle(result.optString("title"));

			JSONArray array = result.getJSONArray("orderAppointmentDetails");
			List<KeyValuePair> details = new ArrayList<KeyValuePair>();
			for (int i = 0; i < array.length(); i++) {
				KeyValuePair keyValuePair = new KeyValuePair();
				JSONObject object = array.getJSONObject(i);
				keyValuePair.setKey(object.getString("attrName"));
				keyValuePair.setValue(object.getString("attrValue"));
				// The attribute named 预约时间 is copied into appointTime and is also kept in the item
				// list.
				if (keyValuePair.getKey().equals("预约时间")) {
					activity.detail.setAppointTime(keyValuePair.getValue());
				}
				details.add(keyValuePair);
			}
			activity.detail.setItems2(details);
			activity.detail.setPictureUrl(ServerConfig.toResourceUrl(result.optString("picturePath")));
			activity.detail.setTotalPrice(result.optString("totalPriceStr"));
			activity.detail.setStatus(result.getInt("status"));

			// The remark shows the time of the matching status change. A status equal to
			// refundStatusCodes[4] formats cancelTime, [2] formats confirmTime and [3] formats
			// refuseTime. Any other status leaves the remark unset, and a missing time key passes
			// 0 to formatTime.
			int apoointmentStatus = activity.detail.getStatus();
			if (apoointmentStatus == OrderConstants.refundStatusCodes[4]) { // 取消
				activity.detail.setRemark(activity.formatTime(result.optLong("cancelTime")));
			} else if (apoointmentStatus == OrderConstants.refundStatusCodes[2]) {// 同意
				activity.detail.setRemark(activity.formatTime(result.optLong("confirmTime")));
			} else if (apoointmentStatus == OrderConstants.refundStatusCodes[3]) {// 拒绝
				activity.detail.setRemark(activity.formatTime(result.optLong("refuseTime")));
			}

			activity.goodsList = new ArrayList<MemberProfile>();
			JSONArray goodsListArray = result.getJSONArray("orderItemList");

			// 有商品时为1，否则为2
			activity.detail
					.setOrderType((goodsListArray == null || goodsListArray.length() == 0) ? 2
							: 1);

			// Goods rows are built only for order type 1, meaning a non-empty item list. Each
			// MemberProfile field carries a goods value: quantity in gender, the discounted price
			// text in avatarUrl, the goods name in signature, the goods status in role and the
			// picture URL in name.
			if (activity.detail.getOrderType() == 1) {
				for (int i = 0; i < goodsListArray.length(); i++) {
					MemberProfile mProfile = new MemberProfile();
					JSONObject object = goodsListArray.getJSONObject(i);
					mProfile.setGender(object.getInt("quantity"));
					mProfile.setAvatarUrl(object.getString("discountPriceStr"));
					mProfile.setSignature(object.getString("goodName"));
					mProfile.setRole(object.optInt("goodsStatus"));
					mProfile.setName(ServerConfig.toResourceUrl(object.getString("skuPicturePath")));
					activity.goodsList.add(mProfile);
				}
			}

			activity.detail.setGoodsList(activity.goodsList);
			activity.showDetail(activity.detail);
			activity.hideLoading();

			// A status equal to refundStatusCodes[3] flags the refused, appointment and order
			// lists; [2] flags the confirmed, appointment and order lists. Any other status sets
			// no flags but still records lastOrderStatus and the stored order status.
			if (reloadOnSuccess) {
				if (result.getInt("status") == OrderConstants.refundStatusCodes[3]) {
					AppState.getInstance().needRefreshRefused = true;
					AppState.getInstance().needRefreshAppointList = true;
					AppState.getInstance().needRefreshOrderList = true;
				} else if (result.getInt("status") == OrderConstants.refundStatusCodes[2]) {
					AppState.getInstance().needRefreshConfirmed = true;
					AppState.getInstance().needRefreshAppointList = true;
					AppState.getInstance().needRefreshOrderList = true;
				}
				AppState.getInstance().lastOrderStatus = activity.orderStatus;
				AppState.getInstance().updateOrderStatus(activity.orderListPosition, activity.orderId, result.getInt("status"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.get_order_detail_failed);
		}

	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Error 1305 shows order_not_exist with the flag false and no toast. Other errors toast
		// unless they are network errors.
		if (error.getCode() == 1305) {
			activity.showLoadingWithFlag(R.string.order_not_exist, false);
		} else {
			if (!error.isNetworkError()) {
				activity.showToastText(error.getMessage());
			}
			activity.showLoadingMessageById(R.string.get_order_detail_failed);
		}
	}

}
