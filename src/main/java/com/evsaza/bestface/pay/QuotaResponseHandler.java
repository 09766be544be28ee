/*
 * Handles the limits reply for QuotaDescriptionActivity. On success it hides the loading view,
 * rebuilds the activity's bank map from the data array and installs a fresh adapter on the list.
 * On failure it shows the error message in the loading view.
 */
package com.evsaza.bestface.pay;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class QuotaResponseHandler extends ApiCallback {
    
    final QuotaDescriptionActivity activity;

    QuotaResponseHandler(QuotaDescriptionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        activity.hideLoading();
        // Replaced on every success, so a second reply does not mix with the first.
        activity.quotasByBank = new LinkedHashMap<String, List<QuotaDescriptionActivity.BankLimit>>();
        try {
            // The response is passed through nullsToEmpty, turned into a string and parsed again
            // before the data array is read.
            String s = ApiCallback.nullsToEmpty(resp);
            JSONObject json = new JSONObject(s);
            JSONArray array = json.optJSONArray("data");
            // A missing data array makes length() throw inside the try. The catch below then
            // leaves whatever was parsed so far, and the adapter is still installed.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String bankCode = obj.optString("bankCode");
                QuotaDescriptionActivity.BankLimit bank = new QuotaDescriptionActivity.BankLimit();
                bank.bankCode = bankCode;
                bank.bankName = obj.optString("bankName");
                bank.bankType = obj.optInt("bankType");
                bank.daySum = obj.optLong("daySum");
                bank.monthSum = obj.optLong("monthSum");
                bank.singleSum = obj.optLong("singleSum");
                bank.status = obj.optInt("status");
                // A bankType 2 entry is inserted at the front of an existing bank's list and any
                // other type is appended. So for a credit entry followed by a debit entry, the
                // list reads [debit, credit], matching the adapter's first-is-debit reading.
                if (activity.quotasByBank.containsKey(bankCode)) {
                    if (bank.bankType == 2) {
                        activity.quotasByBank.get(bankCode).add(0, bank);
                    } else {
                        activity.quotasByBank.get(bankCode).add(bank);
                    }
                } else {
                    List<QuotaDescriptionActivity.BankLimit> list = new ArrayList<QuotaDescriptionActivity.BankLimit>();
                    list.add(bank);
                    activity.quotasByBank.put(bank.bankCode, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs even after a parse error, so the list always receives an adapter, possibly with no
        // rows.
        activity.adapter = activity.new BankQuotaAdapter(new ArrayList<String>(activity.quotasByBank.keySet()));
        activity.quotaList.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessage(error.getMessage());
    }
}
