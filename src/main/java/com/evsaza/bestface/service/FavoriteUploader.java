/*
 * Uploads the signed-in user's locally stored favorites until PrefsStore marks them uploaded.
 * uploadFavorites reads the Favorite rows for LPApplicationLike's user name, drops error images,
 * and converts each row to JSON. It posts them as appfavorites with a FavoriteUploadCallback,
 * which sets the uploaded flag on success and retries on failure. request, retryCount and context
 * are package fields that this class shares with that callback.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUploader  {
	
	/**
	 * Holds the in-flight upload; FavoriteUploadCallback nulls it on both outcomes.
	 */
	Request<?> request;
	/**
	 * Reaching 2 stops further retries; resetRetryCount is needed before another retrying
	 * sequence.
	 */
	int retryCount;
	Context context;
	
	FavoriteUploader(Context context) {
		this.context = context;
	}

	void resetRetryCount() {
		this.retryCount = 0;
	}

	void uploadFavorites() {

		// While an earlier request exists and isCanceled() is false, this calls cancel() on it and starts no new
		// one.
		if (request != null && !request.isCanceled()) {

			request.cancel();

		} else if (PrefsStore.isLocalFavoriteUpload(context))	{

		} else {
			// Reached only when no uncanceled request exists and the uploaded flag is unset; when
			// the flag is set, nothing happens.
			String userName = LPApplicationLike.getUserName();
			
			QueryBuilder favoriteQb = new QueryBuilder<Favorite>(
					Favorite.class).where("_username=? ", userName);
			ArrayList<Favorite> favorites = LPApplicationLike
					.getDBConnection().query(favoriteQb);
			if (favorites.isEmpty()) {
				LogUtils.log(MainProcessService.class, "本地没有收藏数据需要上传");
			} else {
				
				JSONObject params = new JSONObject();
				JSONArray array = new JSONArray();
				try {
					for (Favorite favorite : favorites) {
						// Rows flagged as error images are skipped; if every row is skipped, no
						// request is sent and the uploaded flag stays unset.
						if (!favorite.isErrorImage())	{							
							JSONObject favoriteObj = Favorite.adapteObjectToJson(favorite);
							// logoUrl is added only for a non-empty author URL.
							if (!TextUtils.isEmpty(favorite.getAuthorUrl())) {
								favoriteObj.put("logoUrl", favorite.getAuthorUrl());	
							}
							array.put(favoriteObj);
						}

					}
					params.put("appfavorites", array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (array.length() == 0) {
					LogUtils.log(MainProcessService.class, "本地没有收藏数据需要上传");					
				} else {
					
					LogUtils.log(MainProcessService.class, "本地有" + array.length() + "条收藏数据需要上传");
					String url = ServerConfig.toApiUrl("/ass/user/appFavorites/addAppFavorites.json");
					LogUtils.log(MainProcessService.class, "start:"
							+ System.currentTimeMillis());
					request = HttpClient.request(url, params,
							new FavoriteUploadCallback(this,
									context), true,
							false, true);
				}
			}
		}
	}
	
	/**
	 * This cancels without clearing request, so a later uploadFavorites sees a canceled request
	 * and builds a new one.
	 */
	void cancelUpload() {

		if (request != null && !request.isCanceled()) {
		  request.cancel();
		}
		
	}	
}
