package com.evsaza.network;

/**
 * 可取消的操作，例如进行中的请求或上传线程。LoadingDialog 在用户取消对话框时调用 cancel。
 */
public interface Cancellable {

	void cancel();
}
