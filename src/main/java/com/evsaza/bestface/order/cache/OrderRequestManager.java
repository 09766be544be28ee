/*
 * Owns the order cache for one pager screen and fetches each order's detail over HTTP. requestData
 * returns the cached OrderItem for an id and then does one of three things: reuses it, waits for a
 * request already in flight, or posts a new one. postDetailRequest records the request in
 * requestIds and pendingRequests; OrderDetailCallback fills the item, clears those records and
 * notifies observers. The listener hears of list growth through onDataChanged and of removals
 * through onOrderRemoved. release cancels live requests, clears the cache and sets released, so
 * later responses are ignored.
 */
package com.evsaza.bestface.order.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.normal.OrderItem;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observer;
import java.util.Set;

/**
 * 订单数据管理类
 * 负责数据获取 设置用户操作的统一回调
 */
public class OrderRequestManager {
    /**
     * Read by OrderDetailCallback: when true, the previous and next order numbers in each detail
     * response are placed into the list around that order.
     */
    boolean linkNeighbors;
    OrderRepositoryListener mListener;
    DefaultOrderCache cache;

    /**
     * Ids with a detail request in flight; requestData does not post again for these unless
     * forced.
     */
    Set<String> requestIds = new HashSet<String>();
    /**
     * Holds the latest Volley request for each id so a forced refresh or release can cancel it; a
     * new post for the same id replaces the entry.
     */
    HashMap<String, Request<?>> pendingRequests = new HashMap<String, Request<?>>();

    /**
     * OrderDetailCallback checks this before touching the cache.
     */
    boolean released;
    static OrderRequestManager sInstance;

    public OrderRequestManager() {
        cache = new DefaultOrderCache();
        released = false;
    }

    public int getCount() {
        return cache.getCount();
    }

    public int indexOfId(String id) {
        return cache.indexOfId(id);
    }

    /**
     * Only sets the changed flag; follow it with notifyChanged to actually reach observers.
     */
    public void refresh() {
        cache.markChanged();
    }

    /**
     * Observers receive a null argument, unlike the per-id notifications sent by
     * OrderDetailCallback.
     */
    public void notifyChanged() {
        cache.notifyObservers();
    }

    public String getId(int index) {
        return cache.getIdAt(index);
    }

    public OrderItem getOrder(int position) {
        return (OrderItem) cache.getItemAt(position);
    }

    public void addIds(ArrayList<String> ids) {
        cache.addAll(ids);
    }

    public void addObserver(Observer observer) {
        cache.addObserver(observer);
    }

    /**
     * 移除订单, 移除成功时回调OrderRepositoryListener.onOrderRemoved()
     */
    public void removeOrder(String orderNo) {
        // The changed flag is set but nothing is notified here; the pager activity's
        // onOrderRemoved calls refresh and notifyChanged.
        OrderItem removedItem = (OrderItem) cache.removeId(orderNo);
        if (removedItem != null) {
            cache.markChanged();

            if (mListener != null)
                mListener.onOrderRemoved(removedItem);
        }
    }

    public void removeObserver(Observer observer) {
        cache.removeObserver(observer);
    }

    public void setListener(OrderRepositoryListener listener) {
        mListener = listener;
    }

    public void setLinkNeighbors(boolean linkNeighbors) {
        this.linkNeighbors = linkNeighbors;
    }

    /**
     * Builds the JSON body, picks the endpoint by role, and posts with an OrderDetailCallback
     * bound to this manager and orderNo; the request is recorded after HttpClient.request returns.
     */
    void postDetailRequest(final Context context, final String orderNo,
                           String shopNo, int role, int orderType, int status,
                           String searchKeyword) {
        final String url;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderNo);
            jsonObject.put("shopNo", shopNo);
            jsonObject.put("orderStatus", status);
            // orderType 1 sends switchChange 1; every other value sends 0.
            if (orderType == 1)
                jsonObject.put("switchChange", 1);
            else
                jsonObject.put("switchChange", 0);
            // TextUtils.isEmpty is true for null and empty strings, so searchKey is left out in
            // both cases.
            if (!TextUtils.isEmpty(searchKeyword))
                jsonObject.put("searchKey", searchKeyword);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // role 1 uses the order detail endpoint; any other role uses the sub-order endpoint.
        if(role == 1)
            url = ServerConfig.toApiUrl("/ass/order/detailV2.json");
        else
            url = ServerConfig.toApiUrl("/ass/subOrder/detailV2.json");

