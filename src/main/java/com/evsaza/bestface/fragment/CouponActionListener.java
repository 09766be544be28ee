/*
 * Reacts to the buttons of the end/delete confirmation dialog for one coupon. Button 0 only closes
 * the dialog. Button 1 posts the coupon's id as couponSetId, to delete.json when the fragment's
 * couponType equals OrderConstants.typeThree and to end.json otherwise, and stores the new request
 * in the fragment's request field. The reply goes to CouponActionCallback, which gets this
 * listener and the same dialog.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.Coupon;

import org.json.JSONException;
import org.json.JSONObject;

class CouponActionListener implements DialogUtils.ButtonClickListener {

        final CouponListFragment fragment;
        final Coupon coupon;
        CouponActionListener(CouponListFragment fragment, Coupon coupon) {
            this.fragment = fragment;
            this.coupon = coupon;
        }

        @Override
        public void onButtonClick(Dialog dialog, int which) {
            // Any other value of which is ignored.
            if (which == 0) {
                dialog.dismiss();
            } else if (which == 1) {
                // The action shares the fragment's `request` field, so a list load still running
                // is handed to cancel() and replaced.
                if (fragment.request != null && !fragment.request.isCanceled()) {
                    fragment.request.cancel();
                }

                JSONObject param = new JSONObject();
                try {
                    param.put("couponSetId", coupon.getCouponId());
                    String url = OrderConstants.typeThree == fragment.couponType
                            ? ServerConfig.toApiUrl("/ass/coupon/couponSet/delete.json")
                            : ServerConfig.toApiUrl("/ass/coupon/couponSet/end.json");
                    CouponActionCallback callback = new CouponActionCallback(this, fragment.getActivity(), dialog);
                    // Keeping it in fragment.request lets onDestroy and the next requestCoupons
                    // call cancel it while it is still pending.
                    fragment.request = HttpClient.request(url, param, callback, true, true, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
