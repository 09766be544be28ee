/*
 * Parses a notice from a JSON body into message text, bottom text, remark, type and a list of
 * title and URL items. toDisplayText flattens the parsed notice into plain text. parse is the only
 * method here that fills the fields from JSON.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.evsaza.businessadapter.response.ApiCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeMessage
{
    String msgText;

    String bottomText;

    String remark;

    int msgType;

    /**
     * After a successful parse this holds a list, possibly empty, never null.
     */
    List<NoticeItem> items;

    public String getMsgText()
    {
        return msgText;
    }

    public void setMsgText(String msgText)
    {
        this.msgText = msgText;
    }

    public String getBottomText()
    {
        return bottomText;
    }

    public void setBottomText(String bottomText)
    {
        this.bottomText = bottomText;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public void setMsgType(int msgType)
    {
        this.msgType = msgType;
    }

    public List<NoticeItem> getItems()
    {
        return items;
    }

    public void setItems(List<NoticeItem> items)
    {
        this.items = items;
    }

    public static class NoticeItem
    {
        String title;
        String url;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }

    /**
     * Returns null only when the body is not valid JSON. Missing keys give 0 for msgType and empty
     * strings for the texts.
     */
    public static NoticeMessage parse(String body)
    {
        NoticeMessage message = null;
        try {
            // With this rewrite, a JSON null reaches optString as an empty string and not as the
            // text "null".
            body = ApiCallback.nullsToEmpty(body);
            JSONObject json = new JSONObject(body);
            int msgType = json.optInt("msgType", 0);
            message = new NoticeMessage();
            message.setMsgText(json.optString("msgText", ""));
            message.setBottomText(json.optString("bottomText", ""));
            message.setRemark(json.optString("remark", ""));
            message.setMsgType(msgType);
            // The items come from the "datas" key. Without that key the message gets an empty
            // list.
            JSONArray items = json.optJSONArray("datas");
            List<NoticeItem> list = new ArrayList<NoticeItem>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    NoticeItem item = new NoticeItem();
                    JSONObject itemJson = items.optJSONObject(i);
                    item.setTitle(itemJson.optString("title"));
                    // A missing title or url key gives an empty string.
                    item.setUrl(itemJson.optString("url"));
                    list.add(item);
                }
            }
            message.setItems(list);
        }
        catch (JSONException e) {
            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Builds msgText first, then each non-empty item title on its own line, then the bottom text
     * on a last line if it is non-empty. Example: msgText "Hi", titles "A" and "", and bottomText
     * "Bye" give "Hi\nA\nBye". A body that does not parse gives an empty string.
     */
    public static String toDisplayText(String protocolBody)
    {
        String text = "";

        NoticeMessage msg = parse(protocolBody);
        if (msg == null) {
            return text;
        }
        // The remark is parsed but plays no part in this text.
        StringBuilder sb = new StringBuilder(msg.getMsgText());

        if (msg.getItems() != null) {
            for (NoticeItem item : msg.getItems()) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    sb.append("\n");
                    sb.append(item.getTitle());
                }
            }
        }
        if (!TextUtils.isEmpty(msg.getBottomText())) {
            sb.append("\n");
            sb.append(msg.getBottomText());
        }
        return sb.toString();
    }
}
