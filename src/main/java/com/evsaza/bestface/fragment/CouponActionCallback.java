/*
 * Handles the server reply to a coupon end or delete request started from the confirmation dialog.
 * On success it reloads the list, sets AppState.needRefresh when the fragment's couponType differs
 * from OrderConstants.typeThree, and closes the dialog. On failure the error message appears as a
 * toast.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CouponActionCallback extends ApiCallback {

        final Dialog dialog;
        final CouponActionListener action;

        CouponActionCallback(CouponActionListener listener, Context context, Dialog dialog) {
            super(context);
            this.action = listener;
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            action.fragment.resetAndReload(false);
            if (OrderConstants.typeThree != action.fragment.couponType){
                AppState.getInstance().needRefresh = true;
            }

            // The confirmation dialog is closed only on success, so after a failure it stays open
            // and the user can press the action again.
            dialog.dismiss();
        }

        @Override
        public void onFailure(RequestError error) {
            super.onFailure(error);
            LoadingDialog.dismiss();
            action.fragment.showToastText(error.getMessage());
        }

    }
