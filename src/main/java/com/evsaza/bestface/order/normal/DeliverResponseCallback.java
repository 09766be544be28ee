/*
 * Handles the response to the deliver request sent from the dialog that DeliverDialogCallback
 * serves. On success it closes the dialog and sets the activity result from entry 4 of
 * OrderConstants.orderStatusCodes. It then raises the global refresh flags in AppState, and either
 * reloads the order in place or removes it from the pager's list. On failure the dialog stays open
 * and a toast reports the error.
 */
package com.evsaza.bestface.order.normal;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class DeliverResponseCallback extends ApiCallback{
    final DeliverDialogCallback owner;
    final Dialog dialog;

    DeliverResponseCallback(DeliverDialogCallback parent, Context context, Dialog dialog) {
        super(context);
        owner = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        dialog.dismiss();
        Toast.makeText(owner.owner.getActivity(),
                R.string.send_goods_success, Toast.LENGTH_SHORT).show();
        owner.owner.resultCode = OrderConstants.orderStatusCodes[4];
        // resultCode comes from the constants table, so this check skips setResult only if that
        // entry is -1.
        if (owner.owner.resultCode != -1) {
            owner.owner.getActivity().setResult(owner.owner.resultCode);
        }

        AppState.getInstance().needRefreshOrderList = true;
        AppState.getInstance().needRefreshSellerList = true;
        AppState.getInstance().needRefreshBuyerList = true;
        AppState.getInstance().needRefreshOrderDetail = true;
        // lastOrderStatus keeps the fragment's status from before delivery, and updateOrderStatus
        // receives the list position, order id and new code.
        AppState.getInstance().lastOrderStatus = owner.owner.orderStatus;
        AppState.getInstance().updateOrderStatus(owner.owner.listPosition,
                owner.orderId, owner.owner.resultCode);
        owner.owner.orderDelivered = true;
        if (owner.owner.getOrderDataManager() != null) {
            // With orderStatus 0 the page refreshes orderNo, shows loading and forces a new detail
            // request (exitsPage true). Any other status removes the order from the manager, whose
            // listener moves to a neighbour or finishes the pager once the list is empty.
            if (owner.owner.orderStatus == 0) {
                owner.owner.updateOrderNo();
                owner.owner.showLoading(owner.owner.loadingView);
                owner.owner.hideContent();
                owner.owner.getOrderDataManager().requestData(owner.owner.getActivity(), owner.orderId, owner.owner.shopNo, owner.owner.role, owner.owner.orderType, owner.owner.orderStatus, owner.owner.searchKeyword, true);
            } else {
                owner.owner.getOrderDataManager().removeOrder(owner.orderId);
                if(owner.owner.getOrderDataManager().getCount() == 0){
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError e) {
        super.onFailure(e);
        // Non-network errors show the server message as a toast; network errors show a fixed
        // toast. The dialog is not dismissed on failure.
        if (!e.isNetworkError()) {
            owner.owner.showToastText(e.getMessage());
        } else {
            owner.owner.showToastRes(R.string.send_goods_failed);
        }
    }
}
