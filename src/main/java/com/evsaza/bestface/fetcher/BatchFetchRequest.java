/*
 * Holds the state of one friend-info batch request and receives its network result. On success the
 * JSON goes to a parser on the shared executor. On failure the batch's names are released from the
 * in-flight set and the caller's callback is told.
 */
package com.evsaza.bestface.fetcher;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.List;

import org.json.JSONObject;

final class BatchFetchRequest extends ApiCallback {
    final boolean saveToDb;
    /**
     * offset and count give this batch's slice of userNames. nextIndex is where the following
     * slice starts, equal to this slice's end.
     */
    final int offset;
    final List userNames;
    final int count;
    final int nextIndex;
    final FriendInfoFetcher.FetchCallback callback;
    /**
     * singleQuery and singleUserName describe the whole userNames list, not just this slice, and
     * decide how the final result is reported.
     */
    final boolean singleQuery;
    final String singleUserName;
    final boolean commonFriend;

    BatchFetchRequest(Context context, boolean saveToDb, int offset, List userNames,
                      int count, int nextIndex, FriendInfoFetcher.FetchCallback callback,
                      boolean singleQuery, String singleUserName, boolean commonFriend) {
        super(context);
        this.saveToDb = saveToDb;
        this.offset = offset;
        this.userNames = userNames;
        this.count = count;
        this.nextIndex = nextIndex;
        this.callback = callback;
        this.singleQuery = singleQuery;
        this.singleUserName = singleUserName;
        this.commonFriend = commonFriend;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);

        BatchResponseParser parser = new BatchResponseParser(this, result);
        // Parsing, caching and database writes run on the fixed pool instead of the calling
        // thread.
        FriendInfoFetcher.executor.execute(parser);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);

        // Releases exactly the names this batch marked in flight, the range [offset, min(offset +
        // count, size)), so getFriendInfo may request them again.
        for (int i = offset; i < userNames.size(); i++) {
            if (i >= offset + count) {
                break;
            }
            FriendInfoFetcher.fetchingNames.remove(userNames.get(i));
        }

        // A failed batch ends the chain: later slices are never requested.
        if (callback != null) {
            callback.onFailure();
        }
    }
}
