/*
 * Applies the result of a follow or unfollow request to the friend row at position. Success flips
 * that row's checked flag. Error -1002 is treated as already followed and forces the flag to true,
 * and other errors only toast. The loading dialog is dismissed on both paths.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 关注或取消关注回调
 *
 */
class AttentionFollowCallback extends ApiCallback {
	
	final AttentionFriendActivity activity;
	final LoadingDialog dialog;
	final int position;
	
	AttentionFollowCallback(AttentionFriendActivity activity, Context context, LoadingDialog dialog, int position) {
		
		super(context);
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onSuccess(JSONObject json){
		
		super.onSuccess(json);
		dialog.dismiss();
		// The flag is flipped rather than set, so this relies on the row still holding its state
		// from before the request.
		activity.friends.get(position).checked = !activity.friends.get(position).checked;
		activity.friendAdapter.notifyDataSetChanged();
	}
	@Override
	public void onFailure(RequestError error){
		
		super.onFailure(error);
		dialog.dismiss();
		if(error.getCode() == -1002){
			activity.showToastText("已关注该用户");
			activity.friends.get(position).checked = true;
			activity.friendAdapter.notifyDataSetChanged();
		}else{
			activity.showToastText(error.getMessage());
		}
	}
}
