/*
 * Builds the bank card list for the card picker from the reply's data array, then always hands
 * that list to showBankListDialog together with the PaymentInfo given at construction. Cards with
 * status 1 are put first and every other card is appended, so the dialog gets an ordered list.
 * onFailure only shows a toast and opens no dialog.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BankListCallback2 extends ApiCallback {

		final SendHongBaoActivity activity;
		final PaymentMethodDialog.PaymentInfo info;
		BankListCallback2(SendHongBaoActivity activity, Context context, PaymentMethodDialog.PaymentInfo bankInfo) {
			super(context);
			this.activity = activity;
			info = bankInfo;
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			super.onSuccess(jsonObject);
			// The list is created outside the try, so a parse failure partway through still passes
			// on the cards read so far, or an empty list.
			List<SelectBankCardDialog.BankCard> list = new ArrayList<SelectBankCardDialog.BankCard>();
			JSONArray array;
			try {
				String _jsonObject = jsonObject.toString();
				_jsonObject = ApiCallback.nullsToEmpty(_jsonObject);
				JSONObject _json = new JSONObject(_jsonObject);
				array = _json.optJSONArray("data");
				// A reply without a data array makes array null. The loop then throws, the catch
				// logs it, and the dialog opens with an empty list.
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					SelectBankCardDialog.BankCard card = new SelectBankCardDialog.BankCard();
					card.bankName = json.optString("bankName");
					card.cardNumber = json.optString("bankCard");
					card.bankIcon = json.optString("bankIcon");
					card.cardType = json.optInt("bankType");
					card.bankCode = json.optString("bankCode");
					card.remark = json.optString("remark");
					card.status = json.optInt("status");
					card.cell = json.optString("cell");
					if (card.status == 1) { // cards with status 1 go to the front
						card.sortIndex = 0;
						// Inserting at index 0 reverses the order of the status-1 cards. For
						// example, cards A(1), B(2), C(1) arrive, and the list ends up C, A, B.
						list.add(0, card);
					} else {
						card.sortIndex = 2;
						list.add(card);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after the try/catch, so the dialog opens on every successful reply,
			// whether or not parsing succeeded.
			activity.showBankListDialog(info, list);
		}

		@Override
		public void onFailure(RequestError error) {
			super.onFailure(error);
			activity.showToastText(error.getMessage());
		}
	}
