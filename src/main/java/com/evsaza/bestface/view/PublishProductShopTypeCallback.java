/*
 * Parses the shop-type response into publishView. shopTypes is replaced by a new list, while
 * deliveryOptions is cleared and refilled in place, so holders of the old shopTypes list see no
 * update but holders of deliveryOptions do. A missing data object counts as empty, which leaves no
 * shop types and only the custom freight entry. A failed request shows its error message as a
 * toast.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublishProductShopTypeCallback extends ApiCallback
{
	final PublishProductView publishView;
	
	PublishProductShopTypeCallback(PublishProductView publishView, Context context)
	{
		super(context);
		this.publishView = publishView;
	}
	
	@Override
	public void onSuccess(JSONObject response)
	{
		super.onSuccess(response);
		try {
			// JSON nulls are read as empty strings
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				data = new JSONObject();
			}
			publishView.shopTypes = new ArrayList<GoodsDetail.ShopType>();
			JSONArray array = data.optJSONArray("shopTypeList");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					GoodsDetail.ShopType shopType = new GoodsDetail.ShopType();
					JSONObject obj = (JSONObject) array.opt(i);
					// Missing fields fall back to the opt defaults: 0 for numbers and an empty
					// string for names.
					shopType.id = obj.optLong("id");
					shopType.name = obj.optString("name");
					shopType.count = obj.optInt("count");
					publishView.shopTypes.add(shopType);
				}
			}
			
			publishView.deliveryOptions.clear();
			JSONArray postModelArray = data.optJSONArray("dtoList");
			if (postModelArray != null) {
				for (int i = 0; i < postModelArray.length(); i++) {
					JSONObject obj = postModelArray.optJSONObject(i);
					GoodsDetail.DeliveryOption deliveryOption = new GoodsDetail.DeliveryOption();
					deliveryOption.id = obj.optInt("id");
					deliveryOption.name = obj.optString("name");
					publishView.deliveryOptions.add(deliveryOption);
				}
			}
			// Prepended after parsing with id 0, so index 0 is always this entry and the click
			// listeners read a size above one as real server options.
			GoodsDetail.DeliveryOption ms = new GoodsDetail.DeliveryOption();
			ms.id = 0;
			ms.name = "自定义运费";
			publishView.deliveryOptions.add(0, ms);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(RequestError requestError)
	{
		super.onFailure(requestError);
		Toast.makeText(getContext(), requestError.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
