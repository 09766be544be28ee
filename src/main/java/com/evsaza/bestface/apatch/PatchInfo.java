package com.evsaza.bestface.apatch;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchInfo {
	int apatchVersionCode = 0;// 当前应用补丁版本号
	int downVersionCode = 0;// 已经下载的补丁版本号
	int downTimes = 0;// 下载尝试次数

	public int getApatchVersionCode() {
		return apatchVersionCode;
	}

	public void setApatchVersionCode(int apatchVersionCode) {
		this.apatchVersionCode = apatchVersionCode;
	}

	public int getDownTimes() {
		return downTimes;
	}

	public int getDownVersionCode() {
		return downVersionCode;
	}

	/**
	 * The version of the patch being installed: the one downloaded last.
	 */
	public int getPatchVersion() {
		return downVersionCode;
	}

	/**
	 * Records that the patch of version now runs in the app.
	 */
	public void setLoadedVersion(int version) {
		this.apatchVersionCode = version;
	}

	/**
	 * How many downloads were tried for the current patch; a failed install is reported once the
	 * third (last allowed) try failed.
	 */
	public int getPatchStatus() {
		return downTimes;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apatchVersionCode", apatchVersionCode);
			jsonObject.put("downVersionCode", downVersionCode);
			jsonObject.put("downTimes", downTimes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static PatchInfo fromJson(String json) {
		PatchInfo patchInfo = new PatchInfo();
		JSONObject jsonObject;
		if (TextUtils.isEmpty(json)) {
			return patchInfo;
		}
		try {
			jsonObject = new JSONObject(json);
			patchInfo.apatchVersionCode = jsonObject
					.optInt("apatchVersionCode");
			patchInfo.downVersionCode = jsonObject.optInt("downVersionCode");
			patchInfo.downTimes = jsonObject.optInt("downTimes");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return patchInfo;
	}
}
