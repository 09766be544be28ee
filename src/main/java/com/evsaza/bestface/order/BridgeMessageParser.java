/*
 * Turns a bridge URL sent from web content into a typed command object. parse checks for the
 * bridge path, reads the "d" query parameter, Base64-decodes it into JSON, and uses the "t" field
 * to pick one BridgeMessage subclass. It fills that subclass's fields from the top level or from a
 * nested "data" object. Every result also carries the shared type, close and tip flags. Two
 * subclasses implement BridgeAction, so a caller holding a WebViewActivity can run them directly
 * instead of reading their fields.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.CommonFriendActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.im.VideoPlayerActivity;
import com.evsaza.utils.crypto.Base64Util;
import com.evsaza.utils.url.UrlParamParser;
import com.evsaza.utils.pay.WXPayManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeMessageParser {

    /**
     * Implemented by message types that can act on their own; perform receives the activity that
     * hosts the web content and starts the next screen from it.
     */
    public static interface BridgeAction {
        void perform(WebViewActivity activity);
    }

    // The bridge URL carries an encoded JSON command in its "d" parameter
    public static BridgeMessage parse(Context context, String url) {
        // Stays null on every path that returns before a type is matched, and also when parsing
        // throws, so callers must treat null as "not a valid bridge command".
        BridgeMessage message = null;
        // Null or empty URLs, and URLs without the bridge path, are rejected before any decoding.
        if(TextUtils.isEmpty(url) || !url.contains("/shualian_native/bridge?")) {
            return null;
        }
        String data = UrlParamParser.getParam(url, "d");
        if(TextUtils.isEmpty(data)) {
            return null;
        }
        // The decoded bytes become a String with the platform default charset; malformed JSON
        // makes the JSONObject constructor throw, and the catch below then leaves the result null.
        String jsonStr = new String(Base64Util.decode(data));
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString returns an empty string when "t" is absent, which falls through to the
            // plain BridgeMessage branch.
            String type = json.optString("t");
            if("chat".equals(type)) {
                ChatMessage m = new ChatMessage();
                m.account = json.optString("account");
                m.pushMessage = json.optString("pMsg");
                message = m;
            } else if("usercard".equals(type)) {
                UserCardMessage m = new UserCardMessage();
                m.account = json.optString("account");
                message = m;
            } else if("fd".equals(type)) {
                FriendDetailMessage m = new FriendDetailMessage();
                // When the nested "data" object is absent, the fields keep their Java defaults (0
                // here) and the message is still returned.
                JSONObject dataJson = json.optJSONObject("data");
                if(dataJson != null) {
                    m.friendId = dataJson.optLong("id");
                }
                message = m;
            } else if("fl".equals(type)) {
                FriendListMessage m = new FriendListMessage();
                JSONObject dataJson = json.optJSONObject("data");
                if(dataJson != null) {
                    m.listType = dataJson.optInt("type");
                }
                message = m;
            } else if("wxPay".equals(type)) {
                WxPayMessage m = new WxPayMessage();
                // The whole top-level JSON is handed to the order constructor, which reads its own
                // fields from it.
                m.payParams = new WXPayManager.WXPayOrder(json);
                message= m;
            } else if("shopCertification".equals(type)) {
                ShopCertificationMessage m = new ShopCertificationMessage();
                JSONObject dataJson = json.optJSONObject("data");
                if(dataJson != null) {
                    m.certifyType = dataJson.optInt("certifyType");
                    m.shopNo = dataJson.optString("shopNo");
                    m.userId = dataJson.optString("userId");
                }
                message= m;
            } else if("shopCerPartInfo".equals(type)) {
                ShopCertPartInfoMessage m = new ShopCertPartInfoMessage();
                JSONObject dataJson = json.optJSONObject("data");
                if(dataJson != null) {
                    m.userId = dataJson.optLong("userId");
                }
                message= m;
            } else if("share".equals(type)) {
                ShareMessage m = new ShareMessage();
                // getString throws when "ss" is missing, so a share command without targets makes
                // parse return null; "ss" holds a JSON array stored as a string, so it is parsed a
                // second time.
                String ss = json.getString("ss");
                JSONArray array = new JSONArray(ss);
                m.shareTargets = new ArrayList<Integer>();
                m.title = json.optString("title");
                // An empty or absent title falls back to a fixed default label.
                if (TextUtils.isEmpty(m.title)) {
                    m.title = "分享到";
                }
                // targets are sent 1-based
                for (int i = 0; i < array.length(); i++) {
                    // Example: an "ss" of "[1,3]" gives shareTargets [0, 2]; a non-numeric entry
                    // reads as 0 through optInt and becomes -1.
                    m.shareTargets.add(array.optInt(i) - 1);
                }
                message = m;
            } else if("shareInstance".equals(type)) {
                ShareInstanceMessage m = new ShareInstanceMessage();
                m.shareType = json.optInt("st");
                message = m;
            } else if("communityPage".equals(type)) {
                CommunityPageMessage m = new CommunityPageMessage();
                JSONObject dataJson = json.optJSONObject("data");
                if(dataJson != null) {
                    m.userId = dataJson.optString("userId");
                }
                message= m;
            } else if("giving".equals(type)) {
                GivingMessage m = new GivingMessage();
                // Same target handling as "share", but "ss" is read with optString, and the
                // command also carries the id and type of the item being given.
                String ss = json.optString("ss");
                JSONArray array = new JSONArray(ss);
                m.shareTargets = new ArrayList<Integer>();
                m.title = json.optString("title");
                if (TextUtils.isEmpty(m.title)) {
                    m.title = "分享到";
                }
                m.givingId = json.optString("id");
                m.givingType = json.optInt("type");
                for (int i = 0; i < array.length(); i++) {
                    m.shareTargets.add(array.optInt(i) - 1);
                }
                message = m;
            } else if("goback".equals(type)) {
                GoBackMessage m = new GoBackMessage();
                m.backSteps = json.optInt("value");
                message = m;
            } else if("commonFriend".equals(type)) {
                CommonFriendMessage m = new CommonFriendMessage();
                m.commonCount = json.optInt("num");
                m.friendAccount = json.optString("friend");
                message = m;
            } else if("playLittleVideo".equals(type)) {
                PlayVideoMessage m = new PlayVideoMessage();
                m.width = json.optInt("w");
                m.height = json.optInt("h");
                m.url = json.optString("url");
                message = m;
            }else {
                // Unknown types still produce a message so callers can react to the common flags.
                message = new BridgeMessage();
            }
            // The common fields are set after the branch so every matched subclass receives them.
            message.type = type;
            // shouldClose is true only when "sc" is exactly 1; showTip defaults to true because an
            // absent "tip" reads as 0, and any non-zero value turns it off. Example:
            // {"t":"goback","value":2,"tip":1} gives backSteps 2, shouldClose false and showTip
            // false.
            message.shouldClose = json.optInt("sc") == 1;
            message.showTip = json.optInt("tip", 0) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Holds the fields every command carries; type is the raw "t" value, so callers can switch on
     * it even for the base class.
     */
    public static class BridgeMessage {
        public String type;
        public boolean shouldClose;
        public boolean showTip;
    }

    public static class ChatMessage extends BridgeMessage {
        public String account;
        public String pushMessage;
    }

    public static class UserCardMessage extends BridgeMessage {
        public String account;
    }

    public static class FriendDetailMessage extends BridgeMessage {
        public long friendId;
    }

    public static class FriendListMessage extends BridgeMessage {
        public int listType;
    }

    public static class WxPayMessage extends BridgeMessage {
        public WXPayManager.WXPayOrder payParams;
    }

    public static class ShopCertificationMessage extends BridgeMessage {
        public int certifyType;
        public String shopNo;
        public String userId;
    }

    public static class ShopCertPartInfoMessage extends BridgeMessage {
        public long userId;
    }

    public static class ShareMessage extends BridgeMessage {
        public List<Integer> shareTargets;
        public String title;
    }

    public static class GivingMessage extends BridgeMessage {
        public List<Integer> shareTargets;
        public String title;
        public int givingType;
        public String givingId;
    }

    public static class ShareInstanceMessage extends BridgeMessage {
        public int shareType;
    }

    public static class CommunityPageMessage extends BridgeMessage {
        public String userId;
    }

    public static class GoBackMessage extends BridgeMessage {
        public int backSteps;
    }

    public static class CommonFriendMessage extends BridgeMessage implements BridgeAction {
        public int commonCount;
        public String friendAccount;

        @Override
        public void perform(WebViewActivity activity) {
            // Opens the common-friends screen with the count and friend account taken from "num"
            // and "friend".
            CommonFriendActivity.launch(activity, commonCount, friendAccount);
        }
    }

    public static class PlayVideoMessage extends BridgeMessage implements BridgeAction {
        int width;
        int height;
        String url;

        @Override
        public void perform(WebViewActivity activity) {
            // Builds a player config from the URL and the "w" and "h" sizes: muted, played once,
            // with the toolbar hidden and request code 2.
            VideoPlayerActivity.VideoConfig videoConfig = VideoPlayerActivity.createUrlConfig(url);
            videoConfig.setWidth(width).setHeight(height).setLooping(false).setMute(true)
                    .setRequestCode(2).setShowToolbar(false);

            VideoPlayerActivity.startVideoWithConfig(activity, videoConfig);
        }
    }
}
