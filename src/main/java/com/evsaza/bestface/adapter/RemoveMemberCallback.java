/*
 * Handles the result of a server-side member deletion. The constructor captures the member name at
 * the given position, so success removes that name from the adapter's list rather than whatever
 * sits at the position by then. The grid is then refreshed, the group info is updated with the
 * shortened list and the listener is told. On failure it shows a toast: the server's message for a
 * non-network error, or a failure text with the error code for a network error.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.GroupInfoUpdater;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class RemoveMemberCallback extends ApiCallback {
	final MultiChatMemberAdapter adapter;
	final int position;
	private final String member;

	RemoveMemberCallback(MultiChatMemberAdapter multiChatMemberAdapter, Context context, int position) {
		super(context);
		this.adapter = multiChatMemberAdapter;
		this.position = position;
		this.member = multiChatMemberAdapter.memberNames.get(position);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// Removal happens before updateGroupInfo, so the group info gets the list without the
		// deleted member. The member is the one captured when the request was created.
		adapter.memberNames.remove(member);
		adapter.notifyDataSetChanged();

		// 更新群信息
		GroupInfoUpdater.updateGroupInfo(adapter.context, adapter.groupName, adapter.memberNames, adapter.isUpgrade);

		if (adapter.listener != null) {
			adapter.listener.onMembersChanged();
		}

	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		if (!requestError.isNetworkError()) {
			Toast.makeText(adapter.context, requestError.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(adapter.context, "删除成员失败，请稍后再试" + "(" + requestError.getCode() + ")", Toast.LENGTH_SHORT).show();
		}
	}
}
