/*
 * Turns the customer-detail response into a new DetailEntity on the fragment. It then pushes the
 * contact fields to the fragment and, when the host is NewCustomerDetailActivity, hands the entity
 * to that activity. Server keys land in setters whose names differ from them, so readers of the
 * entity must follow this mapping: for example, getAddress returns "bindingCell" and getEmail
 * returns "address". Failures are forwarded to the same activity as an error message.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.NewCustomerDetailActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.DetailEntity;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle the response of customer detail request.
 */
class CustomerDetailResponseHandler extends ApiCallback {

    final CustomerRelevantFragment fragment;

    CustomerDetailResponseHandler(CustomerRelevantFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject rom) {
        super.onSuccess(rom);
        try {
            JSONObject dataJSON = rom.getJSONObject("data");
            // The data object is passed through ApiCallback.nullsToEmpty and reparsed. The reads
            // below use opt* getters, so a missing key yields an empty string or zero rather than
            // an exception.
            String data = ApiCallback.nullsToEmpty(dataJSON);
            JSONObject jdata = new JSONObject(data);
            // The entity is replaced only after "data" is read. If getJSONObject throws, customer
            // keeps whatever it held before, and the block after the catch still runs on it.
            fragment.customer = new DetailEntity();
            fragment.customer.setName(jdata.optString("customerName"));
            fragment.customer.setRecordId(jdata.optLong("id"));
            fragment.customer.setAddress(jdata.optString("bindingCell"));
            fragment.customer.setPhone(jdata.optString("cell"));
            fragment.customer.setEmail(jdata.optString("address"));
            fragment.customer.setWebsite(jdata.optString("birthday"));
            fragment.customer.setFax(jdata.optString("remark", ""));
            fragment.customer.setNote(jdata.optString("customerFrom"));
            fragment.customer.setContent(jdata.optString("totalPriceStr"));
            fragment.customer.setStatus(jdata.optInt("tradeNo"));
            fragment.customer.setCount(jdata.optInt("waitNo"));
            fragment.customer.setAvatar(ServerConfig.toResourceUrl(jdata.optString("picture")));

            JSONArray appGroups = jdata.optJSONArray("appGroupList");
            // Only the first group of appGroupList is used: its name and id go into postcode and
            // birthTime, defaulting to "" and 0.
            if (appGroups != null && appGroups.length() > 0) {
                JSONObject first = appGroups.optJSONObject(0);
                fragment.customer.setPostcode(first.optString("groupName", ""));
                fragment.customer.setBirthTime(first.optLong("id", 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fragment.customer != null) {
            // setCustomerInfo receives the bindingCell, address and remark values, in that order.
            fragment.setCustomerInfo(fragment.customer.getAddress(), fragment.customer.getEmail(),
                                     fragment.customer.getFax());
            if (fragment.activity != null && fragment.activity instanceof NewCustomerDetailActivity) {
                ((NewCustomerDetailActivity) fragment.activity).showCustomer(fragment.customer);
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (fragment.activity != null && fragment.activity instanceof NewCustomerDetailActivity) {
            ((NewCustomerDetailActivity) fragment.activity).showError(error.getMessage());
        }
    }
}
