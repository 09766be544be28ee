/*
 * Reads a list of friends and their follow flags from a response. The flag is written to the
 * stored chat users and to the in-memory apply-friend list, and code 9 is then reported. The task
 * Base64-decodes the response's info.data string and decrypts it with the owner callback's key,
 * and the owner also supplies the callback. It runs on the thread that FlowerListCallback starts,
 * so the callback is invoked from that thread.
 */
package com.evsaza.bestface.order;

import android.text.TextUtils;

import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.utils.crypto.Base64Util;
import com.evsaza.utils.crypto.CipherUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class FlowerListTask
    implements Runnable
{

    final JSONObject response;
    final FlowerListCallback owner;

    FlowerListTask(FlowerListCallback flowerListCallback, JSONObject responseJson)
    {
        owner = flowerListCallback;
        response = responseJson;
    }

    @Override
    public void run()
    {
        try
        {
            // A response without an "info" object throws here, the catch below prints the
            // exception, and no result is reported.
            String dataStr = response.optJSONObject("info").optString("data");
            JSONArray data = null;
            if (!TextUtils.isEmpty(dataStr))
            {
                // the payload is encrypted with the first 16 characters of the key
                String plainText = CipherUtil.decrypt(owner.key.substring(0, 16), Base64Util.decode(dataStr));
                // An empty result or the literal text "null" leaves data null, which skips the
                // update but still reports code 9.
                if (!TextUtils.isEmpty(plainText) && !plainText.equals("null"))
                    data = new JSONArray(plainText);
            }
            if(data != null && data.length() > 0)
            {
                ArrayList chatUsers = new ArrayList();
                for(int i = 0; i < data.length(); i++)
                {
                    JSONObject fri = data.optJSONObject(i);
                    String friendName = fri.optString("friend");
                    ReplyChatUser replyChatUser = new ReplyChatUser();
                    replyChatUser.setUserName(friendName);
                    replyChatUser.setOwnerUserName(LPApplicationLike.getUserName());
                    boolean isFollow = fri.optBoolean("isFollow",false);
                    replyChatUser.setFlower(isFollow);
                    chatUsers.add(replyChatUser);
                    // Only the first apply item with the same user name is marked, because the
                    // break ends the search for that friend.
                    Iterator applyIterator = LPApplicationLike.getInstance().getApplyFriendList().iterator();
                    while(applyIterator.hasNext()) 
                    {
                        ApplyFriendItem applyItem = (ApplyFriendItem)applyIterator.next();
                        if(friendName.equals(applyItem.getUserName()))
                        {
                            applyItem.setMarked(isFollow);
                            break;
                        }
                    }
                }
                // Updates only the _is_flower column of the rows for these users, using the
                // Replace conflict algorithm.
                LPApplicationLike.getDBConnection().update(chatUsers, new ColumnsValue(new String[]{
                    "_is_flower"
                }), ConflictAlgorithm.Replace);
            }
            if(owner.callback != null)
                owner.callback.onFriendResult(9, null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
