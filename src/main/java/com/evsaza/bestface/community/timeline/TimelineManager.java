/*
 * Owns the community timeline shown by a TimelineView: one in-memory list of CircleFeed items,
 * seeded from the per-user cache at construction and then filled by network pages. Every request
 * is registered in requestTracker under either its API URL or a fixed tag. The callbacks in this
 * package read and modify the manager's package-private fields, and some of them remove their
 * tracker key when they finish. Local edits such as likes, comments and removals change the list
 * in place and ask the view to redraw, while the unread-amount and new-fans polls are throttled by
 * the two interval constants.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.AdInfo;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineManager {

    /**
     * Five minutes between unread-amount polls (300000 ms).
     */
    private static final long REFRESH_INTERVAL_MS = 300000;
    /**
     * Two minutes between new-fans polls (120000 ms).
     */
    private static final long FANS_REFRESH_INTERVAL_MS = 120000;

    /**
     * Callbacks driven by the manager and its response handlers; getViewContext supplies the
     * Context for most requests and string lookups.
     */
    public interface TimelineView {

        void onListUpdated(ArrayList<CircleFeed> list);

        void onListLoaded(int totalCount, int loadedCount);

        void onItemUpdated(CircleFeed feed, boolean likeChanged, boolean commentChanged, boolean imageChanged, boolean dataClear, boolean reloadFirst);

        void setUnreadCount(int count);

        void setUpdateAmount(int count);

        void onAdLoaded(AdInfo adInfo);

        void notifyDataChanged();

        void onLikeResult(boolean isLiked, int likeCount);

        void showToast(String msg);

        void showError(String msg);

        void hideLoading();

        void refreshUi();

        void showRedEnvelopeInfo(HongBaoDetail detail);

        Context getViewContext();

        void onRefreshStart();
    }

    /**
     * Shared with the callbacks, which clear it and append to it; index 0 anchors refreshes and
     * the unread poll, and the last index anchors paging.
     */
    final ArrayList<CircleFeed> timelineList;
    /**
     * Keyed by URL or tag; a key that is present means a request of that kind is still tracked.
     */
    RequestManager requestTracker;
    long lastUpdateTime;
    long lastFansQueryTime;
    /**
     * True while the list holds only cached rows; a successful fetch sets it to false.
     */
    boolean fromCache;
    AdInfo adInfo;
    TimelineView view;
    /**
     * Set once the first timeline request is sent; the unread-amount poll stays off until then.
     */
    private boolean requested;

    public TimelineManager(TimelineView view) {
        this.view = view;
        timelineList = new ArrayList<CircleFeed>();
        requestTracker = RequestManager.create();
        // Runs inside the constructor, so the view receives onListUpdated before the constructor
        // returns.
        loadCachedList();
    }

    private void loadCachedList() {
        ArrayList<CircleFeed> cachedList =
                InterfaceCacheData.getCommunityList(LPApplicationLike.getUserName());
        if (!cachedList.isEmpty()) {
            fromCache = true;
            timelineList.addAll(cachedList);
        }
        // Called even when the cache is empty, so the view always gets the list reference.
        view.onListUpdated(timelineList);
        lastFansQueryTime =
                InterfaceCacheData.getLastQueryNewFansTimeStamp(LPApplicationLike.getUserName());
    }

    public void loadTimeline(final boolean refresh) {
        String url = ServerConfig.toApiUrl("/ass/community/new/find/allCircleMsg.json");
        // Cancelling any earlier list request first keeps a stale page from being applied after a
        // newer refresh.
        requestTracker.cancel(url);

        JSONObject params = new JSONObject();
        try {
            params.put("flag", refresh ? 1 : 2);
            params.put("pageSize", 10);
            // The anchor date is the first item's createTime on refresh and the last item's on
            // paging, and an empty list sends neither date nor storyId; for example, paging a list
            // whose last item has id 42 sends that item's createTime plus storyId 42.
            if (!timelineList.isEmpty()) {
                if (refresh) {
                    params.put("date", timelineList.get(0).getCreateTime());
                } else {
                    params.put("date", timelineList.get(timelineList.size() - 1).getCreateTime());
                }
            }
            if (!refresh && !timelineList.isEmpty()) {
                params.put("storyId", timelineList.get(timelineList.size() - 1).getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.android.volley.Request<?> task = HttpClient.request(url, params,
                new FetchTimelineCallback(this, view.getViewContext(), refresh), true, false, true);
        requestTracker.add(url, task);
        requested = true;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isRequested() {
        return requested;
    }

    final void notifyTimelineChanged() {
        // Clears the per-user community flag, which shouldUpdateAmount requires to be unset, then
        // broadcasts the praise-or-comment action.
        PrefsStore.saveCommunityFlag(view.getViewContext(), LPApplicationLike.getUserName(), false);
        Context context = LPApplicationLike.getContext();
        context.sendBroadcast(new Intent("com.evsaza.bestface.im.newsyqpraiseorcomment"));
    }

    /**
     * Sends the same broadcast as notifyTimelineChanged without touching the flag.
     */
    final void sendRefreshBroadcast() {
        Context context = LPApplicationLike.getContext();
        context.sendBroadcast(new Intent("com.evsaza.bestface.im.newsyqpraiseorcomment"));
    }

    public boolean isTimelineEmpty() {
        return timelineList.isEmpty();
    }

    public int getCount() {
        return timelineList.size();
    }

    public void toggleLike(final CircleFeed feed) {
        // A tracked doLikeRequest means one is in flight; LikeCallback removes the key when it
        // finishes, so taps in between only get a toast.
        if (requestTracker.contains("doLikeRequest")) {
            view.showToast("操作太快，请稍后再试");
        } else {
            // Captured before sending so LikeCallback knows whether the request added or removed
            // the like.
            final boolean alreadyLiked = feed.isPraised();
            requestTracker.cancel("doLikeRequest");
            try {
                com.android.volley.Request<?> task = CommunityApi.likeMessage(view.getViewContext(), feed,
                        new LikeCallback(this, alreadyLiked));
                requestTracker.add("doLikeRequest", task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelConcern(long userAccount) {
        // Follows the same one-at-a-time rule as toggleLike, with the key released by
        // ConcernCallback.
        if (requestTracker.contains("cancelConcernRequest")) {
            view.showToast("操作太快，请稍后再试");
        } else {
            requestTracker.cancel("cancelConcernRequest");
            try {
                com.android.volley.Request<?> task = CommunityApi.followUser(view.getViewContext(),
                        userAccount, false, new ConcernCallback(this));
                requestTracker.add("cancelConcernRequest", task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches on the feed's user id and removes every feed by that user; i is stepped back after
     * each removal so the shifted next item is still checked.
     */
    public void removeByMessageId(long messageId) {
        for (int i = 0; i < timelineList.size(); i++) {
            CircleFeed feed = timelineList.get(i);
            if (feed.getUserId() == messageId) {
                timelineList.remove(i);
                i--;
            }
        }
        view.refreshUi();
    }

    public void removeByStoryId(long storyId) {
        for (int i = 0; i < timelineList.size(); i++) {
            CircleFeed feed = timelineList.get(i);
            // Stops at the first match, so at most one feed is removed.
            if (feed.getId() == storyId) {
                timelineList.remove(i);
                i--;
                break;
            }
        }
        view.refreshUi();
    }

    public void updateLikeState(CircleFeed feed, boolean isLiked) {
        if (feed == null) {
            return;
        }

        boolean changed = false;
        CircleFeed existing = findById(feed.getId());
        if (existing != null) {
            // For example, a count of 3 becomes 4 when liked and 2 when unliked; the praise list
            // is updated to match.
            int count = existing.getPraiseCount();
            if (isLiked) {
                count++;
            } else {
                count--;
            }
            existing.setPraiseCount(count);
            existing.setPraised(isLiked);
            if (isLiked) {
                existing.addPraise();
            } else {
                existing.removePraise();
            }
            changed = true;
        }

        if (changed) {
            view.notifyDataChanged();
        }
    }

    public void addComment(long storyId, int commentCount, CircleComment comment) {
        // A zero story id or a null comment is ignored without notifying the view.
        if (storyId == 0 || comment == null) {
            return;
        }

        boolean changed = false;
        CircleFeed feed = findById(storyId);
        if (feed != null) {
            // A larger incoming count means a comment was added; otherwise the comment with this
            // id is removed. For example, 2 to 3 appends and 3 to 2 removes, and in both cases the
            // count is then set to commentCount.
            if (commentCount > feed.getCommentCount()) {
                feed.getComments().add(comment);
            } else {
                feed.removeComment(comment.getId());
            }
            feed.setCommentCount(commentCount);
            changed = true;
        }

        if (changed) {
            view.notifyDataChanged();
        }
    }

    /**
     * Linear scan that returns the first feed with this id, or null when none matches.
     */
    public CircleFeed findById(long storyId) {
        CircleFeed result = null;
        for (int i = 0; i < timelineList.size(); i++) {
            CircleFeed feed = timelineList.get(i);
            if (feed.getId() == storyId) {
                result = feed;
                break;
            }
        }
        return result;
    }

    public void cancelAllRequests() {
        requestTracker.cancelAll();
    }

    public void loadPublishNum() {
        // The task is built before the old one is cancelled and is tracked only when it is
        // non-null.
        com.android.volley.Request<?> task = CommunityApi.checkPublishLimit(view.getViewContext(),
                new TimeLineActionListener(this));
        requestTracker.cancel("requestGetPublishNum");
        if (task != null) {
            requestTracker.add("requestGetPublishNum", task);
        }
    }

    public void refreshAmountIfDue() {
        if (shouldUpdateAmount()) {
            requestUpdateAmount();
        }
    }

    public void refreshFansIfStale() {
        long elapsed = System.currentTimeMillis() - lastFansQueryTime;
        if (elapsed >= FANS_REFRESH_INTERVAL_MS) {
            requestFansAmount();
        }
    }

    /**
     * All three conditions must hold: five minutes since the last poll, the community flag unset,
     * and at least one timeline request sent.
     */
    private boolean shouldUpdateAmount() {
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        return elapsed >= REFRESH_INTERVAL_MS
                && !PrefsStore.isCommunityFlagSet(view.getViewContext(), LPApplicationLike.getUserName())
                && requested;
    }

    private void requestUpdateAmount() {
        String url = ServerConfig.toApiUrl("/ass/community/new/msg/updateAmount.json");
        requestTracker.cancel(url);

        long queryTime = 0;
        // queryTime is the first item's createTime, or 0 for an empty list.
        if (timelineList != null && !timelineList.isEmpty()) {
            queryTime = timelineList.get(0).getCreateTime();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("queryTime", queryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.android.volley.Request<?> task = HttpClient.request(url, params,
                new UnreadCountCallback(this, view.getViewContext()), true, false, true);
        requestTracker.add(url, task);
        // Stamped when the request is sent, not when it answers, so a failed poll still waits the
        // full interval.
        lastUpdateTime = System.currentTimeMillis();
    }

    private void requestFansAmount() {
        String url = ServerConfig.toApiUrl("/ass/community/new/fans/amount.json");

        JSONObject params = new JSONObject();
        try {
            // The timestamp starts from the per-user cache read in loadCachedList and is not
            // changed by this method.
            params.put("queryNewFansTime", lastFansQueryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestTracker.cancel(url);
        com.android.volley.Request<?> task = HttpClient.request(url, params,
                new NewFansCountCallback(this, view.getViewContext()), true, false, true);
        requestTracker.add(url, task);
    }

    public void deleteTimeline(Context context, long storyId) {
        // Only one delete is tracked at a time; a new call cancels the previous one.
        requestTracker.cancel("reqDeleteTimeLine");
        com.android.volley.Request<?> task = CommunityApi.deleteTimeLine(context, storyId,
                new QueryTimeCallback(this));
        requestTracker.add("reqDeleteTimeLine", task);
    }

    public void grabRedEnvelope(final CircleFeed feed) {
        JSONObject params = new JSONObject();
        final String url = ServerConfig.toApiUrl("/ass/redenvelope/grap.json");
        try {
            params.put("redenvelopeId", feed.getTargetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.android.volley.Request<?> task = HttpClient.request(url, params,
                new HongBaoGrabCallback(this, view.getViewContext(), url, feed), true, true, true);
        requestTracker.add(url, task);
    }

    public void sendComment(CircleFeed feed, CircleComment comment) {
        try {
            CommunityApi.deleteComment(view.getViewContext(), feed, comment,
                    new CommentDeleteCallback(this, comment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openRedEnvelope(final CircleFeed feed) {
        JSONObject params = new JSONObject();
        final String url = ServerConfig.toApiUrl("/ass/redenvelope/open.json");
        try {
            params.put("redenvelopeId", feed.getTargetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.android.volley.Request<?> task = HttpClient.request(url, params,
                new RedEnvelopeOpenCallback(this, view.getViewContext(), url, feed), true, true, true);
        // Tracked under the full URL, which RedEnvelopeOpenCallback receives and removes when it
        // finishes.
        requestTracker.add(url, task);
    }
}
