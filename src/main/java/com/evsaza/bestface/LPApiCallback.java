package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.util.JsonUtil;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口回调，把响应的 data 转成 T 后交给 afterSuccess：T 为 String 时是 data 的文本（没有 data 时为
 * ""），为 List&lt;X&gt; 时是 data 数组（分页的 data 取其 datas）按 JsonUtil.parseArray 转成的列表，为其他类时是 data 对象按
 * JsonUtil.parseObject 转成的对象。T 由匿名子类的类型参数给出。失败时提示错误后回调 onFail。
 */
public abstract class LPApiCallback<T> extends ApiCallback {

	private RequestError error;

	public LPApiCallback(Context context) {
		super(context);
	}

	/**
	 * 请求成功，data 已转成 T。
	 */
	public void afterSuccess(T data) {
	}

	/**
	 * 请求失败。默认提示服务端的错误文案（没有时提示网络错误文案）。
	 */
	public void onFail() {
		if (getContext() != null && error != null && !TextUtils.isEmpty(error.getMessage())) {
			Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		afterSuccess(convert(result.opt("data")));
		// The page then shows what it holds (its list, or its empty state) in place of its loading view.
		if (getContext() instanceof BaseActivity) {
			((BaseActivity) getContext()).hideLoading();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		this.error = error;
		onFail();
		if (getContext() instanceof BaseActivity) {
			((BaseActivity) getContext()).hideLoading();
		}
	}

	@SuppressWarnings("unchecked")
	private T convert(Object data) {
		Type type = String.class;
		Type superType = getClass().getGenericSuperclass();
		if (superType instanceof ParameterizedType) {
			type = ((ParameterizedType) superType).getActualTypeArguments()[0];
		}
		if (type == String.class) {
			return (T) (data == null || data == JSONObject.NULL ? "" : data.toString());
		}
		if (type instanceof ParameterizedType) {
			Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (item instanceof Class) {
				// A paged answer holds its rows under datas (as the found tab's shop lists read it).
				return (T) JsonUtil.parseArray(data instanceof JSONArray ? (JSONArray) data
						: data instanceof JSONObject ? ((JSONObject) data).optJSONArray("datas") : null, (Class<?>) item);
			}
			return null;
		}
		if (type instanceof Class && data instanceof JSONObject) {
			return (T) JsonUtil.parseObject((JSONObject) data, (Class<?>) type);
		}
		return null;
	}
}
