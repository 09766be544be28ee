/*
 * Wraps Qiniu Android SDK uploads. upload lazily builds one shared UploadManager, aimed at
 * ServerConfig.localServer when that is set. It takes the saved token for the file type from
 * PrefsStore and can register a cancellation flag under a caller key. cancelUpload sets that flag,
 * and RemoveOnComplete drops the key from the shared map. Token upkeep runs through needsToken,
 * refreshTokenOnError and fetchUploadToken, which clear stored tokens, stamp the time in
 * PrefsStore and request new ones; reportUploadError sends a diagnostic for responses with an
 * error. All state is static.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.stats.DiagnosticReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *         七牛上传组件的包装类
 */
public class QiniuUploader {
	/**
	 * Cached together with uploadHost, so the manager is rebuilt only on first use or after the
	 * configured host changes.
	 */
	private static UploadManager uploadManager;
	private static String uploadHost;
	public static String imageHost = "http://image.shop.example";
	private static String voiceToken = "YOUR_QINIU_VOICE_UPLOAD_TOKEN";
	private static String imageToken = "YOUR_QINIU_IMAGE_UPLOAD_TOKEN";
	/**
	 * Maps listener keys to their cancellation handlers. Entries are added by upload and removed
	 * by RemoveOnComplete.
	 */
	private static Map<String, CancellableHandler> progressHandlers = new HashMap<String, QiniuUploader.CancellableHandler>();

	public enum FileType{
		Image, Voice, Video
	}
	
	/**
	 * 上传文件到七牛
	 * 
	 * @param listenerKey
	 *            用于跟踪/取消上传,可为空
	 */
	public static void upload(Context context, final String listenerKey,
			String fileName, final String key, final FileType type, UpCompletionHandler listener) {
		
		// An empty host uses the SDK's default zone. Otherwise both zone addresses are set to that
		// same host.
		if (uploadManager == null || !ServerConfig.localServer.equals(uploadHost)){
			// Where a setting points the app at a server of this machine, it is the upload host too
			uploadHost = ServerConfig.localServer;
			uploadManager = TextUtils.isEmpty(uploadHost) ? new UploadManager() : new UploadManager(
					new Configuration.Builder().zone(new Zone(new ServiceAddress(uploadHost),
							new ServiceAddress(uploadHost))).build());
		}
		
		CancellableHandler cancellableHandler = null;
		if (listenerKey != null) {
			cancellableHandler = new CancellableHandler();
			// Reusing a key replaces the earlier handler, so cancelUpload then reaches only the
			// newest upload with that key.
			progressHandlers.put(listenerKey, cancellableHandler);
		}
		
		// The handler is passed as the cancellation signal; it is null when no key was given.
		UploadOptions options = new UploadOptions(null, null, false, null, cancellableHandler);
		
		// The switch covers all three FileType values, so the token always comes from PrefsStore.
		String token = "";
		switch (type) {
		case Image:
			token = PrefsStore.getQNImageToken(context);
			break;
		case Voice:
			token = PrefsStore.getQNVoiceToken(context);
			break;
		case Video:
			token = PrefsStore.getQNVideoToken(context);
			break;
		}

		// The caller's listener reaches the SDK wrapped together with listenerKey.
		uploadManager.put(fileName, key, token,
				new DelegatingNotifyingListener(listenerKey, listener), options);
	}

	/**
	 * A null or unknown key does nothing. Otherwise this only sets the flag that the handler's isCancelled()
	 * returns.
	 */
	public static void cancelUpload(String listenerKey) {
		if (listenerKey != null) {
			CancellableHandler cancellableHandler = progressHandlers
					.get(listenerKey);
			if (cancellableHandler != null) {
				cancellableHandler.setCancelled(true);
			}
		}
	}
	
	/**
	 * 得到七牛视频 的http 进行播放
	 */
	public static String getVideoUrl(String videoKey){
		// Appends the key to the fixed video host with no encoding; a null key yields the text
		// "null".
		return "http://vedio.shop.example/"+videoKey;
	}

