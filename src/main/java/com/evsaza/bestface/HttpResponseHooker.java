package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 接口回调：成功时把 result 中的 data 交给 success，失败时交给 fail。
 * showError 为 true 时 fail 以 Toast 显示错误文案。action 标记请求是否由订单操作发起。
 */
public abstract class HttpResponseHooker extends ApiCallback {

	private final boolean showError;

	private final boolean action;

	public HttpResponseHooker(Context context, boolean showError, boolean action) {
		super(context);
		this.showError = showError;
		this.action = action;
	}

	public boolean getAction() {
		return action;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		success(result.opt("data"));
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		fail(error);
	}

	public abstract void success(Object data);

	public void fail(RequestError error) {
		if (showError && error != null && error.hasMessage()) {
			Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
