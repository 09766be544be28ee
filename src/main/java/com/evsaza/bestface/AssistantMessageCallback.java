/*
 * Handles the server reply to one sent assistant message. On success it sets the message state to
 * 0, writes it to the assistant message chat record, appends the returned data as a reply and
 * refreshes the list. On failure it sets state 3, writes and refreshes without adding a reply.
 * Both paths set the activity's searchAllowed flag back to true.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class AssistantMessageCallback extends ApiCallback {
    final ShualianAssistantActivity activity;
    final ChatMessage message;

    AssistantMessageCallback(ShualianAssistantActivity activity, Context context, ChatMessage message) {
        super(context);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.searchAllowed = true;
        super.onSuccess(response);
        JSONObject data = response.optJSONObject("data");
        this.message.setState(0);
        ChatRecordQuery.create(LPApplicationLike.getUserName(), "public_account_assistant_message").updateRecord(this.message, "public_account_assistant_message", LPApplicationLike.getUserName(), this.activity.getContentResolver());
        // The whole data object is stored as JSON text under the assistantOther prefix, and
        // copying it later converts it to display text.
        this.activity.appendReply(data.toString(), "lpprotocol://assistantOther/");
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        this.activity.searchAllowed = true;
        // State 3 is the value that makes the long-press menu offer a resend entry for this
        // message.
        this.message.setState(3);
        ChatRecordQuery.create(LPApplicationLike.getUserName(), "public_account_assistant_message").updateRecord(this.message, "public_account_assistant_message", LPApplicationLike.getUserName(), this.activity.getContentResolver());
        this.activity.adapter.notifyDataSetChanged();
    }
}
