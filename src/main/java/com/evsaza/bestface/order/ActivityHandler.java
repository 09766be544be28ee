/*
 * Delivers messages to an Activity without the handler keeping that Activity alive: the Activity
 * is held through a weak reference, and each message goes to the abstract onActivityMessage only
 * while the reference still resolves and detach() has not been called. The owner should call
 * detach() in onDestroy, after which queued messages are silently dropped.
 */
package com.evsaza.bestface.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * android Activity的Handler帮助类，供封装的Handler继承
 * 
 * <p>请注意Activity生命周期与本Activity.this内部类Handler的关联。</p>
 * 
 * <p>在onDestroy()中请调用detach()解除绑定。</p>
 * 
 * @param <T>
 *            声明为 YourHandler extends ActivityHandler<YourActivity>
 */

public abstract class ActivityHandler<T extends Activity> extends Handler {

	WeakReference<T> activityRef;
	boolean destroyed;

	/**
	 * 使用指定的Looper构造
	 * 
	 * @param activity
	 * @param looper
	 */
	@SuppressWarnings("unchecked")
	public ActivityHandler(T activity, Looper looper) {
		super(looper);
		// 需要捕获本activity的类型管理
		activityRef = new WeakReference<T>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		T activity = activityRef.get();
		// Both checks are needed: the referent may not yet be collected after onDestroy, so the
		// destroyed flag is what stops delivery right after detach().
		if (activity != null && !destroyed) {
			// 继承此Handler，无需苦苦去判空了
			onActivityMessage(activity, msg);
		}
	}

	public void detach() {
		// 一般在onDestroy中应该调用
		this.destroyed = true;
		// Clearing the reference as well makes the null check fail for any later message, even if
		// destroyed were reset.
		activityRef.clear();
	}

	/**
	 * 改用这个给继承者的接口，activity已经是确定的类型
	 * 
	 * @param activity
	 * @param msg
	 */
	public abstract void onActivityMessage(T activity, Message msg);
}
