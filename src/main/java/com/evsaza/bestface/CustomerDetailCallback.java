/*
 * Fills CustomerDetailActivity's customer from the detail reply, then hides the loading view and
 * binds the data. Keys go into setters of other names: bindingCell via setAddress is the number
 * the contact sheets read, cell via setPhone, address via setEmail and birthday via setWebsite.
 * Only the first entry of appGroupList is kept, and a missing required key or a failed request
 * ends in the load_failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomerDetailCallback extends ApiCallback
{
    final CustomerDetailActivity activity;

    CustomerDetailCallback(CustomerDetailActivity activity, Context ctx)
    {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        super.onSuccess(json);
        try
        {
            // getJSONObject here and the getString and getLong calls below throw when a key is
            // absent, which jumps to the catch and shows load_failed instead of binding.
            JSONObject data = json.getJSONObject("data");
            data = new JSONObject(ApiCallback.nullsToEmpty(data)); // null值替换成空字符串
            activity.customer.setName(data.getString("customerName"));
            activity.customer.setRecordId(data.getLong("id"));
            activity.customer.setAddress(data.getString("bindingCell"));
            activity.customer.setPhone(data.getString("cell"));
            activity.customer.setEmail(data.getString("address"));
            activity.customer.setWebsite(data.getString("birthday"));
            activity.customer.setFax(data.optString("remark", ""));
            activity.customer.setNote(data.optString("customerFrom"));
            activity.customer.setContent(data.optString("totalPriceStr"));
            activity.customer.setStatus(data.optInt("tradeNo"));
            JSONArray appGroupList = data.optJSONArray("appGroupList");
            // Only entry 0 is read; with a missing or empty list the group name and id are not set
            // by this reply.
            if (appGroupList != null && appGroupList.length() > 0)
            {
                JSONObject group = appGroupList.getJSONObject(0);
                activity.customer.setPostcode(group.optString("groupName", ""));
                activity.customer.setBirthTime(group.optLong("id", 0L));
            }

            activity.hideLoading();
            activity.bindCustomerInfo();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.load_failed);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        // Non-network errors also get a toast with their message; both kinds end in load_failed.
        if (!error.isNetworkError())
        {
            activity.showToastText(error.getMessage());
        }
        activity.showLoadingMessageById(R.string.load_failed);
    }
}