	private static boolean isTokenExpired(Context context) {
		long lastTimeStamp = PrefsStore.getQNImageTokenTime(context);
		// The limit is 3 days, which is 259,200,000 ms; that fits in an int, so the multiplication
		// does not overflow.
		return System.currentTimeMillis() - lastTimeStamp > 3 * 24 * 60 * 60 * 1000;
	}

	static void refreshTokenOnError(ResponseInfo info) {
		if (info == null || (info != null && info.error != null)) {
			// && binds tighter than ||, so a null info or a false isOK() refreshes at once. The 401
			// and token-message cases refresh only when more than 60000 ms have passed since the
			// saved time.
			if (info == null || !info.isOK()
					|| (info.statusCode == 401 || info.error.equals("expired token") || info.error
							.equals("invalid token"))
					&& System.currentTimeMillis()
							- PrefsStore.getQNImageTokenTime(LPApplicationLike
									.getContext()) > 60000) {
				// Stamping the time before fetching means a timed-branch error within the next
				// 60000 ms does not fetch again. The fetch runs with no dialog and the default
				// callback.
				PrefsStore.clearQNTokens(LPApplicationLike.getContext());
				PrefsStore.saveQNImageTokenTime(LPApplicationLike.getContext(),System.currentTimeMillis());
				fetchUploadToken(LPApplicationLike.getContext(), false, null);
			}
		}
	}

	public static Request<?> fetchUploadToken(Context context,
			boolean showDialog, ApiCallback callback) {
		// 如果为空则使用默认的回调
		if (callback == null) {
			// With no callback given, the result goes to an AssistantConfigCallback built from the
			// context.
			callback = new AssistantConfigCallback(context, context);
		}
		// Sends an empty JSON body and returns the queued Request so the caller can hold or cancel
		// it.
		return HttpClient.request(
				ServerConfig.toApiUrl("/ass/any/files/uptokenAll.json"),
				new JSONObject(), callback, true, showDialog, true);
	}

	/**
	 * 完成后移除当前任务
	 */
	 static class RemoveOnComplete implements UpCompletionHandler {

		private String key;

		public RemoveOnComplete(String key) {
			this.key = key;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			// Removes by the key given to the constructor and ignores the SDK's key parameter; a
			// null key removes nothing.
			if (this.key!= null) {
				progressHandlers.remove(this.key);
			}
		}
	}

	private static class CancellableHandler implements UpCancellationSignal {

		/**
		 * Starts false and changes only through setCancelled. The SDK polls isCancelled through
		 * the upload options.
		 */
		private boolean cancelled;

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

	}

	public static boolean needsToken(Context context) {
		// Only the image token and its saved time are checked, even though uploads of voice and
		// video use their own tokens.
		return TextUtils.isEmpty(PrefsStore.getQNImageToken(context))
				|| isTokenExpired(context);
	}

	public static String stripVoiceHost(String url) {
		if (url == null) {
			return null;
		}

		// A url that starts with the voice host prefix loses that prefix, leaving the key; any
		// other url comes back unchanged.
		if (url.startsWith("http://voice.shop.example/")) {
			url = url.substring("http://voice.shop.example/".length());
		}
		return url;
	}

	static void reportUploadError(ResponseInfo info) {
		// A report is sent for any non-empty error. Error and status fields are added only when
		// the same condition as refreshTokenOnError holds; otherwise the report carries just its
		// name.
		if (info != null && !TextUtils.isEmpty(info.error)) {
			DiagnosticReport.Builder builder = new DiagnosticReport.Builder("QiniuTokenException");
			if (!info.isOK()
					|| (info.statusCode == 401 || info.error.equals("expired token") || info.error
							.equals("invalid token"))
					&& System.currentTimeMillis()
							- PrefsStore.getQNImageTokenTime(LPApplicationLike
									.getContext()) > 60000) {
				if (info != null) {
					builder.addField("Error", info.error);
					builder.addField("StatusCode", String.valueOf(info.statusCode));
				} else {
					builder.addField("Info", "Info Null");
				}
			}
			builder.send(LPApplicationLike.getContext());
		}
	}
}