        Request<?> pendingRequest = HttpClient.request(
                url, jsonObject, new OrderDetailCallback(this, context, orderType, role, orderNo), true, false, true);

        requestIds.add(orderNo);
        pendingRequests.put(orderNo, pendingRequest);
        dumpState();
        log("post", "post id : " + orderNo);
    }


    /**
     *  request Data from server
     * @param exitsPage  是否强制重新请求
     * @return 指定id的详细数据
     */
    public OrderItem requestData(final Context context, final String orderId,
                                 final String shopNo, final int role, final int orderType,
                                 final int orderStatus, final String searchKeyword, boolean exitsPage) {
        // Decision order: if exitsPage is false and the item is pending, it is returned untouched;
        // if exitsPage is true, any live request is cancelled and a new one is posted; otherwise a
        // request is posted only when none is in flight for the id. Every path returns the same
        // cached item, which the callback fills later.
        log("requestData", "id = " + orderId);

        // The id must already be cached, through addIds or a neighbour insert; otherwise orderItem
        // is null and the isPending or reset calls below throw NullPointerException.
        OrderItem orderItem = (OrderItem) cache.getItemById(orderId);
        //缓存数据重用
        if ((!exitsPage) && orderItem.isPending()) {
            log("requestData", "id = " + orderId + " & result is success");
            dumpState();
        } else {
            //需要强制刷新不去查找
            if (exitsPage) {
                //需要强制刷新不去查找
                log("requestData", "id = " + orderId + " & force update");
                // Volley does not deliver responses for cancelled requests, so the old response
                // cannot overwrite the new one; postDetailRequest then replaces the map entry.
                Request<?> pending = pendingRequests.get(orderId);
                if ((pending != null) && !pending.isCanceled()) {
                    pending.cancel(); //取消请求
                }

                postDetailRequest(context, orderId, shopNo, role, orderType, orderStatus, searchKeyword);
                orderItem.reset();
            } else if (requestIds.contains(orderId)) {
                //请求id 中 含有 orderNo 该次请求不用发送
                log("requestData", "id = " + orderId + " & but is running ");
                dumpState();
            } else {
                // As in the forced branch, reset runs after the post, and the item is returned in
                // its reset state.
                postDetailRequest(context, orderId, shopNo, role, orderType, orderStatus, searchKeyword);
                log("requestData", "id = " + orderId + " & perform post");
                //重新设置为准备状态
                orderItem.reset();
            }
        }

        return orderItem;
    }

    /**
     * released is set first, so callbacks arriving during or after this method skip the cache.
     * Every live request is cancelled, while pendingRequests keeps its entries.
     */
    public void release() {
        released = true;
        cache.clear();
        mListener = null;
        for (Request<?> task : pendingRequests.values()) {
            if ((task != null) && !task.isCanceled()) {
                task.cancel();
            }
        }
        requestIds.clear();
        sInstance = null;
    }

    /**
     * 打印请求数据状态
     *
     * @return 请求id, 缓存数据
     */
    final String dumpState() {
        // Lists the in-flight ids joined by "&", followed by the cache dump; for ids a and b it
        // gives "a&b" or "b&a", because HashSet order is unspecified.
        StringBuilder sb = new StringBuilder();
        Set<String> ids = requestIds;
        sb.append("------- request id --------\n");
        Iterator<String> iterator = ids.iterator();
        if (iterator.hasNext()) {
            sb.append(iterator.next());
            while (iterator.hasNext()) {
                sb.append("&").append(iterator.next());
            }
        }
        sb.append("----- NormalOrderDetailRepository State -----").append("\n");
        sb.append(cache.dumpState()).append("\n");

        return sb.toString();
    }
    
    public void log(String method, String msg) {
        Logger.debug(OrderRequestManager.class, "METHOD : " + method
                + " || message " + msg);
    }

    /**
     * onDataChanged fires when a detail response added ids; onOrderRemoved fires after removeOrder
     * actually removed an item.
     */
    public interface OrderRepositoryListener {

        void onDataChanged();

        void onOrderRemoved(OrderItem removedItem);

    }

}
