/*
 * Parses one page of the community timeline into TimelineManager's shared list and reports the
 * outcome to its view. A refresh replaces the list, rewrites the per-user cache, clears the
 * community flag, sets the unread count, and replaces or clears the ad; a page load only appends.
 * Rows are appended in server order and counted, and the view receives totalRow along with that
 * count.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.community.model.AdInfo;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.InterfaceCacheData;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchTimelineCallback extends com.evsaza.businessadapter.response.ApiCallback {

    final TimelineManager manager;
    /**
     * True for a refresh request, false when appending the next page.
     */
    final boolean refresh;

    FetchTimelineCallback(TimelineManager manager, Context context, boolean refresh) {
        super(context);
        this.manager = manager;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        int totalRow = 0;
        int fetchedCount = 0;
        try {
            if (refresh) {
                // The list is cleared before the response is parsed, so if parsing then fails, the
                // old rows are already gone.
                manager.timelineList.clear();
            }

            JSONObject json = response.getJSONObject("data");
            // JSON nulls are turned into empty strings before parsing
            JSONObject jsonData = new JSONObject(ApiCallback.nullsToEmpty(json));
            // totalRow and datas are required; a missing one throws, skips the rest, and shows
            // the failure.
            totalRow = jsonData.getInt("totalRow");
            int unreadAmount = jsonData.optInt("updateAmount");
            JSONArray rows = jsonData.getJSONArray("datas");

            if (refresh) {
                System.currentTimeMillis();
                if (rows != null) {
                    // The raw rows are cached per user; TimelineManager reads this cache in its
                    // constructor to show a list before the first response arrives.
                    InterfaceCacheData.saveCommunityList(LPApplicationLike.getUserName(),
                            rows.toString());
                }
                manager.notifyTimelineChanged();
                manager.view.setUnreadCount(unreadAmount);

                JSONObject adJson = jsonData.optJSONObject("ad");
                if (adJson != null) {
                    // Ad info changes only on refresh; a page load reports whichever ad the last
                    // refresh stored.
                    manager.adInfo = AdInfo.fromJson(adJson);
                } else {
                    manager.adInfo = null;
                }
            }

            for (int i = 0; rows != null && i < rows.length(); ++i) {
                JSONObject row = rows.getJSONObject(i);
                CircleFeed feed = CircleFeed.fromJson(row);
                manager.timelineList.add(feed);
                fetchedCount++;
            }

            // Set only after every row has parsed, so isFromCache stays true if this response
            // fails.
            manager.fromCache = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Items parsed before a failure stay in the list.
            manager.view.showError(manager.view.getViewContext().getString(R.string.load_failed));
            return;
        }
        manager.view.onListLoaded(totalRow, fetchedCount);
        manager.view.onAdLoaded(manager.adInfo);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // A transport failure leaves the list and the ad untouched.
        manager.view.showError(error.getMessage());
    }
}
