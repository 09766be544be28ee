/*
 * Handles the response of one order-detail request posted by OrderRequestManager, and writes the
 * result into that manager's cache entry for orderId. On success it parses the data object into
 * OrderDetailInfo and stores it on the item. It may then splice the neighbouring order ids into
 * the list, and it notifies cache observers with the id. On a parse error or a failed request it
 * marks the item completed and notifies in the same way. Both outcomes remove the id from the
 * manager's in-flight records, and neither does anything once the manager has been released.
 */
package com.evsaza.bestface.order.cache;

import android.content.Context;

import com.evsaza.bestface.order.normal.OrderDetailInfo;
import com.evsaza.bestface.order.normal.OrderItem;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback extends ApiCallback {

    final int role;
    final int orderType;
    final String orderId;
    final OrderRequestManager owner;

    OrderDetailCallback(OrderRequestManager parent, Context context, int orderType, int role, String orderId) {
        super(context);
        owner = parent;
        this.orderType = orderType;
        this.role = role;
        this.orderId = orderId;
    }


    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // After release the cache has been cleared, so getItemById would return null; this guard
        // makes a late response do nothing.
        if (!owner.released) {
            try {
                // The nullsToEmpty output is parsed again as a JSONObject; a missing or non-object
                // data field throws JSONException and takes the catch path.
                JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response)).getJSONObject("data");
                OrderDetailInfo detailInfo = OrderDetailInfo.fromJson(data, orderType, role);
                //缓存
                ((OrderItem) owner.cache.getItemById(orderId)).setDetail(detailInfo);
                ((OrderItem) owner.cache.getItemById(orderId)).setPending();
                // optString returns a default instead of throwing when a neighbour key is absent;
                // insertAround skips ids that AppUtils.isZero flags and ids already cached.
                String prev = data.optString("beforeOrderNo");
                String next = data.optString("nextOrderNo");

                owner.log("onFinished", " id = " + orderId);
                boolean changed = false;
                // The pager turns neighbour linking on only when swiping is allowed; with it off,
                // the page list stays as first given.
                if (owner.linkNeighbors) {
                    changed = owner.cache.insertAround(orderId, prev, next);
                }
                // markChanged must come before notifyObserversFor, because Observable delivers
                // nothing while its changed flag is clear; each observer's update receives
                // orderId.
                owner.cache.markChanged();
                owner.cache.notifyObserversFor(orderId);
                //changed 订单列表发生过变化
                if (changed && (owner.mListener != null)) {
                    // onDataChanged fires only when insertAround actually added an id, so the
                    // pager rebuilds its adapter only when the list grew.
                    owner.mListener.onDataChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //error
                ((OrderItem) owner.cache.getItemById(orderId)).setCompleted();
                // Observers are notified on a parse failure too, so they learn the request has
                // ended.
                owner.cache.markChanged();
                owner.cache.notifyObserversFor(orderId);
            } finally {
                // Runs on success and on parse failure alike, removing the in-flight markers so
                // requestData can post for this id again.
                owner.pendingRequests.remove(orderId);
                owner.requestIds.remove(orderId);
                owner.dumpState();
            }
        }
    }

    @Override
    public void onFailure(RequestError e) {
        super.onFailure(e);
        if (!owner.released) {
            owner.requestIds.remove(orderId);
            ((OrderItem) owner.cache.getItemById(orderId)).setCompleted();

            ((OrderItem) owner.cache.getItemById(orderId)).setIndex(e.getCode());
            ((OrderItem) owner.cache.getItemById(orderId)).setLabel(e.getMessage());
            // Before this point the item has received the error code through setIndex and the
            // message through setLabel, so observers can read them.
            owner.cache.markChanged();
            owner.cache.notifyObserversFor(orderId);
            owner.pendingRequests.remove(orderId);

            owner.log("onFailed", " id = " + orderId);
            owner.dumpState();
        }
    }
}
