/*
 * Static entry points for community network actions: following users, liking feed messages,
 * deleting comments and timeline posts, and checking a daily publish limit. Each builds a JSON
 * body, resolves an API path through ServerConfig and hands a dedicated ApiCallback subclass to
 * HttpClient.request, and that callback reports back through one of the nested listener
 * interfaces. publishCount is shared state: a cached count read by checkPublishLimit and written
 * by PublishCountCallback and the publish flow.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.content.Intent;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityApi {
    public static interface FollowListener {
        void onFollowChanged(long userId, boolean isFollowed);

        void onError(RequestError error);
    }

    public static interface LikeListener {
        void onSuccess(CircleFeed message);

        void onError(RequestError error);
    }

    public static interface CommentDeleteListener {
        void onSuccess(CircleFeed message);

        void onError(RequestError error);
    }

    public static interface TimeLineDeleteListener {
        void onDeleted(long userId);
    }

    public static interface PublishCountListener {
        void onAllowed();

        void onLimitReached();

        void onError(String message);
    }

    /**
     * Cached number of posts published today; -1 means not yet known and makes checkPublishLimit
     * ask the server.
     */
    static int publishCount = -1;

    public static RequestTask followUser(Context context, long userId, boolean follow, FollowListener listener) throws JSONException {
        // The follow flag picks between the focus and cancel endpoints; the same user id is sent
        // under two keys.
        String url = ServerConfig.toApiUrl(follow ? "/ass/community/new/homePage/focus.json" : "/ass/community/new/cancel.json");
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("acceptUserId", userId);
        return HttpClient.request(url, param, new FollowRequestCallback(context, listener, userId, follow), true, false, true);
    }

    /**
     * Only the new follow state travels in the broadcast, not the user id.
     */
    static void broadcastFollowChange(boolean follow) {
        Intent intent = new Intent("action_follow_change");
        intent.putExtra("isFollowed", follow);
        LPApplicationLike.getContext().sendBroadcast(intent);
    }

    public static RequestTask likeMessage(Context context, CircleFeed message, LikeListener listener) throws JSONException {
        // A null message sends nothing and returns null, and the listener is not called.
        if (message == null) {
            return null;
        }
        // The current praised flag picks the endpoint, so the call toggles: a praised message
        // sends a cancel, an unpraised one a give. The message object itself changes only on
        // success, in LikeRequestCallback.
        String url = ServerConfig.toApiUrl(message.isPraised() ? "/ass/community/new/praise/cancel.json" : "/ass/community/new/praise/give.json");
        JSONObject param = new JSONObject();
        param.put("id", message.getId());
        param.put("circleMsgId", message.getId());
        return HttpClient.request(url, param, new LikeRequestCallback(context, message, listener), true, false, true);
    }

    public static RequestTask deleteComment(Context context, CircleFeed message, CircleComment comment, CommentDeleteListener listener) throws JSONException {
        if (message == null) {
            return null;
        }
        String url = ServerConfig.toApiUrl("/ass/community/new/comment/delete.json");
        JSONObject param = new JSONObject();
        param.put("id", comment.getId());
        // The message is passed only so the listener gets it back on success; just the comment id
        // goes to the server.
        return HttpClient.request(url, param, new CommentDeleteCallback(context, listener, message), true, true, true);
    }

    public static RequestTask deleteTimeLine(Context context, long userId, TimeLineDeleteListener listener) {
        String url = ServerConfig.toApiUrl("/ass/community/new/my/msg/delete.json");
        JSONObject param = new JSONObject();
        try {
            param.put("circleMsgId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task from HttpClient is not handed back; this method returns null in every case.
        HttpClient.request(url, param, new TimeLineDeleteCallback(context, listener, userId, context), true, true, true);
        return null;
    }

    public static RequestTask checkPublishLimit(Context context, PublishCountListener listener) {
        // A known cache skips the request: counts 0 to 4 allow at once, 5 or more hit the limit,
        // and only -1 goes to the server. Example: after three publishes the cache is 3 and
        // onAllowed fires with no request.
        if (publishCount > -1 && publishCount < 5) {
            listener.onAllowed();
            return null;
        } else if (publishCount >= 5) {
            listener.onLimitReached();
            return null;
        } else {
            String url = ServerConfig.toApiUrl("/ass/community/new/msg/countPublishInDay.json");
            JSONObject param = new JSONObject();
            try {
                // Precondition: user info must be present, since its user id is read directly.
                param.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
                param.put("circleType", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return HttpClient.request(url, param, new PublishCountCallback(context, listener), true, false, true);
        }
    }

    /**
     * Lets the publish flow overwrite the cache; setting -1 makes the next check go to the server.
     */
    public static void setPublishCount(int publishCount) {
        CommunityApi.publishCount = publishCount;
    }

    public static int getPublishCount() {
        return publishCount;
    }
}
