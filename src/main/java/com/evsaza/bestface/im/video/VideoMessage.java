package com.evsaza.bestface.im.video;

import android.text.TextUtils;

import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMessage implements Serializable {

	int width;

	int height;

	/**
	 * 封面图片的网络地址
	 */
	String imageUrl;

	/**
	 * 封面图片的本地地址
	 */
	String localImage;

	/**
	 * 视频的网络地址
	 */
	String url;

	/**
	 * 视频的本地地址
	 */
	String path;

	/**
	 * 录制时间
	 */
	long timestamp;

	public String getPath() {
		return path;
	}

	public VideoMessage setPath(String path) {
		this.path = path;
		return this;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public VideoMessage setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getLocalImage() {
		return localImage;
	}

	public VideoMessage setLocalImage(String localImage) {
		this.localImage = localImage;
		return this;
	}

	public VideoMessage setWidth(int width) {
		this.width = width;
		return this;
	}

	public VideoMessage setHeight(int height) {
		this.height = height;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public VideoMessage setUrl(String url) {
		this.url = url;
		return this;
	}

	/**
	 * A square frame counts as landscape, and so does one with both sides 0.
	 */
	public boolean isPortrait() {
		return height > width;
	}

	public VideoMessage setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public String toProtocolString() {
		JSONObject json = new JSONObject();
		try {
			json.put("videoLocalImage ", localImage);
			json.put("path", path);
			json.put("videoUrl", url);
			json.put("videoImageUrl", imageUrl);
			json.put("videoWidth", width);
			json.put("videoHeight", height);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "lpprotocol://video/" + json.toString();
	}

	/**
	 * Only the two network URLs and the size are written, so parsing this text gives empty strings
	 * for localImage and path.
	 */
	public String toProtocolStringNoLocal() {
		JSONObject json = new JSONObject();
		try {
			json.put("videoUrl", url);
			json.put("videoImageUrl", imageUrl);
			json.put("videoWidth", width);
			json.put("videoHeight", height);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "lpprotocol://video/" + json.toString();
	}

	public static VideoMessage parse(String content) {
		if (TextUtils.isEmpty(content)
				|| !content.startsWith("lpprotocol://video/")) {
			return null;
		}
		VideoMessage msg = new VideoMessage();
		// replace removes every occurrence of the prefix, not only the leading one.
		content = content.replace("lpprotocol://video/", "");
		// Malformed JSON is only logged, and a VideoMessage with null strings and zero sizes is
		// still returned. In valid JSON, absent keys read as empty strings or 0. timestamp stays 0
		// because it is never written.
		try {
			JSONObject json = new JSONObject(content);
			msg.setLocalImage(json.optString("videoLocalImage "));
			msg.setPath(json.optString("path"));
			msg.setUrl(json.optString("videoUrl"));
			msg.setImageUrl(json.optString("videoImageUrl"));
			msg.setWidth(json.optInt("videoWidth"));
			msg.setHeight(json.optInt("videoHeight"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 判断消息内容里的path是否可用，即path所代表的本地文件还存在
	 *
	 * @param msg
	 */
	public static boolean isPathUsable(VideoMessage msg) {
		String path = msg.getPath();
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		if (!FileUtils.exists(path)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断消息内容里的path所指向的文件系统中是否存在
	 * @param msg
	 */
	public static boolean isCachedFileExists(VideoMessage msg){
		// Unlike isPathUsable, which checks the path on disk, this uses the path as a key into the
		// download cache.
		String path = msg.getPath();
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File cachedVideo = com.evsaza.utils.download.DownloadManager.getInstance(
				com.evsaza.bestface.LPApplicationLike.getContext()).getCachedFile(path);
		// The download cache answers null for a path it doesn't hold.
		return cachedVideo != null && cachedVideo.exists();
	}
}
