package com.evsaza.bestface.order;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息更新类
 */
public class GroupInfoUpdater {

	/**
	 * 更新群信息方法
	 * @param context
	 * @param groupId
	 * @param memberUserNames
	 * @param insertToTop
	 */
	public static void updateGroupInfo(final Context context, final String groupId, final Collection<String> memberUserNames, final boolean insertToTop) {
        final String username = FriendInfoFetcher.getNickName(groupId);
        if (TextUtils.isEmpty(username) || (username.startsWith("[") && username.endsWith("]"))) {
            final String groupName = FriendInfoFetcher.buildChatName(memberUserNames);
            if (!TextUtils.isEmpty(groupName)) {
            	String url = ServerConfig.toApiUrl("/ass/mulchat/updateGroupInfo.json");
        		JSONObject params = new JSONObject();
        		try{
        			params.put("groupId", groupId);
        			params.put("name", groupName);
        		}catch (JSONException e) {
        			e.printStackTrace();
        		}
        		HttpClient.request(url, params, 
        				new GroupUpdateCallback(context, insertToTop, context), true, false, true);
                FriendInfoFetcher.updateProfile(groupId, groupName, null);
            }
        }
    }
}
